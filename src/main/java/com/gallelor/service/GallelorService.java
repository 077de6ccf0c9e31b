/*
 * A started service that listens for CoreController device events while it runs. It turns
 * disconnects and temperature or timer alarms into a notification and, when no alarm dialog is
 * already showing, an ActDialogAlarm activity. It registers as listener in onStartCommand and
 * unregisters in onDestroy, both only if the CoreController singleton exists. CoreController's
 * showing-alarm flag is the shared state that gates the dialog: pushAlert sets it and launches the
 * dialog only while it is false. Binding is not offered, since onBind returns null.
 */
package com.gallelor.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.bluetooth.le.FioTBluetoothDevice;
import com.gallelor.R;
import com.gallelor.controller.AlarmType;
import com.gallelor.controller.CoreController;
import com.gallelor.controller.NotificationController;
import com.gallelor.dialog.ActDialogAlarm;
import com.gallelor.model.GallelorDevice;

import java.util.ArrayList;

public class GallelorService extends Service implements CoreController.OnDeviceChangeListener {
    private static final String TAG = "GallelorService";

    public GallelorService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "onBind: ");
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        Log.d(TAG, "onStartCommand: ");
        // Each start command registers again, so registering twice is left to CoreController to
        // handle.
        if (CoreController.getInstance() != null) {
            CoreController.getInstance().registerOnDeviceChangeListener(this);
        }

        // START_STICKY has the system recreate the service after it is killed, which runs
        // onStartCommand again and restores the listener.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: ");
        if (CoreController.getInstance() != null) {
            CoreController.getInstance().unregisterOnDeviceChangeListener(this);
        }

    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public void onFoundNewDevice(FioTBluetoothDevice device) {

    }

    @Override
    public void onReceiveData(GallelorDevice device, boolean isDataChanging) {
        Log.d(TAG, "onReceiveData: ");
    }

    @Override
    public void onTimerUpdate(GallelorDevice device) {

    }

    @Override
    public void onDisconnected(GallelorDevice device) {
        Log.d(TAG, "onDisconnected: ");
        // The type string "disconnected" travels as the alarmType extra, alongside "tempAlarm" and
        // "timerAlarm" from onHadAlert.
        pushAlert(device.getMacAddr(), "disconnected", device.getName() + " " + getApplicationContext().getString(R.string.is_Disconnected));
    }

    @Override
    public synchronized void onHadAlert(GallelorDevice device, AlarmType type, ArrayList<String> reasons) {
        Log.d(TAG, "onHadAlert: ");
        // A disconnect carries no reasons; onDisconnected has already raised its alert.
        if (type == AlarmType.Disconnected) return;
        String message;

        StringBuilder strBuilder = new StringBuilder();
        // Each reason goes on its own line, so ["high", "low"] gives "name: high\nlow\n". An empty
        // list gives just "name: ".
        for(String rs : reasons) {
            strBuilder.append(rs);
            strBuilder.append("\n");
        }

        String sType = "";
        if (type == AlarmType.TempAlarm) {
            sType = "tempAlarm";
        } else {
            sType = "timerAlarm";
        }
        message = device.getName() + ": " + strBuilder.toString();
        pushAlert(device.getMacAddr() ,sType, message);
    }

    /**
     * Synchronized on the service, like onHadAlert, so the check-then-set of the showing-alarm
     * flag can't let two dialogs start at once. The notification is posted on every call; the
     * dialog is started only when no alarm is marked as showing.
     */
    private synchronized void pushAlert(String macAddr, String type, String message) {
        Log.d(TAG, "pushAlert: ");
        NotificationController.getInstance(this).notify(getResources().getString(R.string.app_name), message);

        if (CoreController.getInstance() != null && !CoreController.getInstance().isShowingAlarm()) {
            CoreController.getInstance().setShowingAlarm(true);

            Intent intent = new Intent(getApplicationContext(), ActDialogAlarm.class);
            intent.putExtra("alarmDeviceAddr", macAddr);
            intent.putExtra("alarmType", type);
            intent.putExtra("alarmMsg", message);

            // The intent needs a new task because it is started from a Service context, not from
            // an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

}
