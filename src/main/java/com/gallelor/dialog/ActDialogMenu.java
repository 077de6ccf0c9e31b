/*
 * Shows the app's settings menu as its own screen. onCreate inflates the layout, then
 * InitPageControl finds the views, makes this activity the click listener for the close label and
 * the option rows, and fills the unit switch, alarm sound name, version and language labels from
 * stored state. onClick sends each row to its screen and finishes the menu. The support row
 * instead opens a confirmation dialog whose OK button finishes the menu and starts an email
 * chooser.
 */
package com.gallelor.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallelor.R;
import com.gallelor.controller.SoundController;
import com.gallelor.devices.ActPreAlarm;
import com.gallelor.graph.ActHistory;
import com.gallelor.settings.ActSetLanguage;
import com.gallelor.settings.ActSetSound;
import com.gallelor.util.PrefUtils;
import com.suke.widget.SwitchButton;

public class ActDialogMenu extends Activity implements View.OnClickListener {
    private static final String TAG = "ActDialogMenu";

    /**
     * Holds this activity and is used as the Context for intents and preference reads.
     */
    private Activity mContext = this;
    private TextView mTvClose, mTvAppAlarm, mTvLanguage, mTvVersion;
    private RelativeLayout mLayAppAlarm, mLayPreAlarm, mLayLanguage, mLayHistory, mLaySupport, mLayMain;
    private SwitchButton mSwTempUnit, mSwEnableThermometer;
    /**
     * Holds the most recent support dialog; each call to showAlertDialog builds a new one and
     * replaces it.
     */
    private AlertDialog mAlertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_dialog_menu);
        InitPageControl();
    }

    /**
     * Must run after setContentView, because findViewById searches the inflated layout; called
     * earlier, every view would be null and the first setOnClickListener would throw.
     */
    private void InitPageControl() {
        mLayMain = (RelativeLayout)findViewById(R.id.layMain);
        mTvClose = (TextView)findViewById(R.id.tv_close);
        mTvAppAlarm = (TextView)findViewById(R.id.tvAppAlarmContent);
        mTvLanguage = (TextView)findViewById(R.id.tvLanguageContent);
        mTvVersion = (TextView)findViewById(R.id.tv_version);
        mLayAppAlarm = (RelativeLayout)findViewById(R.id.layAppAlarm);
        mLayPreAlarm = (RelativeLayout)findViewById(R.id.layPreAlarm);
        mLayLanguage = (RelativeLayout)findViewById(R.id.layLanguage);
        mLayHistory = (RelativeLayout)findViewById(R.id.layHistory);
        mLaySupport = (RelativeLayout)findViewById(R.id.laySupport);
        mSwTempUnit = (SwitchButton)findViewById(R.id.tg_temp_unit);
        mSwEnableThermometer = (SwitchButton)findViewById(R.id.tg_thermometer);
        mTvClose.setOnClickListener(this);
        mLayAppAlarm.setOnClickListener(this);
        mLayPreAlarm.setOnClickListener(this);
        mLayLanguage.setOnClickListener(this);
        mLayHistory.setOnClickListener(this);
        mLaySupport.setOnClickListener(this);

        // Checked switch means Fahrenheit, unchecked means Celsius
        mSwTempUnit.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // The preference stores the inverse of the switch: checking it (Fahrenheit) saves
                // false for the Celsius flag.
                PrefUtils.putIsCUnit(ActDialogMenu.this, !isChecked);
            }
        });

        mSwEnableThermometer.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {

            }
        });

        // Applies the same inversion when reading: a stored Celsius value of true leaves the
        // switch unchecked.
        mSwTempUnit.setChecked(!PrefUtils.getIsCUnit(mContext));
        // The alarm row shows the name of the sound currently selected in the shared
        // SoundController instance.
        mTvAppAlarm.setText(SoundController.getInstance(this).getSelectedSoundName());
        // The version label shows the package's versionName; if lookup fails, the stack trace is
        // printed and the label keeps its layout text.
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            mTvVersion.setText(pInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Index 0 shows English and 1 shows simplified Chinese; any other stored value, including
        // out-of-range ones, shows German.
        int selectedLanguage = PrefUtils.getSelectedLanguage(this);
        if(selectedLanguage == 0) {
            mTvLanguage.setText("English");
        }else if(selectedLanguage == 1) {
            mTvLanguage.setText("中文简体");
        }else{
            mTvLanguage.setText("Deutsch");
        }
    }

    @Override
    public void onClick(View v) {
        // Only the close label and the rows registered in InitPageControl reach this switch; any
        // other id does nothing.
        switch (v.getId()){
            case R.id.tv_close:
                finish();
                break;
            case R.id.layHistory:
                startActivity(new Intent(mContext, ActHistory.class));
                // Finishing after starting the target means pressing Back there does not return to
                // this menu.
                finish();
                break;
            case R.id.layLanguage:
                startActivity(new Intent(mContext, ActSetLanguage.class));
                finish();
                break;
            case R.id.layPreAlarm:
                startActivity(new Intent(mContext, ActPreAlarm.class));
                finish();
                break;
            case R.id.laySupport:
                // The menu is not finished here; whether it closes depends on which dialog button
                // is pressed.
                showAlertDialog();
                break;
            case R.id.layAppAlarm:
                Intent mIntent = new Intent(mContext, ActSetSound.class);
                // setFlags replaces every flag on the intent with the value 1, which ActSetSound
                // receives on its launching intent.
                mIntent.setFlags(1);
                startActivity(mIntent);
                finish();
                break;

        }
    }

    private void showAlertDialog () {
        mAlertDialog = new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.support))
                .setMessage(getResources().getString(R.string.support_hint))
                .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        // finish only schedules destruction, so the mail chooser can still be
                        // started from this activity right after it.
                        mail();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    // The cancel button only closes the dialog and leaves the menu open.
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create();
        mAlertDialog.show();
    }

    private void mail() {
        // ACTION_SENDTO with a mailto URI limits the handlers to email apps; the subject comes
        // from a string resource and the body is empty.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "support@vendor.example", null));
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.email_content));
        intent.putExtra(Intent.EXTRA_TEXT, "");
        startActivity(Intent.createChooser(intent, "Send email..."));
    }

    /**
     * Builds a plain-text ACTION_SEND intent with a promotional line and starts it directly,
     * without a chooser.
     */
    private void share() {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, "Gallelor Thermomter: https://play.google.com/store/apps/details?id=com.gallelor");
        share.setType("text/plain");
        startActivity(share);
    }
}
