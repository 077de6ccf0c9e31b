/*
 * Plain holder for the state of a probe's countdown: enabled, paused, whether the pre-alarm has
 * alerted, and the remaining time as a long. Every field starts at false or 0, and the
 * two-argument constructor leaves the pause and pre-alarm flags false.
 */
package com.gallelor.model;

public class GallelorTimer {

    private boolean isEnable, isPause, isAlertPreAlarm;
    private long remainingTime;

    public GallelorTimer() {
    }

    public GallelorTimer(boolean isEnable, long remainingTime) {
        this.isEnable = isEnable;
        this.remainingTime = remainingTime;
    }

    public boolean isPause() {
        return isPause;
    }

    public void setPause(boolean pause) {
        isPause = pause;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public long getRemainingTime() {
        return remainingTime;
    }

    public void setRemainingTime(long remainingTime) {
        this.remainingTime = remainingTime;
    }

    public boolean isAlertPreAlarm() {
        return isAlertPreAlarm;
    }

    public void setAlertPreAlarm(boolean alertPreAlarm) {
        isAlertPreAlarm = alertPreAlarm;
    }
}
