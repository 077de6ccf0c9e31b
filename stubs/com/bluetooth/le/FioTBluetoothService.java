// Stand-in for the com.bluetooth.le BLE library, which no registry here serves: a GATT service
// and the characteristics the app uses in it.
package com.bluetooth.le;

import java.util.List;
import java.util.UUID;

public class FioTBluetoothService {

    final UUID mUuid;
    final List<FioTBluetoothCharacteristic> mCharacteristics;

    public FioTBluetoothService(String uuid, List<FioTBluetoothCharacteristic> characteristics) {
        mUuid = UUID.fromString(uuid);
        mCharacteristics = characteristics;
    }
}
