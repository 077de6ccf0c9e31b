/*
 * Screen listing the saved history records for the device currently chosen in preferences.
 * onCreate sets up the header and then reads the records from the SQLite manager, switching
 * between a no-record message and the list. A hint overlay sits on top until the user taps it or
 * presses back. Either way a preference is set so the overlay is not shown on later visits.
 */
package com.gallelor.graph;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallelor.R;
import com.gallelor.adapter.AdapterHistoryGraph;
import com.gallelor.database.SQLiteManager;
import com.gallelor.entity.EntHistoryMaster;
import com.gallelor.interfaces.HeaderMenuCallback;
import com.gallelor.util.PrefUtils;
import com.gallelor.widget.CustomHeader;

import java.util.ArrayList;

public class ActHistory extends FragmentActivity implements HeaderMenuCallback {

    /**
     * Kept as a field so the anonymous click listener below can pass it as the context for
     * preference writes.
     */
    private Activity mContext = ActHistory.this;
    private SQLiteManager mSQLiteManager;

    private RelativeLayout mLayHint;

    private TextView mTvNoRecord;
    private RecyclerView mRecyclerViewHistory;

    private ArrayList<EntHistoryMaster> mEntHistoryMasters;
    private AdapterHistoryGraph mAdapterHistory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_history);

        CustomHeader header = (CustomHeader) findViewById(R.id.header);
        header.initHeader(this, mContext);
        header.rightAction(false);
        header.setHeaderValue(getString(R.string.history));
        InitPageControls();
    }

    /**
     * This method initialze the controls of user interface of layout.
     */
    private void InitPageControls() {
        mSQLiteManager = SQLiteManager.getInstance();
        mLayHint = (RelativeLayout)findViewById(R.id.layHintView);
        mLayHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLayHint.setVisibility(View.GONE);
                PrefUtils.putUseCaseHistoryHint(mContext,true);
            }
        });

        /*If user already view the hint view then don't show it again.*/
        if (!PrefUtils.isShowedUseCaseHistoryHint(mContext))
            mLayHint.setVisibility(View.VISIBLE);
        else
            mLayHint.setVisibility(View.GONE);

        mTvNoRecord = (TextView)findViewById(R.id.tvNoRecord);
        mRecyclerViewHistory = (RecyclerView) findViewById(R.id.rvWhiteChartList);

        // Loaded once: only onCreate reaches this method and no resume hook reloads it, so records
        // added later appear only when the screen is opened again.
        mEntHistoryMasters = mSQLiteManager.getHistoryMasters(PrefUtils.getChoosingDeviceAddr(mContext));
        if(mEntHistoryMasters.size() == 0){
            mTvNoRecord.setVisibility(View.VISIBLE);
            mRecyclerViewHistory.setVisibility(View.GONE);
        }else{
            mTvNoRecord.setVisibility(View.GONE);
            mRecyclerViewHistory.setVisibility(View.VISIBLE);
        }

        // The adapter is attached even when the list is empty, so the RecyclerView always has one;
        // only visibility changes between the list and the no-record text.
        mAdapterHistory = new AdapterHistoryGraph(mEntHistoryMasters,mContext);
        mRecyclerViewHistory.setAdapter(mAdapterHistory); // set the Adapter to RecyclerView
        mRecyclerViewHistory.setLayoutManager(new LinearLayoutManager(mContext));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void leftActionClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // While the hint is visible, back closes it and marks it seen instead of leaving the
        // screen; only a later back press reaches super and leaves.
        if(mLayHint.getVisibility() == View.VISIBLE) {
            mLayHint.setVisibility(View.GONE);
            PrefUtils.putUseCaseHistoryHint(mContext,true);
            return;
        }
        super.onBackPressed();
    }
}
