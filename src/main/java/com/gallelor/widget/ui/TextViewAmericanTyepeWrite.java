/*
 * Text view that sets the American Typewriter bold condensed typeface in each constructor, so
 * every instance starts with that font.
 */
package com.gallelor.widget.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class TextViewAmericanTyepeWrite extends AppCompatTextView {
    public TextViewAmericanTyepeWrite(Context context) {
        super(context);
        setCustomFont(context); }

    public TextViewAmericanTyepeWrite(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context); }

    public TextViewAmericanTyepeWrite(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setCustomFont(context); }

    /**
     * The typeface comes from AmerTypewriter_BoldCond.otf in assets and is loaded again for each
     * instance.
     */
    public void setCustomFont(Context context) {
        Typeface tf = Font.GetFont(context.getAssets(), Font.TYPE_FONT.AMERICAN_TYPEWRITE);
        this.setTypeface(tf); }

}
