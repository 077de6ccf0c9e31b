/*
 * Auto-resizing text view that applies the Helvetica medium typeface in all three constructors.
 * Inflated and code-created instances therefore start with the same font.
 */
package com.gallelor.widget.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.lb.auto_fit_textview.AutoResizeTextView;

public class AutoResizeTextViewHelveticalMedium extends AutoResizeTextView {
    public AutoResizeTextViewHelveticalMedium(Context context) {
        super(context);
        setCustomFont(context);
    }

    public AutoResizeTextViewHelveticalMedium(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context);
    }

    public AutoResizeTextViewHelveticalMedium(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setCustomFont(context);
    }

    /**
     * Builds a new Typeface from the app assets through Font on each call. Calling it again later
     * resets any typeface set in between.
     */
    public void setCustomFont(Context context) {
        Typeface tf = Font.GetFont(context.getAssets(), Font.TYPE_FONT.HELVE_MEDIUM);
        this.setTypeface(tf);
    }
}
