/*
 * Setup page that makes Bluetooth usable and then waits for the first scanned device whose address
 * is not yet saved in the database. onViewCreated, an accepted enable-Bluetooth prompt, the
 * runtime permission result and the return from location settings all lead to the same check of
 * the location and Bluetooth permissions. When both are granted the page registers with
 * CoreController for device events; otherwise the permission dialog is shown again. When
 * onFoundNewDevice reports a new device, its address, type and name go into PrefUtils for the next
 * page and the activity is told to move on. The listener is unregistered after advancing and again
 * in onDestroy.
 */
package com.gallelor.setup;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bluetooth.le.FioTBluetoothDevice;
import com.bluetooth.le.FioTScanManager;
import com.gallelor.R;
import com.gallelor.controller.AlarmType;
import com.gallelor.controller.CoreController;
import com.gallelor.database.RealmManager;
import com.gallelor.model.GallelorDevice;
import com.gallelor.util.GallelorDeviceHelper;
import com.gallelor.util.PrefUtils;

import java.util.ArrayList;

/**
 * Fragment to setup enable bluetooth
 */

public class FrgSetup4 extends FrgSetupBase implements CoreController.OnDeviceChangeListener {
    private static final String TAG = FrgSetup4.class.getSimpleName();
    /**
     * These codes let onActivityResult tell the enable-Bluetooth prompt from the location settings
     * screen; REQUEST_PERMISSIONS tags the runtime permission request.
     */
    private static final int REQUEST_CODE_BLUETOOTH_ON = 1313;
    private static final int REQUEST_LOCATION_ON = 1314;
    private static final int REQUEST_PERMISSIONS = 112;


    // Bluetooth Adapter Variable
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Results of the latest permission checks; each is re-read from ContextCompat right before it
     * is tested, so no callback relies on an earlier answer.
     */
    private boolean hasPermissionBluetooth;
    private boolean hasPermissionLocation;
    /**
     * Captured in onViewCreated for later callbacks that show toasts or close the wizard.
     */
    private Context mContext;
    private Activity mActivity;
    public static FioTScanManager mScanManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setup_4, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getContext();
        mActivity = getActivity();
        // getDefaultAdapter returns null on hardware without Bluetooth; the wizard can't go on
        // there, so the whole activity is closed.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            getActivity().finish();
        } else {
            if (!mBluetoothAdapter.isEnabled()) {
                // The system prompt asks the user to turn Bluetooth on; the answer arrives in
                // onActivityResult under REQUEST_CODE_BLUETOOTH_ON, which goes on to the
                // permission check.
                Intent enableBTIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBTIntent, REQUEST_CODE_BLUETOOTH_ON);
            } else {
                // Check permissions
                hasPermissionLocation = ContextCompat.checkSelfPermission(getContext(),
                        Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
                hasPermissionBluetooth = ContextCompat.checkSelfPermission(getContext(),
                        Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED;

                // Both permissions are needed before listening; if either is missing, the dialog
                // lets the user grant them or open location settings.
                if (hasPermissionLocation && hasPermissionBluetooth) {
                    // Wait for a new device before moving to the next page
                    CoreController.getInstance(getActivity()).registerOnDeviceChangeListener(this);
                } else {
                    showLocationPermissionDialog();
                }
            }
        }
    }

    /**
     * Offers two ways forward: OK asks for both permissions at runtime, answered in
     * onRequestPermissionsResult, and the neutral button opens the system location settings,
     * answered in onActivityResult. Neither path registers a listener until the re-check passes.
     */
    private void showLocationPermissionDialog() {
        new AlertDialog.Builder(getContext(), android.support.v7.appcompat.R.style.Theme_AppCompat_Light_Dialog_Alert)
                .setTitle(getContext().getResources().getString(R.string.location_permission_title))
                .setMessage(getContext().getResources().getString(R.string.location_permission_info))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Requested under REQUEST_PERMISSIONS, which is the code
                        // onRequestPermissionsResult matches on.
                        requestPermissions(
                                new String[]{
                                        Manifest.permission.ACCESS_FINE_LOCATION,
                                        Manifest.permission.BLUETOOTH
                                }, REQUEST_PERMISSIONS);
                    }
                })
                .setNeutralButton(R.string.location_permission_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent settingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(settingsIntent, REQUEST_LOCATION_ON);
                    }
                }).show();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i(TAG, "onRequestPermissionsResult requestCode " + requestCode + ", permissions " + permissions + ", grantResults " + grantResults);
        if (requestCode == REQUEST_PERMISSIONS) {
            // An empty grantResults means the request was interrupted. Only index 0 is read, which
            // is the location permission since it is listed first, and both permissions are then
            // re-read from the system before registering.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Check permissions
                hasPermissionLocation = ContextCompat.checkSelfPermission(mContext,
                        Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
                hasPermissionBluetooth = ContextCompat.checkSelfPermission(mContext,
                        Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED
                ;
                if (hasPermissionLocation && hasPermissionBluetooth) {
                    // Wait for a new device before moving to the next page
                    CoreController.getInstance(getActivity()).registerOnDeviceChangeListener(this);
                }
            } else {
                // On denial, the dialog shows again and waits for the user, since a request made
                // from here is denied at once once the user chose not to be asked again.
                showLocationPermissionDialog();
                Toast.makeText(mContext, getResources().getString(R.string.permission_bt_error), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult requestCode " + requestCode + ", resultCode " + resultCode + ", data " + data);
        if (requestCode == REQUEST_CODE_BLUETOOTH_ON) {
            if (resultCode == Activity.RESULT_OK) {
                Toast.makeText(mContext, getString(R.string.bluetooth_enabled), Toast.LENGTH_SHORT).show();

                // Check permissions
                hasPermissionLocation = ContextCompat.checkSelfPermission(getContext(),
                        Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
                hasPermissionBluetooth = ContextCompat.checkSelfPermission(getContext(),
                        Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED;

                if (hasPermissionLocation && hasPermissionBluetooth) {
                    // Wait for a new device before moving to the next page
                    CoreController.getInstance(getActivity()).registerOnDeviceChangeListener(this);
                } else {
                    showLocationPermissionDialog();
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // Declining the prompt ends the wizard, since no device can be found without
                // Bluetooth; any other result code is left unhandled.
                Toast.makeText(mContext, getString(R.string.bluetooth_disabled), Toast.LENGTH_SHORT).show();
                mActivity.finish();
            }
        } else if (requestCode == REQUEST_LOCATION_ON) {
            // The settings screen always returns RESULT_CANCELED, so the permissions are checked
            // again whatever it returns.
            hasPermissionLocation = ContextCompat.checkSelfPermission(getContext(),
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            hasPermissionBluetooth = ContextCompat.checkSelfPermission(getContext(),
                    Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED;

            if (hasPermissionLocation && hasPermissionBluetooth) {
                // Wait for a new device before moving to the next page
                CoreController.getInstance(getActivity()).registerOnDeviceChangeListener(this);
            } else {
                showLocationPermissionDialog();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes this page from CoreController's listeners so the controller stops calling back
        // into a destroyed page.
        CoreController.getInstance(getActivity()).unregisterOnDeviceChangeListener(this);
    }

    @Override
    public void onFoundNewDevice(FioTBluetoothDevice dev) {
        // Called by CoreController for each scanned device while this page is registered; the
        // decision is left to shouldNext.
        shouldNext(dev);
    }

    /**
     * synchronized so that device callbacks arriving together are handled one at a time. A device
     * whose address is already in the database is ignored, as is any callback after the page has
     * lost its activity or listener.
     */
    private synchronized void shouldNext(FioTBluetoothDevice dev){
        if (!RealmManager.hasExistingInDB(dev.getBluetoothDevice().getAddress())) {
            if (onClickNextListener != null && getActivity() != null) {
                // Stored before advancing because FrgSetup5 reads the address, type and name from
                // PrefUtils to fill in the name field and save the device.
                PrefUtils.putDeviceAddrSetUp(getContext(), dev.getBluetoothDevice().getAddress());
                PrefUtils.putDeviceTypeSetUp(getContext(), GallelorDeviceHelper.getDeviceType(dev.getBluetoothDevice().getName()));
                PrefUtils.putDeviceNameSetUp(getContext(), dev.getBluetoothDevice().getName());
                // Moves ActSetup to the next stage, which replaces this page; the removal and
                // unregistering that follow stop later devices from advancing the wizard again.
                onClickNextListener.onClickedNext();
                getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
                CoreController.getInstance(getActivity()).unregisterOnDeviceChangeListener(this);
            }
        }
    }

    /**
     * The other device events don't concern this page and are left empty.
     */
    @Override
    public void onReceiveData(GallelorDevice device, boolean isDataChanging) {

    }


    @Override
    public void onTimerUpdate(GallelorDevice device) {

    }

    @Override
    public void onDisconnected(GallelorDevice device) {

    }

    @Override
    public void onHadAlert(GallelorDevice device, AlarmType alarmType, ArrayList<String> alerts) {

    }
}
