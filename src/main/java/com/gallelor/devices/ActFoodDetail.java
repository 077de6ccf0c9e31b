/*
 * Shows the detail rows for one food chosen on the previous screen. The rows come from
 * SQLiteManager.getFoodDetail and are bound to a RecyclerView through AdapterFoodDetail. onCreate
 * only reads four string extras from the launching Intent and sets up the header. onResume sets
 * the title and rebuilds the whole page every time the activity comes to the front. The Gourmet
 * and USDA buttons change a shared isGourmet flag and rebuild the adapter over the same list. When
 * a screen started from the adapter returns RESULT_OK, the list is read again and rebound with the
 * current flag.
 */
package com.gallelor.devices;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.gallelor.R;
import com.gallelor.adapter.AdapterFoodDetail;
import com.gallelor.database.SQLiteManager;
import com.gallelor.entity.EntFoodDetail;
import com.gallelor.interfaces.HeaderMenuCallback;
import com.gallelor.util.FoodUtils;
import com.gallelor.widget.CustomHeader;

import java.util.ArrayList;

public class ActFoodDetail extends Activity implements HeaderMenuCallback, View.OnClickListener {

    private static final String TAG = "ActFoodDetailNew";

    private Activity mContext;

    /**
     * These are filled from the Intent in onCreate. initPageControl calls equalsIgnoreCase on the
     * name, gourmet and USDA values, so the launching screen must supply all three.
     */
    private String mIntentDataFoodName, mIntentDataGourmet, mIntentDataUSDA, mIntentDataFoodId;

    private CustomHeader header;

    private AdapterFoodDetail mAdapterFoodDetail;
    private LinearLayout mLayFoodMethods;
    private RecyclerView mRcvFoodDetail;
    public ArrayList<EntFoodDetail> mEntFoodDetails;
    private View footerView;
    private Button mBtnGourmet, mBtnUSDA;
    /**
     * This selects which data set the adapter shows. It starts true, and initPageControl never
     * resets it, so the last button choice survives onResume rebuilds.
     */
    private boolean isGourmet = true;
    private boolean isAddFooterView = false;

    int POPUP_REQUEST = 1;
    private SQLiteManager mSqliteManager;
    private SQLiteManager mSQLiteManager;

    public ActFoodDetail() {
        mContext = ActFoodDetail.this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_food_detail);
        if (getIntent() != null) {
            mIntentDataFoodName = getIntent().getStringExtra("foodName");
            mIntentDataGourmet = getIntent().getStringExtra("gourmetValue");
            mIntentDataUSDA = getIntent().getStringExtra("usdaValue");
            mIntentDataFoodId = getIntent().getStringExtra("foodId");
        }
        header = (CustomHeader) findViewById(R.id.header);
        header.initHeader(this, mContext);
        header.rightAction(true);
    }

    @Override
    protected void onResume() {
        // The title is looked up from the food id, not taken from the foodName extra.
        header.setHeaderValue(FoodUtils.getFoodNameById(this, mIntentDataFoodId));
        // This runs on every resume, so views, listeners, the list and a fresh adapter are all set
        // up again each time, for example after a child screen closes.
        initPageControl();
        super.onResume();
    }

    private void initPageControl() {

        mSqliteManager = SQLiteManager.getInstance();
        mLayFoodMethods = (LinearLayout) findViewById(R.id.layButtons);
        // The cooking-method button row is hidden when the food name matches the smoke string,
        // ignoring case.
        if (mIntentDataFoodName.equalsIgnoreCase(getString(R.string.smoke))) {
            mLayFoodMethods.setVisibility(View.GONE);
        } else {
            mLayFoodMethods.setVisibility(View.VISIBLE);
        }
        mRcvFoodDetail = (RecyclerView) findViewById(R.id.rcvFoodDetail);
        mRcvFoodDetail.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        mBtnGourmet = (Button) findViewById(R.id.btnGourmet);
        mBtnGourmet.setText(R.string.Gourmet);
        mBtnGourmet.setOnClickListener(this);
        // Each button appears only when its extra equals "YES" in any case; any other value, such
        // as "no", hides it.
        if (mIntentDataGourmet.equalsIgnoreCase("YES")) {
            mBtnGourmet.setVisibility(View.VISIBLE);
        } else {
            mBtnGourmet.setVisibility(View.GONE);
        }

        mBtnUSDA = (Button) findViewById(R.id.btnUSDA);
        mBtnUSDA.setText(R.string.USDA);
        mBtnUSDA.setOnClickListener(this);
        if (mIntentDataUSDA.equalsIgnoreCase("YES")) {
            mBtnUSDA.setVisibility(View.VISIBLE);
        } else {
            mBtnUSDA.setVisibility(View.GONE);
        }

        try {
            mEntFoodDetails = new ArrayList<>();
            mEntFoodDetails = mSqliteManager.getFoodDetail(this, mIntentDataFoodId);
            // An empty result shows a toast and returns before binding, so the RecyclerView keeps
            // any adapter set on an earlier resume, or none on the first load.
            if (mEntFoodDetails.size() == 0) {
                Toast.makeText(mContext, getResources().getString(R.string.noRecord), Toast.LENGTH_SHORT).show();
                return;
            }
            addAllFoodDetail(isGourmet);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Each call builds a new adapter instead of updating the old one. The parameter shadows the
     * isGourmet field.
     */
    private void addAllFoodDetail(boolean isGourmet) {
        mAdapterFoodDetail = new AdapterFoodDetail(mContext, mEntFoodDetails, isGourmet, mSQLiteManager, mIntentDataFoodName, mIntentDataFoodId);
        mRcvFoodDetail.setAdapter(mAdapterFoodDetail);
    }

    @Override
    public void leftActionClick() {
        onBackPressed();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // The add button has no action here.
            case R.id.btnAdd:
                break;

            case R.id.btnGourmet:
                // The chosen button gets the selected shape and the other gets the unselected one,
                // then the same list is rebound in Gourmet mode.
                mBtnGourmet.setBackground(getResources().getDrawable(R.drawable.shp_rounded_selected));
                mBtnUSDA.setBackground(getResources().getDrawable(R.drawable.shp_rounded_unselected));
                isGourmet = true;
                addAllFoodDetail(isGourmet);
                break;

            case R.id.btnUSDA:
                mBtnUSDA.setBackground(getResources().getDrawable(R.drawable.shp_rounded_selected));
                mBtnGourmet.setBackground(getResources().getDrawable(R.drawable.shp_rounded_unselected));
                isGourmet = false;
                addAllFoodDetail(isGourmet);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the adapter's RESULT_CODE with RESULT_OK reloads; POPUP_REQUEST (1) is never matched
        // here.
        if (requestCode == AdapterFoodDetail.RESULT_CODE && resultCode == RESULT_OK) {
            try {
                // If the new query throws, the previous list stays and is rebound below anyway.
                mEntFoodDetails = mSqliteManager.getFoodDetail(this, mIntentDataFoodId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            addAllFoodDetail(isGourmet);
        }
    }
}
