// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), which no registry here
// serves: labels the value i with the i-th given string.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public class IndexAxisValueFormatter implements IAxisValueFormatter {

    private final String[] mValues;

    public IndexAxisValueFormatter(String[] values) {
        mValues = values;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        int index = Math.round(value);
        // Here 1.6 gives the label at 2; the library returns an empty string, as 2 differs from
        // (int) 1.6.
        return index >= 0 && index < mValues.length && mValues[index] != null ? mValues[index] : "";
    }
}
