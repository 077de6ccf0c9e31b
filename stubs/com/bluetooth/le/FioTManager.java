// Stand-in for the com.bluetooth.le BLE library, which no registry here serves: a GATT link to one
// device. Here the device is a stand-in Thermometer in range; all callbacks come on the main
// thread, posted like the real stack's.
package com.bluetooth.le;

import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bluetooth.le.exception.CharacteristicNotFound;

import java.util.List;
import java.util.UUID;

public class FioTManager {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final FioTBluetoothDevice mDevice;
    private final List<FioTBluetoothService> mServices;
    private FioTConnectManagerListener mListener;
    private Thermometer mThermometer;
    private boolean mEnded;

    public FioTManager(Context context, FioTBluetoothDevice device, List<FioTBluetoothService> services) {
        mDevice = device;
        mServices = services;
    }

    public void setFioTConnectManagerListener(FioTConnectManagerListener listener) {
        mListener = listener;
    }

    public void connect() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mEnded) {
                    return;
                }
                Thermometer thermometer = Thermometer.inRange(mDevice.getBluetoothDevice().getAddress());
                if (thermometer == null || !thermometer.attach(FioTManager.this)) {
                    if (mListener != null) {
                        mListener.onConnectFail(BluetoothGatt.GATT_FAILURE);
                    }
                    return;
                }
                mThermometer = thermometer;
                if (mListener != null) {
                    mListener.onConnected();
                }
            }
        });
    }

    public boolean isConnected() {
        return mThermometer != null;
    }

    /** Closes the link; no callback follows. */
    public void end() {
        mEnded = true;
        if (mThermometer != null) {
            mThermometer.detach(this);
            mThermometer = null;
        }
    }

    public void writeWithQueue(String uuid, final byte[] value) throws CharacteristicNotFound {
        final FioTBluetoothCharacteristic characteristic = find(UUID.fromString(uuid));
        if (characteristic == null) {
            throw new CharacteristicNotFound();
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mThermometer != null) {
                    characteristic.getCharacteristic().setValue(value);
                    mThermometer.onWrite(characteristic.getCharacteristic().getUuid(), value);
                }
            }
        });
    }

    /** Called by the thermometer when it sends a frame on a characteristic. */
    void onFrame(UUID uuid, byte[] value) {
        FioTBluetoothCharacteristic characteristic = find(uuid);
        if (characteristic != null && mListener != null) {
            characteristic.getCharacteristic().setValue(value);
            mListener.onNotify(characteristic);
        }
    }

    /** Called by the thermometer when it drops the link. */
    void lost() {
        mThermometer = null;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onDisconnected(FioTManager.this);
                }
            }
        });
    }

    /** Looks only in the services the thermometer offers, as discovery would. */
    private FioTBluetoothCharacteristic find(UUID uuid) {
        for (FioTBluetoothService service : mServices) {
            if (service.mUuid.equals(Thermometer.SERVICE)) {
                for (FioTBluetoothCharacteristic c : service.mCharacteristics) {
                    if (c.getCharacteristic().getUuid().equals(uuid)) {
                        return c;
                    }
                }
            }
        }
        return null;
    }

    public interface FioTConnectManagerListener {
        void onReadRSSI(int rssi);

        void onConnected();

        void onDisconnected(FioTManager fioTManager);

        void onNotify(FioTBluetoothCharacteristic characteristic);

        void onConnectFail(int errorCode);

        void onRead(FioTBluetoothCharacteristic characteristic);
    }
}
