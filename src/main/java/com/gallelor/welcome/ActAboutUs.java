/*
 * Shows a static screen from the act_about_us layout. Its header's left button leads back to
 * leftActionClick, which performs a normal back press and so closes this screen.
 */
package com.gallelor.welcome;

import android.app.Activity;
import android.os.Bundle;

import com.gallelor.R;
import com.gallelor.interfaces.HeaderMenuCallback;
import com.gallelor.widget.CustomHeader;

public class ActAboutUs extends Activity implements HeaderMenuCallback {
    Activity CONTEXT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_about_us);
        CONTEXT = this;
        CustomHeader customHeader = (CustomHeader) findViewById(R.id.header);
        // The activity is passed twice: as the callback for the header's left button, and as the
        // context the header uses for system services and to launch activities.
        customHeader.initHeader(this, CONTEXT);
    }

    @Override
    public void leftActionClick() {
        onBackPressed();
    }
}
