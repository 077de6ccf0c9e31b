/*
 * Shows a title-less popup with two text buttons from the popup_register_offer layout. Both
 * buttons simply close the popup, so the caller gets control back whichever one is tapped.
 */
package com.gallelor.welcome;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallelor.R;

public class ActPopupOffer extends Activity implements View.OnClickListener {
    Activity CONTEXT = this;
    RelativeLayout LAY_MAIN;
    TextView TV_REGISTER, TV_SKIP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; after content is set, Android
        // throws instead of removing the title.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popup_register_offer);
        initpagecontrol();
    }

    private void initpagecontrol() {
        LAY_MAIN = (RelativeLayout) findViewById(R.id.layMain);
        TV_REGISTER = (TextView) findViewById(R.id.tvRegister);
        TV_SKIP = (TextView) findViewById(R.id.tvSkip);
        TV_REGISTER.setOnClickListener(this);
        TV_SKIP.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Register and skip behave identically here; a view with any other id is ignored because
        // only these two get this listener.
        switch (id) {
            case R.id.tvRegister:
                this.finish();
                break;
            case R.id.tvSkip:
                this.finish();
                break;
        }
    }
}
