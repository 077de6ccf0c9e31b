/*
 * Turns probe temperatures into alarm messages. A message is produced only when a probe's alarm
 * level, which is stored on the Probe itself, changes. Normal-mode probes move through None,
 * PreAlarm and Reach using a pre-alarm margin from preferences. Smoke-mode probes move through
 * Lower, InRange and Higher using their min and max. Each change yields a string resource with the
 * probe's 1-based number filled in.
 */
package com.gallelor.controller;

import android.content.Context;

import com.gallelor.R;
import com.gallelor.model.GallelorDevice;
import com.gallelor.model.LevelAlarm;
import com.gallelor.model.Probe;
import com.gallelor.util.PrefUtils;

import java.util.ArrayList;

public class GallelorTemperatureTracker {
    private static final String TAG = "GallelorTemperatureTracke";

    /**
     * These constants are string resource ids, not temperatures.
     */
    public static final int TEMPERATURE_LOWER = R.string.TempLowerMinSet;
    public static final int TEMPERATURE_IN_RANGE = R.string.TempInRange;
    public static final int TEMPERATURE_HIGHER = R.string.TempHigherMaxSet;

    public static final int TEMPERATURE_REACH = R.string.TempReach;
    public static final int TEMPERATURE_PRE_ALARM_REACH = R.string.TempPreAlarmReach;

    /**
     * Tracks the temperature of each active probe and returns the alarm
     * messages for probes whose alarm level has just changed.
     */
    public static ArrayList<String> checkAlarm(Context context, GallelorDevice gallelorDevice) {
        final ArrayList<String> listAlarms = new ArrayList<>();

        // A probe is checked only when it is active and at least 3000 ms have passed since its
        // init properties' timestamp. Otherwise its level is left as it is.
        for (final Probe probe : gallelorDevice.getProbes()) {
            //check if probe is inactive or just initialized properties
            //if yes => do nothing
            if (probe.isActive() && (System.currentTimeMillis() - probe.getInitProperties().getTimeStamp() >= 3000)) {
                //If probe is NORMAL MODE
                if (!probe.isSmokeType()) {
                    if (checkAlarmNormalMode(context, probe)) {
                        // The probe's list index goes into the message, so the first probe is
                        // numbered 1.
                        listAlarms.add(getAlarmContent(context, probe, gallelorDevice.getProbes().indexOf(probe)));
                    }
                }
                //if probe is Smoke mode
                else {
                    if (checkAlarmSmokeMode(probe)) {
                        listAlarms.add(getAlarmContent(context, probe, gallelorDevice.getProbes().indexOf(probe)));
                    }
                }
            }
        }

        return listAlarms;
    }


    /**
     * Function check alarm in normal mode (not smoke)
     */
    private static boolean checkAlarmNormalMode(Context context, Probe probe) {
        // Example with target 70 and margin 5: 64 sets None with no alarm. 66 after None gives
        // PreAlarm and returns true. 70 or more gives Reach and returns true, once. Staying at 72
        // returns false. Falling to 60 resets to None without an alarm, so the cycle can repeat. A
        // jump from None straight to 70 or more goes directly to Reach.
        final int preAlarmTemp = PrefUtils.getPreAlarmTemp(context);

        if (probe.getCurrentTemp() < probe.getTargetTempDevice() - preAlarmTemp) {
            probe.setLevelAlarm(LevelAlarm.None);
        } else if (probe.getLevelAlarm() == LevelAlarm.None
                && probe.getCurrentTemp() >= probe.getTargetTempDevice() - preAlarmTemp
                && probe.getCurrentTemp() < probe.getTargetTempDevice()) {
            probe.setLevelAlarm(LevelAlarm.PreAlarm);
            return true;
        } else if (probe.getLevelAlarm() != LevelAlarm.Reach &&
                probe.getCurrentTemp() >= probe.getTargetTempDevice()) {
            probe.setLevelAlarm(LevelAlarm.Reach);
            return true;
        }
        return false;
    }

    /**
     * Function in smoke mode
     */
    private static boolean checkAlarmSmokeMode(Probe probe) {
        // Example with min 100 and max 120: 95 gives Lower, 110 gives InRange and 125 gives
        // Higher. Each band is reported once on entry and stays silent while the temperature
        // remains in it.
        if (probe.getLevelAlarm() != LevelAlarm.Lower &&
                probe.getCurrentTemp() < probe.getTargetTempMin()) {
            probe.setLevelAlarm(LevelAlarm.Lower);
            return true;
        } else if (probe.getLevelAlarm() != LevelAlarm.InRange
                && probe.getCurrentTemp() >= probe.getTargetTempMin()
                && probe.getCurrentTemp() < probe.getTargetTempMax()) {
            probe.setLevelAlarm(LevelAlarm.InRange);
            return true;
        } else if (probe.getLevelAlarm() != LevelAlarm.Higher
                && probe.getCurrentTemp() >= probe.getTargetTempMax()) {
            probe.setLevelAlarm(LevelAlarm.Higher);
            return true;
        }

        return false;
    }

    /**
     * Get message content based on level alarm
     */
    private static String getAlarmContent(Context context, Probe probe, int probePosition) {
        // A level with no case, such as None, leaves the message empty. checkAlarm only calls this
        // right after a level was set, so that case does not come from there.
        String alarmContent = "";
        switch (probe.getLevelAlarm()) {
            case Lower:
                alarmContent = context.getString(TEMPERATURE_LOWER);
                break;

            case InRange:
                alarmContent = context.getString(TEMPERATURE_IN_RANGE);
                break;

            case Higher:
                alarmContent = context.getString(TEMPERATURE_HIGHER);
                break;

            case Reach:
                alarmContent = context.getString(TEMPERATURE_REACH);
                break;

            case PreAlarm:
                alarmContent = context.getString(TEMPERATURE_PRE_ALARM_REACH);
                break;

            default:
                break;
        }

        //replace probe id
        alarmContent = alarmContent.replace("xxx", "" + (probePosition + 1));

        // The xxx placeholder becomes the 1-based probe number; for example, index 1 becomes "2".
        return alarmContent;
    }
}
