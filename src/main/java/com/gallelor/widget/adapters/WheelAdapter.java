/*
 * Supplies wheel rows from a list of strings. Each row uses the row_custom_temp layout, and the
 * string is written into its tv_name text view.
 */
package com.gallelor.widget.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.gallelor.R;

import java.util.ArrayList;

public class WheelAdapter extends AbstractWheelTextAdapter {
    private ArrayList<String> items;

    public WheelAdapter(Context context, ArrayList<String> items) {
        // Passing 0 as the text resource and then calling setItemTextResource selects tv_name
        // inside the row layout as the view that receives each item's text.
        super(context, R.layout.row_custom_temp, 0);

        setItemTextResource(R.id.tv_name);
        this.items = items;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        return super.getItem(index, convertView, parent);
    }


    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    protected CharSequence getItemText(int index) {
        // index must be within the list; out-of-range values throw from ArrayList.get.
        return items.get(index);
    }
}
