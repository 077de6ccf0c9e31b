/*
 * Names the three kinds of alarm: a lost connection, a temperature alarm and a timer alarm.
 */
package com.gallelor.controller;

public enum AlarmType {
    Disconnected,
    TempAlarm,
    TimerAlarm
}
