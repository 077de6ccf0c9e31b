/*
 * Header bar view whose children come from the header layout and are inflated only when initHeader
 * is called. The left icon hides the soft keyboard, then hands the tap to the supplied
 * HeaderMenuCallback. The right icon, hidden at first, opens ActDialogMenu. setHeaderValue and
 * rightAction work only after initHeader has created the child views.
 */
package com.gallelor.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallelor.R;
import com.gallelor.dialog.ActDialogMenu;
import com.gallelor.interfaces.HeaderMenuCallback;

public class CustomHeader extends RelativeLayout {
    public static final String TAG = "CustomHeader";
    protected ImageView IV_LEFT_ACTION, IV_RIGHT_ACTION;
    TextView TV_HEADER;
    /**
     * Only read inside the click listeners. It is assigned at the end of initHeader, after the
     * listeners are attached, so it is set by the time a tap is handled.
     */
    private Context CONTEXT;
    private HeaderMenuCallback CALLBACK;

    public CustomHeader(Context context) {
        super(context);
    }

    public CustomHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each call inflates the header layout into this view again, so call it once, before
     * setHeaderValue or rightAction.
     */
    public void initHeader(HeaderMenuCallback callback, Context context) {
        CALLBACK = callback;
        inflateHeader();
        ClickEvents();
        CONTEXT = context;
    }

    private void inflateHeader() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.header, this);
        IV_LEFT_ACTION = (ImageView) findViewById(R.id.ivHeaderMenu);
        IV_RIGHT_ACTION = (ImageView) findViewById(R.id.ivHeaderPlus);
        TV_HEADER = (TextView) findViewById(R.id.tvHeader);

        IV_LEFT_ACTION.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the right icon's space, so the title position does not
        // shift when rightAction toggles it.
        IV_RIGHT_ACTION.setVisibility(View.INVISIBLE);
    }

    private void ClickEvents() {
        IV_LEFT_ACTION.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) CONTEXT.getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is closed before the callback runs, so it does not stay open over
                // the screen the callback may go back to.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                CALLBACK.leftActionClick();
            }
        });
        IV_RIGHT_ACTION.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CONTEXT, ActDialogMenu.class);
                CONTEXT.startActivity(intent);
            }
        });
    }

    public void setHeaderValue(String Value) {
        TV_HEADER.setText(Value);
    }

    /**
     * true shows the right icon and false hides it, keeping its space.
     */
    public void rightAction(boolean visibility) {
        if (visibility)
            IV_RIGHT_ACTION.setVisibility(View.VISIBLE);
        else
            IV_RIGHT_ACTION.setVisibility(View.INVISIBLE);
    }
}
