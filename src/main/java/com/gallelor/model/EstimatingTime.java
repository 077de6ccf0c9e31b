/*
 * Pairs a probe's estimated minutes left with whether its temperature has risen. Both fields start
 * at 0 and false and are changed only through their setters.
 */
package com.gallelor.model;

/**
 * Remaining-time estimate of a probe, in minutes. It is only shown once didTempIncrease is set.
 */
public class EstimatingTime {

    /**
     * No range is enforced, so zero or negative minutes are stored unchanged.
     */
    private int remainingTime;
    private boolean didTempIncrease;

    public EstimatingTime() {
    }

    public int getRemainingTime() {
        return remainingTime;
    }

    public void setRemainingTime(int remainingTime) {
        this.remainingTime = remainingTime;
    }

    public boolean isDidTempIncrease() {
        return didTempIncrease;
    }

    public void setDidTempIncrease(boolean didTempIncrease) {
        this.didTempIncrease = didTempIncrease;
    }

    @Override
    public String toString() {
        // Prints both fields for logging, such as EstimatingTime{remainingTime=12,
        // didTempIncrease=true}.
        return "EstimatingTime{" +
                "remainingTime=" + remainingTime +
                ", didTempIncrease=" + didTempIncrease +
                '}';
    }
}
