/*
 * Button that sets the Helvetica medium typeface in each of its constructors, so instances from
 * XML and from code look the same.
 */
package com.gallelor.widget.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

public class ButtonHelveticaMedium extends AppCompatButton {

    public ButtonHelveticaMedium(Context context) {
        super(context);
        setCustomFont(context); }

    public ButtonHelveticaMedium(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context); }

    public ButtonHelveticaMedium(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setCustomFont(context); }

    /**
     * Any later setTypeface call, including one from a style, overrides the font set here.
     */
    public void setCustomFont(Context context) {
        Typeface tf = Font.GetFont(context.getAssets(), Font.TYPE_FONT.HELVE_MEDIUM);
        this.setTypeface(tf); }

}
