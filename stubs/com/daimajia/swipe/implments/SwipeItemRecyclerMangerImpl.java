// Stand-in for the AndroidSwipeLayout library (see SwipeLayout.java): keeps track of the adapter's
// swipe rows so that only one is open at a time and recycled rows come back in the right state.
package com.daimajia.swipe.implments;

import android.view.View;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

import java.util.HashMap;
import java.util.Map;

public class SwipeItemRecyclerMangerImpl implements SwipeLayout.SwipeListener {

    private final RecyclerSwipeAdapter<?> mAdapter;
    private final Map<SwipeLayout, Integer> mShownLayouts = new HashMap<>();
    private int mOpenPosition = -1;

    public SwipeItemRecyclerMangerImpl(RecyclerSwipeAdapter<?> adapter) {
        mAdapter = adapter;
    }

    public void bindView(View view, int position) {
        SwipeLayout layout = (SwipeLayout) view.findViewById(mAdapter.getSwipeLayoutResourceId(position));
        mShownLayouts.put(layout, position);
        layout.setSwipeListener(this);
        if (position == mOpenPosition) layout.open();
        else layout.close();
    }

    public void removeShownLayouts(SwipeLayout layout) {
        mShownLayouts.remove(layout);
    }

    public void closeAllItems() {
        mOpenPosition = -1;
        for (SwipeLayout layout : mShownLayouts.keySet()) layout.close();
    }

    @Override
    public void onOpen(SwipeLayout layout) {
        Integer position = mShownLayouts.get(layout);
        mOpenPosition = position == null ? -1 : position;
        for (SwipeLayout other : mShownLayouts.keySet()) {
            if (other != layout) other.close();
        }
    }

    @Override
    public void onClose(SwipeLayout layout) {
        Integer position = mShownLayouts.get(layout);
        if (position != null && position == mOpenPosition) mOpenPosition = -1;
    }
}
