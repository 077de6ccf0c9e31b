/*
 * Holds one thermometer device as a Realm record plus its runtime state. Realm stores only the MAC
 * address as primary key, the type and the name; the connection manager, connection and alarm
 * flags, unit flag, last alert time and probe list are marked @Ignore and exist only in memory.
 * ActLiveProbe finds a device by its MAC address and reads its probes by list position.
 */
package com.gallelor.model;

import com.bluetooth.le.FioTManager;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;

public class GallelorDevice extends RealmObject {

    /**
     * Possible values of the type field, from 0 to 3.
     */
    public static final int BLAZE = 0;
    public static final int BLAZING = 1;
    public static final int SPARK = 2;
    public static final int PRIMASTER = 3;

    /**
     * Serves as the Realm primary key, so two stored devices cannot share an address.
     */
    @PrimaryKey
    private String macAddr;
    private int type;
    private String name;
    @Ignore
    private FioTManager fioTManager;
    @Ignore
    private boolean isConnected;
    @Ignore
    private boolean isDeviceAlarmActive;
    @Ignore
    private boolean isWantedAlarmActive;
    @Ignore
    private boolean isCUnit;
    @Ignore
    private long lastTimeAlert;
    @Ignore
    private ArrayList<Probe> probes;

    /**
     * Realm needs a public no-argument constructor to create objects when it reads records.
     */
    public GallelorDevice() {
    }

    /**
     * Sets only the address and the connection manager; type, name and probes are left unset.
     */
    public GallelorDevice(String macAddr, FioTManager fioTManager) {
        this.macAddr = macAddr;
        this.fioTManager = fioTManager;
    }

    /**
     * Sets only the address, type, alarm flag and probes; name and manager stay null.
     */
    public GallelorDevice(String macAddr, int type, boolean isDeviceAlarmActive, ArrayList<Probe> probes) {
        this.macAddr = macAddr;
        this.type = type;
        this.isDeviceAlarmActive = isDeviceAlarmActive;
        this.probes = probes;
    }

    public GallelorDevice(String macAddr, int type, String name) {
        this.macAddr = macAddr;
        this.type = type;
        this.name = name;
    }

    public FioTManager getFioTManager() {
        return fioTManager;
    }

    public void setFioTManager(FioTManager fioTManager) {
        this.fioTManager = fioTManager;
    }

    public boolean isConnected() {
        return isConnected;
    }

    public void setConnected(boolean connected) {
        isConnected = connected;
    }

    public String getMacAddr() {
        return macAddr;
    }

    public void setMacAddr(String macAddr) {
        this.macAddr = macAddr;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<Probe> getProbes() {
        return probes;
    }

    public boolean isDeviceAlarmActive() {
        return isDeviceAlarmActive;
    }

    public void setDeviceAlarmActive(boolean deviceAlarmActive) {
        isDeviceAlarmActive = deviceAlarmActive;
    }

    public boolean isWantedAlarmActive() {
        return isWantedAlarmActive;
    }

    public void setWantedAlarmActive(boolean wantedAlarmActive) {
        isWantedAlarmActive = wantedAlarmActive;
    }

    public long getLastTimeAlert() {
        return lastTimeAlert;
    }

    public void setLastTimeAlert(long lastTimeAlert) {
        this.lastTimeAlert = lastTimeAlert;
    }

    public boolean isCUnit() {
        return isCUnit;
    }

    public void setCUnit(boolean cUnit) {
        isCUnit = cUnit;
    }

    public void setProbes(ArrayList<Probe> probes) {
        this.probes = probes;
    }

    /**
     * Copies only the three stored fields, so the copy has no manager and no probes, and all of
     * its flags are false.
     */
    public GallelorDevice createCopy() {
        GallelorDevice gallelorDevice = new GallelorDevice();
        gallelorDevice.setMacAddr(macAddr);
        gallelorDevice.setName(name);
        gallelorDevice.setType(type);
        return gallelorDevice;
    }

    @Override
    public String toString() {
        return "GallelorDevice{" +
                "macAddr='" + macAddr + '\'' +
                ", type=" + type +
                ", name='" + name + '\'' +
                ", isConnected=" + isConnected +
                ", isDeviceAlarmActive=" + isDeviceAlarmActive +
                ", isWantedAlarmActive=" + isWantedAlarmActive +
                ", isCUnit=" + isCUnit +
                ", lastTimeAlert=" + lastTimeAlert +
                ", probes=" + probes +
                '}';
    }
}
