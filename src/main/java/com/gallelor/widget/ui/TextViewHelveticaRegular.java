/*
 * Text view that applies the regular Helvetica typeface in each constructor. That is the same file
 * Font returns for an unmatched type.
 */
package com.gallelor.widget.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class TextViewHelveticaRegular extends AppCompatTextView {
    public TextViewHelveticaRegular(Context context) {
        super(context);
        setCustomFont(context); }

    public TextViewHelveticaRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context); }

    public TextViewHelveticaRegular(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setCustomFont(context); }

    /**
     * Creates a new Typeface from assets each call. Any later setTypeface call replaces it.
     */
    public void setCustomFont(Context context) {
        Typeface tf = Font.GetFont(context.getAssets(), Font.TYPE_FONT.HELVE_REGULAR);
        this.setTypeface(tf); }

}
