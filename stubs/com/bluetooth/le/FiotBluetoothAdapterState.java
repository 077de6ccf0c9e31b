// Stand-in for the com.bluetooth.le BLE library, which no registry here serves: reports the
// adapter's ACTION_STATE_CHANGED states (BluetoothAdapter.STATE_ON, STATE_OFF, ...).
package com.bluetooth.le;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class FiotBluetoothAdapterState {

    /** Registered on the application context, so it outlives the calling screen. */
    public void startListener(Context context, final FiotBluetoothAdapterStateListener listener) {
        context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                listener.onStateChanged(intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR));
            }
        }, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    public interface FiotBluetoothAdapterStateListener {
        void onStateChanged(int state);
    }
}
