/*
 * Text view that applies the condensed bold Helvetica typeface from every constructor, so the font
 * is set for both inflated and code-created views.
 */
package com.gallelor.widget.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class TextViewHelveticaBold extends AppCompatTextView {
    public TextViewHelveticaBold(Context context) {
        super(context);
        setCustomFont(context); }

    public TextViewHelveticaBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context); }

    public TextViewHelveticaBold(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setCustomFont(context); }

    /**
     * Overrides any typeface from XML attributes, because it runs after the superclass
     * constructor.
     */
    public void setCustomFont(Context context) {
        Typeface tf = Font.GetFont(context.getAssets(), Font.TYPE_FONT.HELVE_BOLD);
        this.setTypeface(tf); }

}
