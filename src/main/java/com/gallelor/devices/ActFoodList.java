/*
 * Lists meats read from SQLiteManager.getMeatList in a RecyclerView and opens ActFoodDetail for
 * the tapped row. The list is loaded only once, in onCreate. onResume just asks the adapter to
 * redraw that same list. The activity passes itself to AdapterFood as its click listener.
 */
package com.gallelor.devices;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Window;

import com.gallelor.R;
import com.gallelor.adapter.AdapterFood;
import com.gallelor.database.SQLiteManager;
import com.gallelor.entity.EntFood;
import com.gallelor.interfaces.HeaderMenuCallback;
import com.gallelor.util.FoodUtils;
import com.gallelor.widget.CustomHeader;

import java.util.ArrayList;

public class ActFoodList extends AppCompatActivity implements HeaderMenuCallback, AdapterFood.OnItemClickListener {

    private static final String TAG = "ActFoodList";

    private RecyclerView mRecyclerView;

    private AdapterFood mAdapter;
    private ArrayList<EntFood> mEntFoods;
    private SQLiteManager mSQLiteManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_food_list);


        CustomHeader mCustomHeader = (CustomHeader) findViewById(R.id.header);
        mCustomHeader.initHeader(this, this);
        mCustomHeader.rightAction(true);

        // initPageControl must run before getMeatList, because getMeatList sets the adapter on
        // mRecyclerView.
        initPageControl();

        getMeatList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rows are redrawn but not queried again. The adapter is still null if loading threw
        // before it was created.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void leftActionClick() {
        onBackPressed();
    }

    private void initPageControl() {
        mRecyclerView = (RecyclerView) findViewById(R.id.rvFoodList);
    }

    private void getMeatList() {
        try {
            mSQLiteManager = SQLiteManager.getInstance();
            mEntFoods = new ArrayList<>();
            mEntFoods = mSQLiteManager.getMeatList(this);
            mAdapter = new AdapterFood(this, mEntFoods, this);
            mRecyclerView.setAdapter(mAdapter);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(EntFood entFood) {
        Log.d(TAG, "onItemClick: ");
        Intent intent = new Intent(ActFoodList.this, ActFoodDetail.class);
        // These keys are the ones ActFoodDetail reads in onCreate. foodName is derived from the id
        // through FoodUtils, while the log below prints the entity's own name.
        intent.putExtra("foodName", FoodUtils.getFoodNameById(this, entFood.getFoodId()));
        intent.putExtra("gourmetValue", entFood.getGourmetVal());
        intent.putExtra("usdaValue", entFood.getUsdaVal());
        intent.putExtra("foodId", entFood.getFoodId());
        Log.d(TAG, "onItemClick: foodName = " + entFood.getFoodName());
        startActivity(intent);
    }
}
