/*
 * Alarm states a probe can be in; Probe starts at None.
 */
package com.gallelor.model;

public enum LevelAlarm {
    None,
    Lower,
    InRange,
    PreAlarm,
    Reach,
    Higher
}
