/*
 * Adapts a plain item source to the text-based wheel adapter. The item count and each item's text
 * are read straight from the wrapped source on every call, so later changes there show up
 * directly.
 */
package com.gallelor.widget.adapters;

import android.content.Context;

public class AdapterWheel extends AbstractWheelTextAdapter {

    private com.gallelor.widget.WheelAdapter adapter;

    public AdapterWheel(Context context, com.gallelor.widget.WheelAdapter adapter) {
        super(context);

        this.adapter = adapter;
    }

    public com.gallelor.widget.WheelAdapter getAdapter() {
        return adapter;
    }

    @Override
    public int getItemsCount() {
        return adapter.getItemsCount();
    }

    @Override
    protected CharSequence getItemText(int index) {
        // A null from the wrapped source is passed through unchanged as the item text.
        return adapter.getItem(index);
    }

}
