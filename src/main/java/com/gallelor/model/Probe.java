/*
 * Plain mutable state for one probe on a device: whether it is active, the food it is set to, its
 * current and target temperatures, alarm settings and a history id. It also holds nested objects
 * for initial properties, estimated time and a timer. ActLiveProbe reads the active flag, the
 * current temperature and the device target temperature. Nothing here checks the values, and
 * setters replace values without copying them.
 */
package com.gallelor.model;

public class Probe {

    private boolean isActive, isSmokeType, isAlarmActive;
    private String foodNameId, foodType;
    /**
     * All temperatures are plain ints with no unit attached; ActLiveProbe converts them through
     * TempUtils before display. Each one starts at 0 until it is set.
     */
    private int currentTemp, targetTempDevice, wantedTargetTempDevice, targetTempMin, targetTempMax;
    private int historyMasterId;
    /**
     * Starts at None, so a new probe reports no alarm level until one is set.
     */
    private LevelAlarm levelAlarm = LevelAlarm.None;
    /**
     * These three nested objects are created along with the probe, so their getters return a live
     * instance unless a setter has replaced it with null.
     */
    private InitProperties initProperties = new InitProperties();
    private EstimatingTime estimatingTime = new EstimatingTime();
    private GallelorTimer gallelorTimer = new GallelorTimer();

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        this.isActive = active;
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

    public int getCurrentTemp() {
        return currentTemp;
    }

    public void setCurrentTemp(int currentTemp) {
        this.currentTemp = currentTemp;
    }

    public int getTargetTempDevice() {
        return targetTempDevice;
    }

    public void setTargetTempDevice(int targetTemp) {
        this.targetTempDevice = targetTemp;
    }

    public int getWantedTargetTempDevice() {
        return wantedTargetTempDevice;
    }

    public void setWantedTargetTempDevice(int wantedTargetTempDevice) {
        this.wantedTargetTempDevice = wantedTargetTempDevice;
    }

    public int getTargetTempMin() {
        return targetTempMin;
    }

    public void setTargetTempMin(int targetTempLow) {
        this.targetTempMin = targetTempLow;
    }

    public int getTargetTempMax() {
        return targetTempMax;
    }

    public void setTargetTempMax(int targetTempHigh) {
        this.targetTempMax = targetTempHigh;
    }

    public boolean isSmokeType() {
        return isSmokeType;
    }

    public void setSmokeType(boolean smokeType) {
        this.isSmokeType = smokeType;
    }

    public boolean isAlarmActive() {
        return isAlarmActive;
    }

    public void setAlarmActive(boolean alarmActive) {
        isAlarmActive = alarmActive;
    }

    public InitProperties getInitProperties() {
        return initProperties;
    }

    public void setInitProperties(InitProperties initProperties) {
        this.initProperties = initProperties;
    }

    public LevelAlarm getLevelAlarm() {
        return levelAlarm;
    }

    public void setLevelAlarm(LevelAlarm levelAlarm) {
        this.levelAlarm = levelAlarm;
    }

    public EstimatingTime getEstimatingTime() {
        return estimatingTime;
    }

    public void setEstimatingTime(EstimatingTime estimatingTime) {
        this.estimatingTime = estimatingTime;
    }

    public GallelorTimer getGallelorTimer() {
        return gallelorTimer;
    }

    public void setGallelorTimer(GallelorTimer gallelorTimer) {
        this.gallelorTimer = gallelorTimer;
    }

    public int getHistoryMasterId() {
        return historyMasterId;
    }

    public void setHistoryMasterId(int historyMasterId) {
        this.historyMasterId = historyMasterId;
    }

    @Override
    public String toString() {
        return "Probe{" +
                "isActive=" + isActive +
                ", foodNameId='" + foodNameId + '\'' +
                ", foodType='" + foodType + '\'' +
                ", currentTemp=" + currentTemp +
                ", targetTempDevice=" + targetTempDevice +
                ", wantedTargetTempDevice=" + wantedTargetTempDevice +
                ", targetTempMin=" + targetTempMin +
                ", targetTempMax=" + targetTempMax +
                ", isSmokeType=" + isSmokeType +
                ", remainingTime=" + estimatingTime +
                ", gallelorTimer=" + gallelorTimer +
                '}';
    }
}
