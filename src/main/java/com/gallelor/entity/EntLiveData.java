/*
 * One live reading tagged with the device address and probe number it came from, plus a
 * temperature and a timestamp. It can be built empty and filled through setters, or filled at once
 * through the four-argument constructor. Values are stored exactly as given.
 */
package com.gallelor.entity;

public class EntLiveData {

    private String deviceAddr;
    /**
     * Stored as given; no range check is made on the probe number, and it is 0 when never set.
     */
    private int probeNumber;
    private int temp;
    private long timeStamp;

    public EntLiveData() {
    }

    public EntLiveData(String deviceAddr, int probeNumber, int temp, long timeStamp) {
        this.deviceAddr = deviceAddr;
        this.probeNumber = probeNumber;
        this.temp = temp;
        this.timeStamp = timeStamp;
    }

    public String getDeviceAddr() {
        return deviceAddr;
    }

    public void setDeviceAddr(String deviceAddr) {
        this.deviceAddr = deviceAddr;
    }

    public int getProbeNumber() {
        return probeNumber;
    }

    public void setProbeNumber(int probeNumber) {
        this.probeNumber = probeNumber;
    }

    public int getTemp() {
        return temp;
    }

    public void setTemp(int temp) {
        this.temp = temp;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    @Override
    public String toString() {
        return "EntLiveData{" +
                "deviceAddr='" + deviceAddr + '\'' +
                ", probeNumber=" + probeNumber +
                ", temp=" + temp +
                ", timeStamp=" + timeStamp +
                '}';
    }
}
