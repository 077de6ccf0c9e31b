/*
 * Edits a device name in a dialog-style activity. It prefills the field from the "deviceName"
 * extra and remembers the "index" extra. Confirming a non-blank name returns the trimmed name and
 * the same index with RESULT_OK. Skip closes without setting a result, so the caller gets
 * RESULT_CANCELED.
 */
package com.gallelor.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.gallelor.R;
import com.gallelor.devices.ActDeviceList;

public class ActDialogRenameDevice extends AppCompatActivity implements View.OnClickListener{

    private TextView mTvOk, mTvSkip;
    private EditText mDeviceName;
    /**
     * Defaults to 0 when the activity is started without extras; it is returned unchanged so the
     * caller knows which entry the name belongs to.
     */
    private int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_dialog_device_list);

        mDeviceName = (EditText)findViewById(R.id.edtNameDevice);
        mTvSkip = (TextView)findViewById(R.id.tvSkip);
        mTvOk = (TextView)findViewById(R.id.tvChange);


        mTvOk.setOnClickListener(this);
        mTvSkip.setOnClickListener(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String rootName = extras.getString("deviceName");
            mDeviceName.setText(rootName);
            // getInt yields 0 if the key is absent, matching the field's default.
            index = extras.getInt("index");
        }

        // Resizing the window for the soft keyboard keeps the OK and Skip labels visible instead
        // of hidden behind it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tvChange:
                // Blank input is rejected after trimming, so "   " counts as empty; a toast is
                // shown and the dialog stays open with no result set.
                if(mDeviceName.getText().toString().trim().equalsIgnoreCase("")) {
                    Toast.makeText(this, getResources().getString(R.string.please_enter_Device_Name), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The component on a result intent plays no part in routing; the caller only reads
                // the "deviceName" and "index" extras.
                Intent intent = new Intent(ActDialogRenameDevice.this, ActDeviceList.class);
                intent.putExtra("deviceName", mDeviceName.getText().toString().trim());
                intent.putExtra("index",index);
                setResult(RESULT_OK, intent);
                // The keyboard is hidden before closing so it does not stay on screen over the
                // caller.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // Going back finishes the activity, which delivers the result set just above.
                onBackPressed();
                break;
            case R.id.tvSkip:
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
