// Stand-in for the com.bluetooth.le BLE library, which no registry here serves: a BLE scan. Each
// second while scanning it reports, on the main thread, every stand-in Thermometer in range whose
// advertised service matches one of the filters.
package com.bluetooth.le;

import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;

import com.bluetooth.le.scanner.ScanFilter;
import com.bluetooth.le.scanner.ScanResult;

import java.util.List;

public class FioTScanManager {

    private static final long SCAN_PERIOD = 1000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private List<ScanFilter> mFilters;
    private ScanManagerListener mListener;
    private boolean mScanning;

    private final Runnable mScan = new Runnable() {
        @Override
        public void run() {
            for (Thermometer thermometer : Thermometer.allInRange()) {
                if (!mScanning) {
                    return;
                }
                for (ScanFilter filter : mFilters) {
                    if (filter.getServiceUuid() == null || Thermometer.SERVICE.equals(filter.getServiceUuid().getUuid())) {
                        mListener.onFoundDevice(new FioTBluetoothDevice(thermometer.getDevice()), new ScanResult());
                        break;
                    }
                }
            }
            if (mScanning) {
                // Drops a pass posted by a listener's stop() and start(), so one chain runs.
                mHandler.removeCallbacks(this);
                mHandler.postDelayed(this, SCAN_PERIOD);
            }
        }
    };

    public void start(List<ScanFilter> filters, ScanSettings settings, ScanManagerListener listener) {
        mFilters = filters;
        mListener = listener;
        mScanning = true;
        mHandler.removeCallbacks(mScan);
        mHandler.post(mScan);
    }

    public void stop() {
        mScanning = false;
        mHandler.removeCallbacks(mScan);
    }

    public interface ScanManagerListener {
        void onFoundDevice(FioTBluetoothDevice device, ScanResult scanResult);

        void onScanFailed(int errorCode);
    }
}
