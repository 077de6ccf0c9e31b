// Stand-in for the com.bluetooth.le BLE library, which no registry here serves: a device found by
// a scan.
package com.bluetooth.le;

import android.bluetooth.BluetoothDevice;

public class FioTBluetoothDevice {

    private final BluetoothDevice mBluetoothDevice;

    public FioTBluetoothDevice(BluetoothDevice bluetoothDevice) {
        mBluetoothDevice = bluetoothDevice;
    }

    public BluetoothDevice getBluetoothDevice() {
        return mBluetoothDevice;
    }
}
