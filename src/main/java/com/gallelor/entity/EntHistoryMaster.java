/*
 * Holds one history record as a plain mutable bean: the no-argument constructor creates it empty
 * and setters fill it step by step. Nothing is checked or derived, so each getter returns exactly
 * what its setter last stored, or 0 or null when the setter was never called.
 */
package com.gallelor.entity;

/**
 * One cook's history record (a HistoryMaster row). Its samples are EntHistoryChild rows with the
 * same historyMasterId.
 */
public class EntHistoryMaster {

    /**
     * Numeric key of the record; it is the only field not kept as text.
     */
    private int id;
    /**
     * Temperatures, times, probe number and note are all plain strings, so any parsing, unit
     * handling or validation falls to the code that reads them.
     */
    private String deviceAddress, foodNameId, foodType, targetTemperature, timeStamp, totalTime,
            probeNumber, note;

    /**
     * Required for building the record through setters.
     */
    public EntHistoryMaster() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public void setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    public String getFoodNameId() {
        return foodNameId;
    }

    public void setFoodNameId(String foodNameId) {
        this.foodNameId = foodNameId;
    }

    public String getFoodType() {
        return foodType;
    }

    public void setFoodType(String foodType) {
        this.foodType = foodType;
    }

    public String getTargetTemperature() {
        return targetTemperature;
    }

    public void setTargetTemperature(String targetTemperature) {
        this.targetTemperature = targetTemperature;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    public String getProbeNumber() {
        return probeNumber;
    }

    public void setProbeNumber(String probeNumber) {
        this.probeNumber = probeNumber;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
