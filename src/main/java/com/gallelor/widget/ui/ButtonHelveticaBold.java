/*
 * Button that sets the condensed bold Helvetica typeface in each constructor, so the font applies
 * however the view is created.
 */
package com.gallelor.widget.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

public class ButtonHelveticaBold extends AppCompatButton {
    public ButtonHelveticaBold(Context context) {
        super(context);
        setCustomFont(context);
    }

    public ButtonHelveticaBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context);
    }

    public ButtonHelveticaBold(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setCustomFont(context);
    }

    /**
     * The asset is loaded again for every instance, since Font.GetFont creates a fresh Typeface on
     * each call.
     */
    public void setCustomFont(Context context) {
        Typeface tf = Font.GetFont(context.getAssets(), Font.TYPE_FONT.HELVE_BOLD);
        this.setTypeface(tf);
    }
}
