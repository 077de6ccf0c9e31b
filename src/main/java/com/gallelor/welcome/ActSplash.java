/*
 * Launch screen that applies the saved language and then routes the user onward without showing
 * its own content. It starts BLE setup through the shared CoreController. It opens the setup flow
 * when no devices are known and the device list otherwise, then closes itself.
 */
package com.gallelor.welcome;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.gallelor.controller.CoreController;
import com.gallelor.devices.ActDeviceList;
import com.gallelor.interfaces.OnInitBLEListener;
import com.gallelor.setup.ActSetup;
import com.gallelor.util.PrefUtils;

import java.util.Locale;

public class ActSplash extends AppCompatActivity {
    private static final String TAG = "ActSplash";
    private static final int REQUEST_WRITE_STORAGE = 112;
    private Activity mContext = this;

    /**
     * A BLE init failure only shows a toast. Routing in goToAppropriatePage goes ahead regardless.
     */
    private OnInitBLEListener mOnInitBLEListener = new OnInitBLEListener() {
        @Override
        public void onSuccess() {
            Log.d(TAG, "onSuccess: ");
        }

        @Override
        public void onFailed(int code) {
            Toast.makeText(mContext, "The device not support BLE", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate: ");
        int selectedLanguage = PrefUtils.getSelectedLanguage(this);
        // Stored index 0 maps to English and 1 to Chinese. Any other value, including unexpected
        // ones, falls through to German.
        if (selectedLanguage == 0) {
            setLocale("en");
        } else if (selectedLanguage == 1) {
            setLocale("zh");
        } else {
            setLocale("de");
        }
        goToAppropriatePage();
    }

    /**
     * Swaps the locale in this activity's Resources configuration, so later string lookups through
     * these Resources use the chosen language.
     */
    public void setLocale(String lang) {
        Locale myLocale = new Locale(lang);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
    }

    private void goToAppropriatePage() {
        // When the splash is launched on top of an existing task, it just closes, leaving the
        // running screens as they are.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        Intent i = null;
        CoreController.getInstance(mContext).init(mOnInitBLEListener);
        // An empty device list, for example on first run, sends the user to ActSetup. One or more
        // devices send them to ActDeviceList.
        if (CoreController.getInstance(this).getGallelorDevices().size() == 0)
            i = new Intent(mContext, ActSetup.class);
        else
            i = new Intent(mContext, ActDeviceList.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        // Finishing keeps the splash off the back stack, so Back from the next screen does not
        // return here.
        finish();
    }
}
