// Stand-in for the AutoFitTextView library (com.lb.auto_fit_textview), which no registry here
// serves: a text view that shrinks its text, from its set size down to 6sp, until it fits, by
// the platform's uniform auto-size.
package com.lb.auto_fit_textview;

import android.content.Context;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;

public class AutoResizeTextView extends AppCompatTextView {

    public AutoResizeTextView(Context context) {
        super(context);
        fitText();
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fitText();
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        fitText();
    }

    private void fitText() {
        int max = Math.max(2, (int) getTextSize());
        int min = (int) Math.min(max - 1, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 6, getResources().getDisplayMetrics()));
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, min, max, 1, TypedValue.COMPLEX_UNIT_PX);
    }
}
