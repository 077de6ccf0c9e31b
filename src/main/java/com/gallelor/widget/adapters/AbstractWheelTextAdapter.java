/*
 * Builds a wheel's item views from text. getItem checks the index against getItemsCount, reuses
 * convertView or creates a new view, finds the text view inside it and fills it from getItemText.
 * getEmptyItem follows the same path but always writes an empty string. Data-set observers are
 * kept in one DataSetObservable and added or removed through the adapter.
 */
package com.gallelor.widget.adapters;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Base of the text wheel adapters. Each item view is inflated from itemResource (a plain TextView
 * when it is 0) and getItemText(index) is put into its itemTextResource view (the item view itself
 * when that is 0).
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    protected Context context;
    private int itemResource, itemTextResource;
    /**
     * Holds the observers that register and unregister calls manage.
     */
    private final DataSetObservable observable = new DataSetObservable();

    protected AbstractWheelTextAdapter(Context context) {
        this(context, 0, 0);
    }

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.itemResource = itemResource;
        this.itemTextResource = itemTextResource;
    }

    public void setItemTextResource(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    /**
     * Returns the text of the item at index; null shows as empty.
     */
    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Indexes outside 0 to getItemsCount()-1 give null instead of a view; with 3 items, index
        // 3 or -1 returns null.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        // A recycled view is reused as it is, so it must contain its text view under the same
        // itemTextResource id.
        View view = convertView != null ? convertView : newItemView(parent);
        TextView textView = getTextView(view);
        if (textView != null) {
            CharSequence text = getItemText(index);
            // Null becomes empty text, so a reused view never keeps the previous item's text.
            textView.setText(text != null ? text : "");
        }
        return view;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : newItemView(parent);
        TextView textView = getTextView(view);
        if (textView != null) {
            textView.setText("");
        }
        return view;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }

    private View newItemView(ViewGroup parent) {
        // With no layout resource a bare TextView is created; getTextView then uses it directly
        // when itemTextResource is 0.
        if (itemResource == 0) {
            return new TextView(context);
        }
        // attachToRoot is false, so parent only supplies layout parameters and the wheel adds the
        // view itself.
        return LayoutInflater.from(context).inflate(itemResource, parent, false);
    }

    private TextView getTextView(View view) {
        View textView = itemTextResource == 0 ? view : view.findViewById(itemTextResource);
        // A missing view or one that is not a TextView gives null, and both callers then skip
        // setting the text instead of failing.
        return textView instanceof TextView ? (TextView) textView : null;
    }
}
