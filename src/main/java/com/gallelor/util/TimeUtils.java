/*
 * Formats a count of seconds as hours, minutes and seconds, each padded to two digits, with a
 * colon after the hours and a dot after the minutes. For example, 3725 is 1 h 2 min 5 s, giving
 * "01:02.05".
 */
package com.gallelor.util;

public class TimeUtils {

    public static String getTimerString(long timeInSeconds) {
        int second  = 0;
        int minute  = 0;
        int hour    = 0;

        // The long is cast to int, and hours have no upper cap, so 360000 seconds gives
        // "100:00.00".
        int iCallTime = (int)timeInSeconds;

        /** get hour */
        hour = iCallTime / 3600;
        iCallTime = iCallTime - hour * 3600;

        /** get minutes */
        minute = iCallTime / 60;
        iCallTime = iCallTime - minute * 60;

        /** get second */
        second = iCallTime;

        String str_hour;
        if(hour == 0) str_hour = "00:";
        else if(hour < 10) str_hour = "0" + hour + ":";
        else str_hour =   hour + ":";

        String str_minute;
        if(minute == 0) str_minute = "00.";
        else if(minute < 10) str_minute = "0" + minute + ".";
        else str_minute =  minute + ".";

        String str_second;
        if(second == 0) str_second = "00";
        else if(second < 10) str_second = "0" + second;
        else str_second =  second +"";


        return str_hour + str_minute + str_second;
    }
}
