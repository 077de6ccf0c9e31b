/*
 * Applies one fixed style to a LineChart and loads it with a single series. setConfig builds a
 * data set from the given entries, sets it on the chart, and hides the legend, the description and
 * the right axis. It then labels the bottom x axis from a string array, indexed by each entry's x
 * value. All lines, text and axes use the white colour resource.
 */
package com.gallelor.graph;

import android.content.Context;

import com.gallelor.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;

import java.util.ArrayList;

public class GraphConfiguration {
    /**
     * enableInteraction switches dragging, touch and scaling on or off together; double-tap zoom
     * is turned off in either case.
     */
    public static void setConfig(Context context, LineChart lineChart, ArrayList<Entry> entryList, String[] xStringArray, boolean enableInteraction) {
        LineDataSet dataSet = new LineDataSet(entryList, "");
        dataSet.setDrawHorizontalHighlightIndicator(false);
        dataSet.setDrawVerticalHighlightIndicator(false);
        dataSet.setColors(new int[]{context.getResources().getColor(R.color.white)});
        dataSet.setDrawFilled(false);
        dataSet.setDrawCircleHole(false);
        dataSet.setDrawCircles(false);
        // The line is drawn as a smooth horizontal Bezier curve with no point markers and no value
        // labels, because the text size is 0.
        dataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        dataSet.setValueTextSize(0f);

        LineData lineData = new LineData(dataSet);
        lineChart.setData(lineData);
        Legend legend = lineChart.getLegend();
        legend.setEnabled(false);
        lineChart.setDescription(null);
        lineChart.setNoDataText(context.getResources().getString(R.string.nodataofchart));
        lineChart.setDrawGridBackground(false);
        lineChart.getLegend().setEnabled(false);
        // The right axis is disabled, so the colours set on it below do not show.
        lineChart.getAxisRight().setEnabled(false);
        lineChart.getAxisRight().setGridColor(context.getResources().getColor(R.color.white));
        lineChart.getAxisRight().setTextColor(context.getResources().getColor(R.color.white));
        lineChart.getAxisRight().setAxisLineColor(context.getResources().getColor(R.color.white));
        lineChart.setDragEnabled(enableInteraction);
        lineChart.setTouchEnabled(enableInteraction);
        lineChart.setScaleEnabled(enableInteraction);
        lineChart.setDoubleTapToZoomEnabled(false);
        // invalidate only schedules a redraw, so when this runs on the UI thread the axis settings
        // below still apply to that draw.
        lineChart.invalidate();

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setAxisLineColor(context.getResources().getColor(R.color.white));
        xAxis.setTextColor(context.getResources().getColor(R.color.white));
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setAxisLineWidth(1f);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setDrawLimitLinesBehindData(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        // IndexAxisValueFormatter labels x value i with xStringArray[i], so entries must use their
        // list position as x, as ActLiveProbe does.
        xAxis.setValueFormatter(new IndexAxisValueFormatter(xStringArray));

        YAxis yAxis = lineChart.getAxisLeft();
        yAxis.setDrawGridLines(false);
        yAxis.setGranularityEnabled(true);
        // A granularity of 1 keeps the y axis from showing steps smaller than one degree for the
        // integer temperatures.
        yAxis.setGranularity(1.0f);
        yAxis.setTextColor(context.getResources().getColor(R.color.white));
        yAxis.setGridColor(context.getResources().getColor(R.color.white));
        yAxis.setAxisLineColor(context.getResources().getColor(R.color.white));
    }
}
