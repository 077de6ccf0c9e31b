/*
 * Counts down every enabled, unpaused probe timer once a second on a Handler loop, reports each
 * tick, and raises a one-time pre-alarm and a final alarm through its listener. The device list is
 * shared by reference with the caller, so probes added or changed elsewhere are seen on the next
 * tick. start begins the loop and destroy removes it.
 */
package com.gallelor.controller;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.gallelor.R;
import com.gallelor.model.GallelorDevice;
import com.gallelor.model.GallelorTimer;
import com.gallelor.model.Probe;
import com.gallelor.util.PrefUtils;

import java.util.ArrayList;

public class GallelorTimerTracker {

    private static final String TAG = "GallelorTimerTracker";
    private Context mContext;
    private ArrayList<GallelorDevice> mGallelorDevices;
    private Handler mTimerTrackingHandler;
    private OnGallelorTimerChangedListener mOnGallelorTimerChangedListener;

    protected GallelorTimerTracker(Context context,ArrayList<GallelorDevice> gallelorDevices, OnGallelorTimerChangedListener onChangeListener) {
        mContext=context;
        mGallelorDevices = gallelorDevices;
        mOnGallelorTimerChangedListener = onChangeListener;
        // Handler() binds to the looper of the constructing thread, so ticks and listener calls
        // run on that thread.
        mTimerTrackingHandler = new Handler();
    }

    protected void start() {
        Log.i(TAG, "Start tracking timer");

        mTimerTrackingHandler.post(new Runnable() {
            @Override
            public void run() {

                // The next tick is scheduled before any checks, so the loop keeps running even
                // while the device list is null.
                mTimerTrackingHandler.postDelayed(this, 1000);
                if (mGallelorDevices == null) return;

                for (GallelorDevice device : mGallelorDevices) {

                    if (device.getProbes() == null) continue;
                    for (Probe probe : device.getProbes()) {

                        GallelorTimer gallelorTimer = probe.getGallelorTimer();
                        if (gallelorTimer.isEnable() && !gallelorTimer.isPause()) {
                            // indexOf gives a 0-based position and adding 1 makes it 1-based; for
                            // example, the third probe becomes 3.
                            int probeNum = device.getProbes().indexOf(probe) + 1; //Get position of the probe starting from 1

                            Log.i(TAG, "Device " + device.getMacAddr() + ", probe = " + probeNum + ", time = " + gallelorTimer.getRemainingTime());
                            // A timer with time left loses one per tick; a timer at 0 is disabled
                            // and raises the final alarm, and being disabled keeps later ticks
                            // from reaching it again.
                            if (gallelorTimer.getRemainingTime() > 0) {

                                //Subtract gallelor Timer
                                long newTime = gallelorTimer.getRemainingTime() - 1;
                                gallelorTimer.setRemainingTime(newTime);

                                if (mOnGallelorTimerChangedListener != null) {
                                    mOnGallelorTimerChangedListener.onChanged(device);
                                }

                                // Fires on the first tick where the remaining time drops below the
                                // preference value; with a value of 60 it fires when 59 remains,
                                // and isAlertPreAlarm stops it from repeating.
                                if (PrefUtils.getPreAlarmTime(mContext) - gallelorTimer.getRemainingTime() > 0) {
                                    if (!gallelorTimer.isAlertPreAlarm()) {
                                        gallelorTimer.setAlertPreAlarm(true);
                                        Log.e(TAG, "Pre-alarm timer " + probeNum + " up");

                                        // The xxx placeholder in the string resource is replaced
                                        // by the probe number.
                                        String msg = mContext.getString(R.string.PreAlarmTimerIsUp).replace("xxx", probeNum + "");
                                        if (mOnGallelorTimerChangedListener != null) {
                                            mOnGallelorTimerChangedListener.onHadAlert(device, msg);
                                        }
                                    }
                                }

                            } else {
                                gallelorTimer.setEnable(false);
                                Log.e(TAG, "Timer " + probeNum + " up");

                                String msg = mContext.getString(R.string.TimerIsUp).replace("xxx", probeNum + "");

                                if (mOnGallelorTimerChangedListener != null) {
                                    mOnGallelorTimerChangedListener.onHadAlert(device, msg);
                                }
                            }
                        }
                    }
                }

            }
        });
    }

    /**
     * Removes every pending tick, so the loop stops.
     */
    protected void destroy() {
        if (mTimerTrackingHandler != null)
            mTimerTrackingHandler.removeCallbacksAndMessages(null);
    }

    protected interface OnGallelorTimerChangedListener {
        void onChanged(GallelorDevice gallelorDevice);
        void onHadAlert(GallelorDevice device, String msg);
    }
}
