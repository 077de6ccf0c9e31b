/*
 * Estimates the minutes until each active probe reaches its target, assuming the temperature keeps
 * rising at its average rate since the probe's first reading, and formats that estimate for
 * display. estimate runs on each BLE reading and stores its result on the probe; getRemainingTime
 * reads it back.
 */
package com.gallelor.controller;

import android.content.Context;
import android.util.Log;

import com.gallelor.R;
import com.gallelor.model.GallelorDevice;
import com.gallelor.model.Probe;
import com.gallelor.util.TempUtils;

public class RemainingTimeController {

    private static final String TAG = "RemainingTimeController";


    public static void estimate(Context context, GallelorDevice gallelorDevice) {
        double firstTemp, currentTemp, targetTemp ;
        
        for (Probe probe :gallelorDevice.getProbes()) {

            if (! probe.isActive())
                continue;

            // All three temperatures are converted the same way, so the differences between them
            // stay in one unit.
            firstTemp = TempUtils.getTemp(context, probe.getInitProperties().getTemp());
            currentTemp = TempUtils.getTemp(context, probe.getCurrentTemp());
            targetTemp =  TempUtils.getTemp(context, probe.getTargetTempDevice());

            Log.d(TAG, "estimate: firstTemp= " + firstTemp + ", firstTime = " + probe.getInitProperties().getTimeStamp());
            Log.d(TAG, "estimate: currentTemp= " + currentTemp + ", currentTime = " + System.currentTimeMillis());

            double distanceFromTarget = targetTemp - currentTemp;
            // Elapsed time since the first reading, converted below from milliseconds to minutes.
            double timeDiff = System.currentTimeMillis() - probe.getInitProperties().getTimeStamp();
            timeDiff = timeDiff / 1000;//seconds
            timeDiff = timeDiff / 60;//minutes

            //In the beginning, currentTemp might < firstTemp...
            double tempDiff = currentTemp - firstTemp;

            if (tempDiff > 0) {

                probe.getEstimatingTime().setDidTempIncrease(true);

                // Minutes left = distance to target × minutes per degree; for example, going from
                // 20 to 40 in 10 minutes with a target of 70 gives 30 × (10/20) = 15.
                int tempEstimatedTime = (int)Math.round(distanceFromTarget*(timeDiff/tempDiff));

                probe.getEstimatingTime().setRemainingTime(tempEstimatedTime);

            } else {
                // With no rise there is no rate, so the stored remaining time is left unchanged
                // and the flag makes getRemainingTime show the calculating text.
                probe.getEstimatingTime().setDidTempIncrease(false);
            }
        }
    }

    public static String getRemainingTime(Context context, Probe probe) {

        Log.d(TAG, "getRemainingTime: " + probe.getEstimatingTime().getRemainingTime());

        if (!probe.getEstimatingTime().isDidTempIncrease()) {
            return context.getResources().getString(R.string.calculating);
        }
        
        // Estimates above 90 display as ">90", and 1 or less, including negatives past target, as
        // "<1".
        if (probe.getEstimatingTime().getRemainingTime() > 90) {
            return ">90 " + context.getResources().getString(R.string.minute);
        } else {
            if (probe.getEstimatingTime().getRemainingTime() <= 1) {
                return "<1 " + context.getResources().getString(R.string.minute);
            } else {
                // Values from 2 to 90 show as "<N"; for example, 15 becomes "<15" followed by the
                // minute word.
                return "<" + probe.getEstimatingTime().getRemainingTime() + " " + context.getResources().getString(R.string.minute);
            }
        }
    }
}
