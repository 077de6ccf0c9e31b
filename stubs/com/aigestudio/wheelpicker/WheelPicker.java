// Stand-in for the WheelPicker library (com.aigestudio.wheelpicker), which no registry here serves:
// a scrolling picker of the items it is given, shown by their toString(), done by a NumberPicker.
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

public class WheelPicker extends FrameLayout {

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    private final NumberPicker mPicker;
    private List<?> mData = new ArrayList<>();

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPicker = new NumberPicker(context);
        mPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        addView(mPicker, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setData(List<?> data) {
        mData = data;
        String[] values = new String[data.size()];
        for (int i = 0; i < values.length; i++) values[i] = String.valueOf(data.get(i));
        // the old values must go before the range changes, or the picker checks them against it
        mPicker.setDisplayedValues(null);
        mPicker.setMinValue(0);
        mPicker.setMaxValue(Math.max(0, values.length - 1));
        mPicker.setDisplayedValues(values.length == 0 ? null : values);
        mPicker.setWrapSelectorWheel(false);
    }

    public void setSelectedItemPosition(int position) {
        setSelectedItemPosition(position, true);
    }

    /** Out-of-range positions go to the nearest end. There is no scroll animation. */
    public void setSelectedItemPosition(int position, boolean animated) {
        mPicker.setValue(position);
    }

    public int getCurrentItemPosition() {
        return mPicker.getValue();
    }

    public void setOnItemSelectedListener(final OnItemSelectedListener listener) {
        mPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                listener.onItemSelected(WheelPicker.this, mData.get(newVal), newVal);
            }
        });
    }
}
