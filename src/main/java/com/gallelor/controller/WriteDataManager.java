/*
 * Writes a GallelorDevice's settings through BLEController, then polls on a Handler tied to the
 * thread that calls start until every active probe reports the wanted target temperature. Checks
 * run every 200 ms. After 2000 ms of misses the data is sent once more, and at 4000 ms the attempt
 * ends with onFailed "Time out". Success, timeout and a refused write each end with a call to the
 * OnWriteDataListener. stop relies on start having created the Handler.
 */
package com.gallelor.controller;

import android.os.Handler;
import android.util.Log;

import com.gallelor.model.GallelorDevice;
import com.gallelor.model.Probe;

public class WriteDataManager {

    private static final String TAG = "WriteDataManager";

    private static final int RETRY_TIME = 2000;
    private static final int MAX_TIMEOUT = 4000;
    private static final int STEP_TIMEOUT = 200;

    /**
     * Milliseconds of polling so far; for a new instance it starts at 0 and grows only by
     * STEP_TIMEOUT on each miss.
     */
    private int mCurrentTime;
    private Handler mHandler;

    private GallelorDevice mGallelorDevice;
    private BLEController mBleController;
    private OnWriteDataListener mListener;

    public WriteDataManager(BLEController bleController, GallelorDevice gallelorDevice, OnWriteDataListener l) {
        mBleController = bleController;
        mGallelorDevice = gallelorDevice;
        mListener = l;
    }

    public void start() {
        mHandler = new Handler();
        // The first check is queued before the write, so a refused write can cancel it through
        // stop in sendData.
        mHandler.post(runnableCode);
        sendData();
    }

    public void stop() {
        mHandler.removeCallbacks(runnableCode);
    }

    private void sendData() {
        if (!mBleController.writeData(mGallelorDevice)) {
            stop();
            mListener.onFailed(mGallelorDevice, "Can not send to disconnect device");
        }
    }

    private Runnable runnableCode = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "Tracking response from device: wasted time: " + mCurrentTime);
            // Trace: 20 misses bring the counter to 4000, so the 21st run, about 4 s in, takes the
            // timeout branch.
            if (mCurrentTime < MAX_TIMEOUT) {
                if (isReceivedRightData()) {
                    mListener.onSuccess(mGallelorDevice);
                    mHandler.removeCallbacks(this);
                    return;
                } else {
                    mCurrentTime += STEP_TIMEOUT;
                    mHandler.postDelayed(this, STEP_TIMEOUT);
                }
                // Exact equality is reached once, on the tenth miss, because the counter grows by
                // 200 from 0 and only a miss gets here; the resend then happens only once.
                if (mCurrentTime == RETRY_TIME) {
                    Log.e(TAG, "Re-try send data to device");
                    sendData();
                }
            } else {
                mListener.onFailed(mGallelorDevice, "Time out");
                mHandler.removeCallbacks(this);
            }
        }
    };

    /**
     * Counts active probes and how many of them report the wanted target; inactive probes are
     * ignored, and with no active probe 0 equals 0, so the check passes.
     */
    private boolean isReceivedRightData() {
        Log.d(TAG, "isReceivedRightData: mGallelorDevice: ");
        int active = 0;
        int success = 0;
        for (Probe probe : mGallelorDevice.getProbes()) {
            if (probe.isActive()) {
                active += 1;
                if (probe.getTargetTempDevice() == probe.getWantedTargetTempDevice()) {
                    success += 1;
                }
                Log.d(TAG, "isReceivedRightData: target: " + probe.getTargetTempDevice() + ", wanted: " + probe.getWantedTargetTempDevice());
            }
        }
        Log.d(TAG, "isReceivedRightData: active = " + active + ", receive right = " + success);
        return active == success;
    }

    public interface OnWriteDataListener {
        void onSuccess(GallelorDevice gallelorDevice);

        void onFailed(GallelorDevice gallelorDevice, String message);
    }

}
