/*
 * Shows a full-screen alarm as a dialog with no title and a message taken from the launching
 * intent, and plays the user's selected sound while it is up. Tapping OK dismisses the dialog and
 * finishes the activity. For a temperature alarm that carries a device address, it also looks up
 * that device through CoreController and turns its alarm off. Teardown in onDestroy stops the
 * sound and clears CoreController's showing-alarm flag, which is shared state, so the next alarm
 * can be shown.
 */
package com.gallelor.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.gallelor.R;
import com.gallelor.controller.CoreController;
import com.gallelor.controller.SoundController;
import com.gallelor.model.GallelorDevice;

public class ActDialogAlarm extends Activity {
    private static final String TAG = "ActDialogAlarm";

    /**
     * Kept as a field so the anonymous listeners below can use this activity as a Context and call
     * finish() on it.
     */
    private ActDialogAlarm mContext = this;
    private String mIntentAlarmType;
    private String mIntentAlarmMsg;
    private String mIntentAlarmAddress;
    private Dialog mAlarmDialog;


    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Log.d(TAG, "onCreate: ");
        // All three extras are read once here; the type and address are only used later by the OK
        // handler.
        mIntentAlarmType = getIntent().getStringExtra("alarmType");
        mIntentAlarmMsg = getIntent().getStringExtra("alarmMsg");
        mIntentAlarmAddress = getIntent().getStringExtra("alarmDeviceAddr");
        makeDialog();
        // Sound starts after the dialog is built and keeps playing until onDestroy stops it, not
        // when OK is tapped.
        SoundController.getInstance(this).playSelectedSound();
    }

    private void makeDialog() {
        mAlarmDialog = new Dialog(mContext);
        mAlarmDialog.requestWindowFeature (Window.FEATURE_NO_TITLE);
        mAlarmDialog.setContentView(R.layout.act_dialog_alarm);
        // Together with the next line, this means the back key and touches outside the dialog do
        // not close it, so the OK button is what closes it.
        mAlarmDialog.setCancelable(false);
        mAlarmDialog.setCanceledOnTouchOutside(false);

        TextView tvAlarmMsg = (TextView)mAlarmDialog.findViewById(R.id.tvAlarmMsg);
        tvAlarmMsg.setText(mIntentAlarmMsg);

        mAlarmDialog.setOnCancelListener (new DialogInterface.OnCancelListener () {
            @Override
            public void onCancel(DialogInterface dialog) {
                Log.d(TAG, "onCancel: ");
                dialog.dismiss();
                mContext.finish();
            }
        });

        // Dismiss and finish run before the device call, so the screen closes whatever
        // turnOffAlarm does; finishing then triggers onDestroy, which stops the sound.
        mAlarmDialog.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: ");
                mAlarmDialog.dismiss();
                mContext.finish();
                // Only the "tempAlarm" type with a non-empty address reaches the device; any other
                // type just closes the screen.
                if (mIntentAlarmType.equals("tempAlarm")) {
                    if (mIntentAlarmAddress.length() > 0) {
                        GallelorDevice gallelorDevice = CoreController.getInstance(mContext).getGallelorDevice(mIntentAlarmAddress);
                        CoreController.getInstance(mContext).turnOffAlarm(gallelorDevice);
                    }
                }
            }
        });
        mAlarmDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: ");

        // Sound, dialog and the showing flag are reset here rather than in the click handler, so
        // they are cleared however the activity ends; a recreated screen shows the alarm again.
        mAlarmDialog.dismiss();
        SoundController.getInstance(this).stopSound();
        if (!isChangingConfigurations()) {
            CoreController.getInstance(this).setShowingAlarm(false);
        }

    }


}
