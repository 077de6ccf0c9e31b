/*
 * Setup page where the user names the device picked on the previous page. It reads the type and
 * name from PrefUtils and shows them with a matching icon. On Next it checks the name, adds the
 * device to CoreController's list and the database, and then advances the wizard.
 */
package com.gallelor.setup;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.gallelor.R;
import com.gallelor.controller.CoreController;
import com.gallelor.database.RealmManager;
import com.gallelor.model.GallelorDevice;
import com.gallelor.util.GallelorDeviceHelper;
import com.gallelor.util.PrefUtils;

public class FrgSetup5 extends FrgSetupBase {

    private static final String TAG = FrgSetup5.class.getSimpleName();


    private EditText mEdDeviceName;
    private ImageView mIvDeviceIcon;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setup_5, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mEdDeviceName = view.findViewById(R.id.edDeviceName);
        mIvDeviceIcon = view.findViewById(R.id.imgDeviceIcon);

        // Final so the click listener saves the same type that chose the icon.
        final int deviceType = PrefUtils.getDeviceTypeSetUp(getContext());
        String deviceName = PrefUtils.getDeviceNameSetUp(getContext());
        mEdDeviceName.setText(deviceName);
        mEdDeviceName.setHint(deviceName);
        mIvDeviceIcon.setImageResource(GallelorDeviceHelper.getDeviceImage(deviceType));
        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String deviceName = mEdDeviceName.getText().toString();
                // A non-null string means the name is rejected; the error is shown on the field
                // and the wizard stays on this page.
                String errorStr = getErrorString(deviceName);
                if (errorStr != null) {
                    mEdDeviceName.setError(errorStr);
                }else {
                    saveInfoDB(deviceType, deviceName);
                    if (onClickNextListener != null) {
                        onClickNextListener.onClickedNext();
                    }
                }
            }
        });
    }

    private void saveInfoDB(int deviceType, String deviceName) {
        // The address is the one FrgSetup4 stored, so the saved device is the one found during the
        // scan.
        String deviceAddr = PrefUtils.getDeviceAddrSetUp(getContext());
        GallelorDevice gallelorDevice = new GallelorDevice(deviceAddr, deviceType, deviceName);
        CoreController.getInstance(getContext()).getGallelorDevices().add(gallelorDevice);
        RealmManager.saveDeviceIntoDB(gallelorDevice);
    }

    private String getErrorString(String deviceName) {
        // Accepts 1 to 25 characters: an empty field or a 26-character name gets an error, while a
        // 25-character name passes.
        if (deviceName.length() == 0) {
            return getString(R.string.alert_device_name_null);
        } else if (deviceName.length() > 25) {
            return getString(R.string.alert_device_name_length);
        }
        return null;
    }
}
