/*
 * Editable text field, built on AppCompatEditText, that applies the Helvetica medium typeface in
 * each constructor, so every instance starts with that font.
 */
package com.gallelor.widget.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

public class CheckTextViewHelveticaMedium extends AppCompatEditText {
    public CheckTextViewHelveticaMedium(Context context) {
        super(context);
        setCustomFont(context); }

    public CheckTextViewHelveticaMedium(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context); }

    public CheckTextViewHelveticaMedium(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setCustomFont(context); }

    /**
     * Reads the font through the given context's AssetManager. A new Typeface is created each time
     * this runs.
     */
    public void setCustomFont(Context context) {
        Typeface tf = Font.GetFont(context.getAssets(), Font.TYPE_FONT.HELVE_MEDIUM);
        this.setTypeface(tf); }

}
