/*
 * Binds each stored cooking-history record to a list row showing the target temperature in the
 * user's chosen unit, the food name and type, the date and a line chart of that session's
 * readings. On every bind the readings are loaded from SQLiteManager and handed to
 * GraphConfiguration for the chart. Tapping a row opens ActHistoryDetail with the record's id as
 * an extra.
 */
package com.gallelor.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallelor.R;
import com.gallelor.database.SQLiteManager;
import com.gallelor.entity.EntHistoryChild;
import com.gallelor.entity.EntHistoryMaster;
import com.gallelor.graph.ActHistoryDetail;
import com.gallelor.graph.GraphConfiguration;
import com.gallelor.util.DateTime;
import com.gallelor.util.FoodUtils;
import com.gallelor.util.PrefUtils;
import com.gallelor.util.TempUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;

public class AdapterHistoryGraph extends RecyclerView.Adapter<AdapterHistoryGraph.MyViewHolder> {

    private static final String TAG = "AdapterHistoryGraph";
    /**
     * The constructor replaces this list with the caller's own list and keeps that reference
     * rather than a copy, so row count and content come from whatever the caller puts in it.
     */
    ArrayList<EntHistoryMaster> entHistoryMasters = new ArrayList<>();
    /**
     * Taken once from the SQLiteManager singleton in the constructor and used on each bind to load
     * a record's readings.
     */
    SQLiteManager mSQLiteManager;
    /**
     * An Activity rather than a plain Context, because the row click calls startActivity on it; it
     * also serves preference and resource lookups.
     */
    Activity mContext;


    public AdapterHistoryGraph(ArrayList<EntHistoryMaster> entHistoryMasters, Activity mContext) {
        this.mContext = mContext;
        mSQLiteManager = SQLiteManager.getInstance();
        this.entHistoryMasters = entHistoryMasters;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_history, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Final so the anonymous click listener below can capture this row's record.
        final EntHistoryMaster entHistoryMaster = entHistoryMasters.get(position);

        //get targetTemp
        int targetTemp = Integer.parseInt(entHistoryMaster.getTargetTemperature());
        // The stored target string is treated as Celsius and shown as is, or converted with
        // convertCToF when the Fahrenheit preference is set. A non-numeric string makes parseInt
        // throw and aborts the bind.
        if (PrefUtils.getIsCUnit(mContext)) {
            holder.tvTargetTemp.setText(targetTemp + "\u00B0C");
        } else {
            targetTemp = TempUtils.convertCToF(targetTemp);
            holder.tvTargetTemp.setText(targetTemp + "\u00B0F");
        }
        //get Food Name
        holder.tvFoodName.setText(FoodUtils.getFoodNameById(mContext, entHistoryMaster.getFoodNameId()));

        //get Food Type
        holder.tvFoodType.setText(FoodUtils.getFoodTypeById(mContext, entHistoryMaster.getFoodType()));

        //get Date time
        long timestamp = Long.parseLong(entHistoryMaster.getTimeStamp());
        // The timestamp is stored as a string and parsed to a long first; a non-numeric value
        // throws NumberFormatException.
        holder.tvDateTime.setText(DateTime.convertDateTime(timestamp));

        //graph set

        graphSet(entHistoryMaster.getId(), holder);

        //row click
        holder.layMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new listener is set on every bind and replaces the one a recycled holder
                // carried, so a tap always opens the record bound last.
                Intent intHistoryDetail = new Intent(mContext, ActHistoryDetail.class);
                Log.e("History Id", "==" + entHistoryMasters.get(0).getId());
                // The detail screen receives the captured record's id under the key historyId.
                intHistoryDetail.putExtra("historyId", entHistoryMaster.getId());
                mContext.startActivity(intHistoryDetail);
            }
        });

    }

    @Override
    public int getItemCount() {
        return entHistoryMasters.size();
    }

    /**
     * Looks up the row's views once per inflated layout, so binds reuse them instead of searching
     * the view tree again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tvFoodName, tvTargetTemp, tvDateTime, tvFoodType;
        public RelativeLayout layMain;
        public LineChart lineChart;

        public MyViewHolder(View view) {
            super(view);
            layMain = (RelativeLayout) view.findViewById(R.id.layMain);
            tvFoodName = (TextView) view.findViewById(R.id.tvFoodName);
            tvDateTime = (TextView) view.findViewById(R.id.tvDateTime);
            tvFoodType = (TextView) view.findViewById(R.id.tvFoodtype);
            tvTargetTemp = (TextView) view.findViewById(R.id.tvTargetTemperature);
            lineChart = (LineChart) view.findViewById(R.id.chart);

        }
    }

    /**
     * Fills the row chart with one point per stored reading, the x value being the reading's
     * index. With no readings the chart is cleared, so a recycled holder shows no other session's
     * readings.
     */
    private void graphSet(int historyMasterId, MyViewHolder holder) {
        // This database query runs on the bind path, once each time a row is bound.
        ArrayList<EntHistoryChild> historyChilds = mSQLiteManager.getHistoryChilds(historyMasterId);
        Log.d(TAG, "graphSet: size = " + historyChilds.size());
        if (historyChilds.size() == 0) {
            holder.lineChart.clear();
            return;
        }

        ArrayList<Entry> graphEntry = new ArrayList<>();
        String[] labels = new String[historyChilds.size() + 1];

        for (int i = 0; i < historyChilds.size(); i++) {
            // Each reading goes through TempUtils.getTemp with the context before it is plotted.
            // labels[i] holds the same reading's time, so a point and its label share index i.
            int temp = TempUtils.getTemp(mContext, historyChilds.get(i).getTemp());
            graphEntry.add(new Entry(i, temp));
            labels[i] = DateTime.convertTimeFromMilliseccond(historyChilds.get(i).getTimeStamp());
        }

        // The chart's data set, styling and axis labels are all applied by
        // GraphConfiguration.setConfig on this holder's chart.
        GraphConfiguration.setConfig(mContext, holder.lineChart, graphEntry, labels, false);
    }
}
