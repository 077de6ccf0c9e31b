/*
 * Pairs a timestamp with a temperature and keeps a captured flag. The flag starts false and is set
 * only through setCaptured, whichever constructor is used.
 */
package com.gallelor.model;

public class InitProperties {

    private long timeStamp;
    private int temp;
    private boolean captured;

    public InitProperties() {
    }

    public InitProperties(long timeStamp, int temp) {
        this.timeStamp = timeStamp;
        this.temp = temp;
    }

    public boolean isCaptured() {
        return captured;
    }

    public void setCaptured(boolean captured) {
        this.captured = captured;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getTemp() {
        return temp;
    }

    public void setTemp(int temp) {
        this.temp = temp;
    }
}
