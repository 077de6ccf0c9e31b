// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), which no registry here
// serves: the data sets a LineChart shows.
package com.github.mikephil.charting.data;

import java.util.Arrays;
import java.util.List;

public class LineData {

    private final List<LineDataSet> mDataSets;

    public LineData(LineDataSet... dataSets) {
        mDataSets = Arrays.asList(dataSets);
    }

    public LineDataSet getDataSetByIndex(int index) {
        // A negative index throws here, where the library returns null.
        return index < mDataSets.size() ? mDataSets.get(index) : null;
    }
}
