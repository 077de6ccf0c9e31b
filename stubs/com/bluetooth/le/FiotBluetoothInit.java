// Stand-in for the com.bluetooth.le BLE library, which no registry here serves: makes sure
// Bluetooth is on, asking the user to turn it on when it is off.
package com.bluetooth.le;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;

import com.bluetooth.le.exception.NotFromActivity;
import com.bluetooth.le.exception.NotSupportBleException;

public class FiotBluetoothInit {

    private static final int REQUEST_ENABLE_BT = 1001;

    /**
     * Calls completed() at once when the adapter is on; otherwise only asks, and the caller learns
     * of STATE_ON from FiotBluetoothAdapterState.
     */
    public static void enable(Context context, FiotBluetoothInitListener listener)
            throws NotSupportBleException, NotFromActivity {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            throw new NotSupportBleException();
        }
        if (!(context instanceof Activity)) {
            throw new NotFromActivity();
        }
        if (adapter.isEnabled()) {
            listener.completed();
        } else {
            ((Activity) context).startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
        }
    }

    public interface FiotBluetoothInitListener {
        void completed();
    }
}
