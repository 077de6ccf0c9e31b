// Stand-in for the com.bluetooth.le BLE library, which no registry here serves: a scan filter on
// the advertised service UUID.
package com.bluetooth.le.scanner;

import android.os.ParcelUuid;

public class ScanFilter {

    private final ParcelUuid mServiceUuid;

    private ScanFilter(ParcelUuid serviceUuid) {
        mServiceUuid = serviceUuid;
    }

    public ParcelUuid getServiceUuid() {
        return mServiceUuid;
    }

    public static class Builder {
        private ParcelUuid mServiceUuid;

        public Builder setServiceUuid(ParcelUuid serviceUuid) {
            mServiceUuid = serviceUuid;
            return this;
        }

        public ScanFilter build() {
            return new ScanFilter(mServiceUuid);
        }
    }
}
