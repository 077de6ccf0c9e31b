/*
 * Binds a list of EntFood entries to row_food rows in a RecyclerView. Each row shows the food's
 * name, looked up through FoodUtils from its food id, and a thumbnail drawable found by name when
 * the row is bound. A tap on the row body or on its arrow passes the bound EntFood to the
 * OnItemClickListener the caller supplied. getItemCount reads the list's size on each call.
 */
package com.gallelor.adapter;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallelor.R;
import com.gallelor.entity.EntFood;
import com.gallelor.util.FoodUtils;

import java.util.ArrayList;

public class AdapterFood extends RecyclerView.Adapter<AdapterFood.MyViewHolder> {

    /**
     * The caller's list is stored as is, and positions given to onBindViewHolder index straight
     * into it.
     */
    private ArrayList<EntFood> entFoods;
    private OnItemClickListener itemClickListener;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout layMain;
        public TextView tvFoodName;
        public ImageView ivRightArrow, ivFoodImage;

        public MyViewHolder(View view) {
            super(view);
            layMain = (RelativeLayout) view.findViewById(R.id.layMain);
            tvFoodName = (TextView) view.findViewById(R.id.tvFoodName);
            ivRightArrow = (ImageView) view.findViewById(R.id.ivRightArrow);
            ivFoodImage = (ImageView) view.findViewById(R.id.ivFoodImage);
        }
    }

    /**
     * The Activity is used for the food-name lookup and to resolve drawables from the app's own
     * resources.
     */
    Activity context;
    public AdapterFood(Activity context, ArrayList<EntFood> entFoods,
                       OnItemClickListener itemClickListener) {
        this.entFoods = entFoods;

        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_food, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final EntFood entFood = entFoods.get(position);

        holder.tvFoodName.setText(FoodUtils.getFoodNameById(context, entFood.getFoodId()));
        String resourcePackageName = context.getApplicationContext().getPackageName();
        String imageName = entFood.getThumbnail();
        // The lookup is built as "package:drawable/name" with null type and package, so a
        // thumbnail "x" is looked up as "<app package>:drawable/x"; getIdentifier returns 0 when
        // no such drawable exists.
        int imgId = context.getResources().getIdentifier(resourcePackageName + ":drawable/"
                + imageName, null, null);
        holder.ivFoodImage.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), imgId));
        // The arrow and the whole row both report the same EntFood, captured as final when the row
        // is bound.
        holder.ivRightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(entFood);
            }
        });

        holder.layMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(entFood);
            }
        });
    }

    @Override
    public int getItemCount() {
        return entFoods.size();
    }

    /**
     * The caller implements this to receive the EntFood of the row that was tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(EntFood item);
    }

}
