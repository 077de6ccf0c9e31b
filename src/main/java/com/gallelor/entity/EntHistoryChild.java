/*
 * One temperature sample that belongs to a history record: the owning record's id, a temperature
 * and a timestamp. The no-argument constructor leaves all three at 0 so they can be filled through
 * setters, while the three-argument one sets them at once.
 */
package com.gallelor.entity;

public class EntHistoryChild {


    private int historyMasterId;
    private int temp;
    private long timeStamp;

    public EntHistoryChild() {
    }

    public EntHistoryChild(int historyMasterId, int temp, int timeStamp) {
        this.historyMasterId = historyMasterId;
        this.temp = temp;
        // The int argument is widened into the long field.
        this.timeStamp = timeStamp;
    }

    public int getHistoryMasterId() {
        return historyMasterId;
    }

    public void setHistoryMasterId(int historyMasterId) {
        this.historyMasterId = historyMasterId;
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
        return "EntHistoryChild{" +
                "historyMasterId=" + historyMasterId +
                ", temp=" + temp +
                ", timeStamp=" + timeStamp +
                '}';
    }
}
