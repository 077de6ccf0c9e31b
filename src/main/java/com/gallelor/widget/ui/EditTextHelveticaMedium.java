/*
 * Editable text field that sets the Helvetica medium typeface from each constructor. Inflated and
 * programmatically created fields therefore share the same starting font.
 */
package com.gallelor.widget.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

public class EditTextHelveticaMedium extends AppCompatEditText {
    public EditTextHelveticaMedium(Context context) { super(context); setCustomFont(context); }

    public EditTextHelveticaMedium(Context context, AttributeSet attrs) { super(context, attrs); setCustomFont(context); }

    public EditTextHelveticaMedium(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); setCustomFont(context); }

    /**
     * The font is applied after super has finished, so it replaces any typeface set by XML
     * attributes.
     */
    public void setCustomFont(Context context) {
        Typeface tf = Font.GetFont(context.getAssets(), Font.TYPE_FONT.HELVE_MEDIUM);
        this.setTypeface(tf); }

}
