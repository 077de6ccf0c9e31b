/*
 * Text view that applies the thin Helvetica typeface in each of its constructors, so every
 * instance starts with that font.
 */
package com.gallelor.widget.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class TextViewHelveticaThin extends AppCompatTextView {
    public TextViewHelveticaThin(Context context) {
        super(context);
        setCustomFont(context); }

    public TextViewHelveticaThin(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context); }

    public TextViewHelveticaThin(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setCustomFont(context); }

    /**
     * The font file is HelveticaNeue_thin.otf in assets, loaded anew for every instance through
     * Font.GetFont.
     */
    public void setCustomFont(Context context) {
        Typeface tf = Font.GetFont(context.getAssets(), Font.TYPE_FONT.HELVE_THIN);
        this.setTypeface(tf); }

}
