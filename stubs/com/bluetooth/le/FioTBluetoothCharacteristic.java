// Stand-in for the com.bluetooth.le BLE library, which no registry here serves: a GATT
// characteristic the app uses, either notified by the device or written to it.
package com.bluetooth.le;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.UUID;

public class FioTBluetoothCharacteristic {

    private final BluetoothGattCharacteristic mCharacteristic;

    public FioTBluetoothCharacteristic(String uuid, boolean notify) {
        mCharacteristic = new BluetoothGattCharacteristic(UUID.fromString(uuid),
                notify ? BluetoothGattCharacteristic.PROPERTY_NOTIFY : BluetoothGattCharacteristic.PROPERTY_WRITE,
                notify ? BluetoothGattCharacteristic.PERMISSION_READ : BluetoothGattCharacteristic.PERMISSION_WRITE);
    }

    /** Its value is the last frame sent or received on it. */
    public BluetoothGattCharacteristic getCharacteristic() {
        return mCharacteristic;
    }
}
