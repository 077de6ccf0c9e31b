/*
 * Keeps the app's settings in one private SharedPreferences file as typed values under the key
 * constants, with one writer and one reader per setting. Every writer commits synchronously, so
 * the value is on disk when it returns, but the calling thread waits for the write and commit's
 * result is ignored. Every reader supplies its own default, used until a value is written: true
 * for setup done, Celsius and the pre-alarm temperature flag; false for the hint and database-copy
 * flags; 0 for numbers; and an empty string for text.
 */
package com.gallelor.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefUtils {

    public static final String HAD_SETUP = "HadSetUp";
    public static final String CHOOSING_DEVICE_ADDR = "ChoosingDeviceAddr";
    public static final String CHOOSING_PROBE_NUMBER = "ChoosingProbeNumber";
    public static final String USE_CASE_PROBE_HINT = "UseCaseProbeHint";
    public static final String USE_CASE_HISTORY_HINT = "UseCaseHistoryHint";
    /**
     * Stored as a boolean: true means Celsius, false Fahrenheit.
     */
    public static final String TEMP_UNIT = "TempUnit";
    public static final String SELECTED_SOUND_PATH = "SelectedSoundPath";
    public static final String SELECTED_LANGUAGE = "SelectedLanguage";
    public static final String DEVICE_SET_UP_ADDR = "DeviceSetUpAddr";
    public static final String DEVICE_SET_UP_TYPE = "DeviceSetUpType";
    public static final String DEVICE_SET_UP_NAME = "DeviceSetUpName";
    public static final String IS_PRE_ALARM_TEMP = "IsPreAlarmTemp";
    public static final String PRE_ALARM_TIME = "PreAlarmTime";
    public static final String PRE_ALARM_TEMP = "PreAlarmTemp";
    public static final String HAD_COPY_DB = "HAD_COPY_DB";

    /**
     * Every key lives in this one file; renaming it leaves values already stored under the old
     * name unread.
     */
    private static String PREF_NAME = "prefs";

    /**
     * MODE_PRIVATE keeps the file to this app. Android returns the same cached instance for a
     * given name, so calling this on each access is cheap.
     */
    private static SharedPreferences getPrefs(Context context){
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Overwrites any earlier value; the other writers follow the same edit-put-commit pattern.
     */
    public static void putHadSetup(Context context, boolean hadSetup){
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean(HAD_SETUP, hadSetup);
        editor.commit();
    }

    /**
     * Defaults to true, so before anything is written the app reads setup as already done.
     */
    public static boolean getHadSetup(Context context){
        return getPrefs(context).getBoolean(HAD_SETUP, true);
    }

    public static void putChoosingDeviceAddr(Context context, String addr){
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString(CHOOSING_DEVICE_ADDR, addr);
        editor.commit();
    }

    public static String getChoosingDeviceAddr(Context context){
        // Returns an empty string until a device address is stored.
        return getPrefs(context).getString(CHOOSING_DEVICE_ADDR, "");
    }

    public static void putChoosingProbeNumber(Context context, int probeNum){
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putInt(CHOOSING_PROBE_NUMBER, probeNum);
        editor.commit();
    }

    public static int getChoosingProbeNumber(Context context){
        // Defaults to probe 0, the first of the two probes the device helper handles.
        return getPrefs(context).getInt(CHOOSING_PROBE_NUMBER, 0);
    }

    public static void putUseCaseProbeHint(Context context, boolean useCaseProbeHint){
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean(USE_CASE_PROBE_HINT, useCaseProbeHint);
        editor.commit();
    }

    public static boolean isShowedUseCaseProbeHint(Context context){
        // False until putUseCaseProbeHint(true) is called, so on a fresh install the hint counts
        // as not yet shown.
        return getPrefs(context).getBoolean(USE_CASE_PROBE_HINT, false);
    }

    public static void putUseCaseHistoryHint(Context context, boolean useCaseHistoryHint){
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean(USE_CASE_HISTORY_HINT, useCaseHistoryHint);
        editor.commit();
    }

    public static boolean isShowedUseCaseHistoryHint(Context context){
        // Same pattern as the probe hint: false until set.
        return getPrefs(context).getBoolean(USE_CASE_HISTORY_HINT, false);
    }

    /**
     * Changes the unit TempUtils formats in on its next call, since TempUtils reads this value
     * each time.
     */
    public static void putIsCUnit(Context context, boolean isCUnit){
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean(TEMP_UNIT, isCUnit);
        editor.commit();
    }

    public static boolean getIsCUnit(Context context){
        // Defaults to Celsius.
        return getPrefs(context).getBoolean(TEMP_UNIT, true);
    }

    public static void putSelectedSoundPath(Context context, String path){
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString(SELECTED_SOUND_PATH, path);
        editor.commit();
    }

    public static String getSelectedSoundPath(Context context){
        // Empty until a sound path is stored.
        return getPrefs(context).getString(SELECTED_SOUND_PATH, "");
    }

    public static void putSelectedLanguage(Context context, int languageIndex){
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putInt(SELECTED_LANGUAGE, languageIndex);
        editor.commit();
    }

    public static int getSelectedLanguage(Context context){
        // Index 0 until a language is chosen; what each index means is decided by the callers.
        return getPrefs(context).getInt(SELECTED_LANGUAGE, 0);
    }

    public static void putDeviceAddrSetUp(Context context, String addr){
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString(DEVICE_SET_UP_ADDR, addr);
        editor.commit();
    }

    public static String getDeviceAddrSetUp(Context context){
        return getPrefs(context).getString(DEVICE_SET_UP_ADDR, "");
    }

    public static void putDeviceTypeSetUp(Context context, int typeIndex){
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putInt(DEVICE_SET_UP_TYPE, typeIndex);
        editor.commit();
    }

    public static int getDeviceTypeSetUp(Context context){
        // Type index defaults to 0.
        return getPrefs(context).getInt(DEVICE_SET_UP_TYPE, 0);
    }

    public static void putDeviceNameSetUp(Context context, String name){
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString(DEVICE_SET_UP_NAME, name);
        editor.commit();
    }

    public static String getDeviceNameSetUp(Context context){
        return getPrefs(context).getString(DEVICE_SET_UP_NAME, "");
    }

    public static void putPreAlarmTime(Context context, int time){
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putInt(PRE_ALARM_TIME, time);
        editor.commit();
    }

    public static int getPreAlarmTime(Context context){
        // 0 until a pre-alarm time is stored; the unit of the value is set by its callers.
        return getPrefs(context).getInt(PRE_ALARM_TIME, 0);
    }

    public static void putIsPreAlarmTemp(Context context, boolean isPreAlarmTemp){
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean(IS_PRE_ALARM_TEMP, isPreAlarmTemp);
        editor.commit();
    }

    public static boolean getIsPreAlarmTemp(Context context){
        // Defaults to true.
        return getPrefs(context).getBoolean(IS_PRE_ALARM_TEMP, true);
    }

    public static void putPreAlarmTemp(Context context, int temp){
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putInt(PRE_ALARM_TEMP, temp);
        editor.commit();
    }

    public static int getPreAlarmTemp(Context context){
        // Holds a plain int with no unit conversion; 0 until stored.
        return getPrefs(context).getInt(PRE_ALARM_TEMP, 0);
    }

    public static void putHadCopyDB(Context context, boolean hadCopyDB){
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean(HAD_COPY_DB, hadCopyDB);
        editor.commit();
    }

    public static boolean getHadCopyDB(Context context){
        // False until the database copy is recorded, so a fresh install reads it as not yet
        // copied.
        return getPrefs(context).getBoolean(HAD_COPY_DB, false);
    }

}
