// Stand-in for the thermometer itself, a two-probe BLE cooking thermometer, which cannot be had
// here. A host (LaunchApp, a test) makes one from an android.bluetooth.BluetoothDevice (address and
// advertised name) and brings it into range; it advertises SERVICE. While connected it sends its
// 9-byte status frame on STATUS every second and right after a write; a 6-byte frame written on
// SETTINGS sets its targets and alarm flag. All timing runs on the main Looper.
package com.bluetooth.le;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Thermometer {

    public static final UUID SERVICE = UUID.fromString("fe551580-4180-8a02-ef2c-1b42a0ac3f83");
    static final UUID SETTINGS = UUID.fromString("fe551581-4180-8a02-ef2c-1b42a0ac3f83");
    static final UUID STATUS = UUID.fromString("fe551582-4180-8a02-ef2c-1b42a0ac3f83");

    private static final List<Thermometer> sInRange = new ArrayList<>();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final BluetoothDevice mDevice;
    /** Probe temperatures in °C; null when unplugged. */
    private final Integer[] mTemps = new Integer[2];
    /** Targets in °C; frames carry them in the shown unit. */
    private final int[] mTargets = new int[2];
    private boolean mAlarm;
    private boolean mFahrenheit;
    private FioTManager mLink;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            send();
            if (mLink != null) {
                mHandler.removeCallbacks(this);
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    public Thermometer(BluetoothDevice device) {
        mDevice = device;
    }

    public BluetoothDevice getDevice() {
        return mDevice;
    }

    public void comeIntoRange() {
        if (!sInRange.contains(this)) {
            sInRange.add(this);
        }
    }

    /** Also drops a link, which the app sees as onDisconnected. */
    public void goOutOfRange() {
        sInRange.remove(this);
        if (mLink != null) {
            FioTManager link = mLink;
            detach(link);
            link.lost();
        }
    }

    /** Takes every thermometer out of range without callbacks, for a fresh test. */
    public static void clear() {
        for (Thermometer thermometer : sInRange) {
            thermometer.mHandler.removeCallbacks(thermometer.mTick);
            thermometer.mLink = null;
        }
        sInRange.clear();
    }

    public void plug(int probe, int celsius) {
        mTemps[probe] = celsius;
    }

    public void unplug(int probe) {
        mTemps[probe] = null;
    }

    public void setTarget(int probe, int celsius) {
        mTargets[probe] = celsius;
    }

    public int getTarget(int probe) {
        return mTargets[probe];
    }

    public void setAlarm(boolean on) {
        mAlarm = on;
    }

    public boolean isAlarmOn() {
        return mAlarm;
    }

    /** The unit the thermometer shows and reports its readings and targets in. */
    public void setFahrenheit(boolean fahrenheit) {
        mFahrenheit = fahrenheit;
    }

    static List<Thermometer> allInRange() {
        return new ArrayList<>(sInRange);
    }

    static Thermometer inRange(String address) {
        for (Thermometer thermometer : sInRange) {
            if (thermometer.mDevice.getAddress().equalsIgnoreCase(address)) {
                return thermometer;
            }
        }
        return null;
    }

    /** One central at a time, like the real device. */
    boolean attach(FioTManager link) {
        if (mLink != null) {
            return false;
        }
        mLink = link;
        mHandler.postDelayed(mTick, 1000);
        return true;
    }

    void detach(FioTManager link) {
        if (mLink == link) {
            mLink = null;
            mHandler.removeCallbacks(mTick);
        }
    }

    /**
     * The settings frame: probe 0 target low, high byte; probe 1 target low, high byte, both in the
     * shown unit; flags with the alarm in bit 1; the sum of the first five bytes. A frame with a
     * wrong sum is ignored.
     */
    void onWrite(UUID uuid, byte[] frame) {
        if (!SETTINGS.equals(uuid) || frame.length != 6
                || frame[5] != (byte) (frame[0] + frame[1] + frame[2] + frame[3] + frame[4])) {
            return;
        }
        mTargets[0] = celsius((frame[0] & 0xFF) | (frame[1] & 0xFF) << 8);
        mTargets[1] = celsius((frame[2] & 0xFF) | (frame[3] & 0xFF) << 8);
        mAlarm = (frame[4] & 0x02) != 0;
        send();
    }

    /**
     * The status frame: each probe's temperature (0xFFFF when unplugged), then each target, all
     * low byte first in the shown unit; flags with °F in bit 0 and the alarm in bit 1.
     */
    private void send() {
        if (mLink == null) {
            return;
        }
        byte[] frame = new byte[9];
        for (int i = 0; i < 2; i++) {
            put(frame, 2 * i, mTemps[i] == null ? 0xFFFF : shown(mTemps[i]));
            put(frame, 4 + 2 * i, shown(mTargets[i]));
        }
        frame[8] = (byte) ((mFahrenheit ? 0x01 : 0) | (mAlarm ? 0x02 : 0));
        mLink.onFrame(STATUS, frame);
    }

    private int shown(int celsius) {
        return mFahrenheit ? Math.round(celsius * 9 / 5f + 32) : celsius;
    }

    private int celsius(int shown) {
        return mFahrenheit ? Math.round((shown - 32) * 5 / 9f) : shown;
    }

    private static void put(byte[] frame, int at, int value) {
        frame[at] = (byte) value;
        frame[at + 1] = (byte) (value >> 8);
    }
}
