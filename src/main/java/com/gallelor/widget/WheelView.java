package com.gallelor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The wheel the OnWheel*Listener callbacks report on. The app calls none of its members.
 */
public class WheelView extends View {

    /**
     * Only the layout-inflation constructor exists, so building one in code needs an AttributeSet.
     */
    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
