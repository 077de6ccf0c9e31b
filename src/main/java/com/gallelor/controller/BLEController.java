/*
 * Runs Bluetooth LE for a shared list of known devices. It enables the adapter, scans for
 * peripherals that advertise the configured service UUID, connects to the ones already stored in
 * the database and reports unknown ones. Each notification is then parsed into probe data. A
 * device's FioTManager, kept on its GallelorDevice, marks that a connection is under way. A
 * disconnect or a failed connect clears that manager and starts a new scan. All outcomes go to the
 * OnDeviceChangeListener, which may be null and is checked before every call.
 */
package com.gallelor.controller;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.ParcelUuid;
import android.util.Log;

import com.bluetooth.le.FioTBluetoothCharacteristic;
import com.bluetooth.le.FioTBluetoothDevice;
import com.bluetooth.le.FioTBluetoothService;
import com.bluetooth.le.FioTManager;
import com.bluetooth.le.FioTScanManager;
import com.bluetooth.le.FiotBluetoothAdapterState;
import com.bluetooth.le.FiotBluetoothInit;
import com.bluetooth.le.exception.CharacteristicNotFound;
import com.bluetooth.le.exception.NotFromActivity;
import com.bluetooth.le.exception.NotSupportBleException;
import com.bluetooth.le.scanner.ScanFilter;
import com.bluetooth.le.scanner.ScanResult;
import com.bluetooth.le.utils.ByteUtils;
import com.gallelor.database.RealmManager;
import com.gallelor.database.SQLiteManager;
import com.gallelor.model.GallelorDevice;
import com.gallelor.model.Probe;
import com.gallelor.util.Constants;
import com.gallelor.util.GallelorDeviceHelper;

import java.util.ArrayList;
import java.util.List;

public class BLEController {

    private final static String TAG = "BLEController";
    protected OnDeviceChangeListener mOnDeviceChangeListener;
    private Context mContext;
    /**
     * The caller's list. Scan results are matched against it by MAC address, and its entries are
     * changed in place: connected flag, manager and probe data.
     */
    private ArrayList<GallelorDevice> mGallelorDevices;
    /**
     * Non-null only between init completing and destroy. reScan treats null as meaning no scan is
     * running and goes through init instead.
     */
    private FioTScanManager mScanManager;
    /**
     * Created on the first init only, so later init calls do not register a second adapter-state
     * listener.
     */
    private FiotBluetoothAdapterState mFiotBluetoothAdapterState;

    public BLEController(Context context, ArrayList<GallelorDevice> gallelorDevices, OnDeviceChangeListener onDeviceChangeListener) {
        mContext = context;
        mGallelorDevices = gallelorDevices;
        mOnDeviceChangeListener = onDeviceChangeListener;
    }

    /**
     * Runs again on every STATE_ON. The mScanManager null check in completed() means only one scan
     * manager is created and only one scan is started, no matter how often init runs.
     */
    protected void init() {
        Log.d(TAG, "initBLE: ");

        try {
            FiotBluetoothInit.enable(mContext, new FiotBluetoothInit.FiotBluetoothInitListener() {
                @Override
                public void completed() {
                    Log.d(TAG, "completed: ");
                    if (mScanManager == null) {
                        mScanManager = new FioTScanManager();
                        startScan();

                        if (mOnDeviceChangeListener != null) {
                            // Success is reported only by the call that created the scan manager.
                            // When BLE is not supported, the catch below reports
                            // initComplete(false, -1) instead.
                            mOnDeviceChangeListener.initComplete(true, 0);
                        }
                    }
                }
            });
        } catch (NotSupportBleException e) {
            if (mOnDeviceChangeListener != null) {
                mOnDeviceChangeListener.initComplete(false, -1);
            }

            e.printStackTrace();
        } catch (NotFromActivity notFromActivity) {
            // A NotFromActivity exception is only printed; the listener gets no initComplete call
            // in that case.
            notFromActivity.printStackTrace();
        }

        if (mFiotBluetoothAdapterState == null) {
            // Your can observer bluetooth adapter state
            mFiotBluetoothAdapterState = new FiotBluetoothAdapterState();
            mFiotBluetoothAdapterState.startListener(mContext, new FiotBluetoothAdapterState.FiotBluetoothAdapterStateListener() {
                @Override
                public void onStateChanged(int state) {

                    if (state == BluetoothAdapter.STATE_ON) {
                        Log.d(TAG, "onStateChanged: ON");
                        init();
                    }

                    if (state == BluetoothAdapter.STATE_OFF) {
                        Log.d(TAG, "onStateChanged: OFF");
                        // Turning Bluetooth off tears down the scan and every connection; the next
                        // STATE_ON calls init again and rebuilds them.
                        destroy();
                    }
                }
            });
        }
    }

    /**
     * Stops scanning and ends each device's connection. Clearing each device's manager makes
     * isDeviceConnecting report false, so a later scan can reconnect the device.
     */
    protected void destroy() {
        Log.d(TAG, "destroy: ");
        if (mScanManager != null) {
            mScanManager.stop();
        }

        // Nulling the manager tells both completed() and reScan that a fresh scan manager must be
        // made.
        mScanManager = null;

        for (GallelorDevice gallelorDevice : mGallelorDevices) {
            if (gallelorDevice.getFioTManager() != null) {
                gallelorDevice.getFioTManager().end();
                gallelorDevice.setFioTManager(null);
                gallelorDevice.setConnected(false);
            }
        }
    }

    /**
     * Restarts the scan after a device drops. If the scan manager is gone because Bluetooth was
     * turned off, init is used instead, and it only starts a scan once the adapter is enabled
     * again.
     */
    private void reScan() {
        if (mScanManager != null) {
            mScanManager.stop();
            startScan();
        } else {
            init();
        }
    }


    private void startScan() {
        Log.d(TAG, "startScan: ");


        List<ScanFilter> scanFilters = new ArrayList<>();

        // The filter limits scan results to peripherals advertising BLE_SERVICE_UUID.
        ScanFilter scanFilter = new ScanFilter.Builder()
                .setServiceUuid(ParcelUuid.fromString(Constants.BLE_SERVICE_UUID))
                .build();

        scanFilters.add(scanFilter);

        try {
            // Results arrive through the listener. Exceptions from start are only printed, which
            // leaves no scan running.
            mScanManager.start(scanFilters, null, new FioTScanManager.ScanManagerListener() {
                @Override
                public void onFoundDevice(FioTBluetoothDevice fioTBluetoothDevice, ScanResult scanResult) {
                    processAfterFound(fioTBluetoothDevice);
                }

                @Override
                public void onScanFailed(int i) {
                    Log.d(TAG, "onScanFailed: ");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized, so calls on this controller run one at a time. connectDevice sets the device's
     * manager before it returns, so a second result for the same address finds that manager and is
     * skipped as a duplicate.
     */
    private synchronized void processAfterFound(FioTBluetoothDevice fioTBluetoothDevice) {
        Log.d(TAG, "processAfterFound: ");
        String macAddress = fioTBluetoothDevice.getBluetoothDevice().getAddress();

        /****
         * If the device when searching in the device list => call method connectDevice
         * to connect the device and then send them back to interface for display
         * vs info
         */
        if (RealmManager.hasExistingInDB(macAddress)) {
            if (!isDeviceConnecting(macAddress)) {
                Log.e(TAG, "processAfterFound: Connecting to " + macAddress);
                connectDevice(fioTBluetoothDevice);
            } else {
                Log.e(TAG, "processAfterFound: Found Duplicate");
            }
        }
        /**
         * If the device when searching is not in the list of devices when setup
         * is to return this device back to another interface to report to the user.
         */
        else {
            Log.e(TAG, "onFoundDevice: Found new device never set up");
            if (mOnDeviceChangeListener != null) {
                mOnDeviceChangeListener.onFoundNewDevice(fioTBluetoothDevice);
            }
        }
    }

    /**
     * Describes the service with one write characteristic (flag false) and one read characteristic
     * (flag true), then attaches a new FioTManager to the matching list entry and starts
     * connecting.
     */
    private synchronized void connectDevice(FioTBluetoothDevice fioTBluetoothDevice) {

        final String deviceName = fioTBluetoothDevice.getBluetoothDevice().getName();
        final String macAdd = fioTBluetoothDevice.getBluetoothDevice().getAddress();
        final ArrayList<FioTBluetoothService> services = new ArrayList<>();
        ArrayList<FioTBluetoothCharacteristic> characteristics = new ArrayList<>();

        characteristics.add(new FioTBluetoothCharacteristic(Constants.BLE_WRITE_CHARAC, false));
        characteristics.add(new FioTBluetoothCharacteristic(Constants.BLE_READ_CHARAC, true));
        services.add(new FioTBluetoothService(Constants.BLE_SERVICE_UUID, characteristics));

// First get the current device after finding exists in
// devices list.

        if (findDevicePositionInList(macAdd) == -1) {
            // The address is stored in the database but missing from the in-memory list. No
            // manager is set, so a later scan result for it goes through the same path again.
            Log.e(TAG, "connectDevice: CAN FOUND DEVICE");
            return;
        }
        final GallelorDevice gallelorDevice = mGallelorDevices.get(findDevicePositionInList(macAdd));
        final FioTManager fioTManager = new FioTManager(mContext.getApplicationContext(), fioTBluetoothDevice, services);
        // Set before connect(), so isDeviceConnecting already sees this device as in progress.
        gallelorDevice.setFioTManager(fioTManager);

        fioTManager.connect();

        fioTManager.setFioTConnectManagerListener(new FioTManager.FioTConnectManagerListener() {
            @Override
            public void onReadRSSI(int i) {

            }

            @Override
            public void onConnected() {
                Log.e(TAG, "onConnected: " + deviceName);
                gallelorDevice.setConnected(true);
                if (mOnDeviceChangeListener != null) {
                    mOnDeviceChangeListener.onConnected(gallelorDevice);
                }
            }

            @Override
            public void onDisconnected(FioTManager fiotManager) {
                Log.e(TAG, "onDisconnected: " + deviceName);
                gallelorDevice.setConnected(false);
                // Deactivates the probes, removes their live data and drops the manager, so the
                // next scan result for this address can connect again.
                clearDeviceData(gallelorDevice);
                if (mOnDeviceChangeListener != null) {
                    mOnDeviceChangeListener.onDisconnected(gallelorDevice);
                }
                // Scanning restarts so the device reconnects when it advertises again.
                reScan();
            }

            @Override
            public void onNotify(FioTBluetoothCharacteristic fioTBluetoothCharacteristic) {
                Log.i(TAG, "onNotify:  " + deviceName);
                Log.i(TAG, "onNotify: " + ByteUtils.toHexString(fioTBluetoothCharacteristic.getCharacteristic().getValue()));
                // These values stay at zero and false unless the device has exactly two probes.
                // They snapshot the state before parsing so it can be compared afterward.
                int oldTemp1 = 0;
                int oldTemp2 = 0;

                boolean oldStateProbe1 = false;
                boolean oldStateProbe2 = false;

                if (gallelorDevice.getProbes() != null && gallelorDevice.getProbes().size() == 2) {
                    oldTemp1 = gallelorDevice.getProbes().get(0).getCurrentTemp();
                    oldTemp2 = gallelorDevice.getProbes().get(1).getCurrentTemp();

                    oldStateProbe1 = gallelorDevice.getProbes().get(0).isActive();
                    oldStateProbe2 = gallelorDevice.getProbes().get(1).isActive();
                }

                // parse receives the device and the raw bytes. The probe values read after it are
                // compared with the snapshot taken before it.
                GallelorDeviceHelper.parse(gallelorDevice, fioTBluetoothCharacteristic.getCharacteristic().getValue());

                int newTemp1 = 0;
                int newTemp2 = 0;

                boolean newStateProbe1 = false;
                boolean newStateProbe2 = false;

                if (gallelorDevice.getProbes() != null && gallelorDevice.getProbes().size() == 2) {
                    newTemp1 = gallelorDevice.getProbes().get(0).getCurrentTemp();
                    newTemp2 = gallelorDevice.getProbes().get(1).getCurrentTemp();

                    newStateProbe1 = gallelorDevice.getProbes().get(0).isActive();
                    newStateProbe2 = gallelorDevice.getProbes().get(1).isActive();
                }

                // report whether the probe data changed since the last notification
                if (oldTemp1 == newTemp1 && oldTemp2 == newTemp2 && oldStateProbe1 == newStateProbe1 && oldStateProbe2 == newStateProbe2 && (newStateProbe1 || newStateProbe2)) {

                    if (mOnDeviceChangeListener != null) {
                        mOnDeviceChangeListener.onReceivedData(gallelorDevice, false);
                    }
                } else {
                    if (mOnDeviceChangeListener != null) {
                        mOnDeviceChangeListener.onReceivedData(gallelorDevice, true);
                    }
                }
            }

            @Override
            public void onConnectFail(int errorCode) {
                Log.e(TAG, "onConnectFail: " + deviceName);
                // Unlike onDisconnected, a failed connect does not notify the listener; it only
                // resets the device and rescans.
                gallelorDevice.setConnected(false);
                clearDeviceData(gallelorDevice);
                reScan();
            }

            @Override
            public void onRead(FioTBluetoothCharacteristic fioTBluetoothCharacteristic) {

            }


        });


    }

    /**
     * Marks each probe inactive and removes its live-data row, keyed by the device's MAC and the
     * probe's index. It then drops the manager.
     */
    private void clearDeviceData(GallelorDevice gallelorDevice) {
        if (gallelorDevice.getProbes() != null) {
            for (Probe probe : gallelorDevice.getProbes()) {
                probe.setActive(false);
                SQLiteManager.getInstance().removeLiveData(gallelorDevice.getMacAddr(), gallelorDevice.getProbes().indexOf(probe));
            }
        }

        if (gallelorDevice.getFioTManager() != null) {
            gallelorDevice.setFioTManager(null);
        }
    }

    /**
     * Returns the index of the first entry whose MAC matches, ignoring case, or -1 when none does.
     */
    private int findDevicePositionInList(String macAdd) {
        int i = -1;
        for (GallelorDevice d : mGallelorDevices) {
            if (macAdd.equalsIgnoreCase(d.getMacAddr())) {
                return mGallelorDevices.indexOf(d);
            }
        }

        return i;
    }

    /**
     * True when a matching entry holds a manager, whether it is still connecting or already
     * connected.
     */
    private boolean isDeviceConnecting(String macAdd) {
        boolean isConnect = false;
        for (GallelorDevice d : mGallelorDevices) {
            if (macAdd.equalsIgnoreCase(d.getMacAddr())) {
                if (d.getFioTManager() == null) {
                    isConnect = false;
                } else {
                    isConnect = true;
                    break;
                }
            }
        }

        return isConnect;
    }

    /**
     * Returns false without writing when there is no manager or it is not connected. Otherwise the
     * converted device bytes are queued on the write characteristic. If CharacteristicNotFound is
     * thrown it is only printed and the method still returns true.
     */
    protected boolean writeData(GallelorDevice gallelorDevice) {
        Log.d(TAG, "writeData: ");
        final FioTManager fioTManager = gallelorDevice.getFioTManager();

        if (fioTManager == null || !fioTManager.isConnected()) {
            return false;
        }

        try {
            fioTManager.writeWithQueue(Constants.BLE_WRITE_CHARAC, GallelorDeviceHelper.convert(gallelorDevice));
        } catch (CharacteristicNotFound characteristicNotFound) {
            characteristicNotFound.printStackTrace();
        }

        return true;
    }

    /**
     * initComplete receives (true, 0) after the first scan starts and (false, -1) when BLE is not
     * supported.
     */
    protected interface OnDeviceChangeListener {
        void initComplete(boolean isSuccess, int error);

        void onFoundNewDevice(FioTBluetoothDevice fioTBluetoothDevice);

        void onConnected(GallelorDevice gallelorDevice);

        void onDisconnected(GallelorDevice gallelorDevice);

        void onReceivedData(GallelorDevice gallelorDevice, boolean isDataChanging);
    }
}
