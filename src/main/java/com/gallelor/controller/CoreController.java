/*
 * Central singleton that loads the saved devices, starts Bluetooth handling and a once-a-second
 * timer countdown over that same device list, and passes their events on to registered screen
 * listeners. init must run before listeners register or any device method is called, because it
 * creates the listener list, the device list, the BLE controller and the timer tracker; destroy
 * tears all of them down. Each received reading goes to the listeners first, then is checked for
 * temperature alarms, saved to history and used to re-estimate the remaining cook time, in that
 * order. Disconnects and timer events become alerts tagged with an AlarmType.
 */
package com.gallelor.controller;

import android.content.Context;
import android.util.Log;

import com.bluetooth.le.FioTBluetoothDevice;
import com.gallelor.database.RealmManager;
import com.gallelor.database.SQLiteManager;
import com.gallelor.interfaces.OnInitBLEListener;
import com.gallelor.model.GallelorDevice;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class CoreController {

    private static final String TAG = "CoreController";

    /**
     * Holds the one instance, which keeps the Context from its first creation; later
     * getInstance(Context) calls ignore their argument.
     */
    private static CoreController mInstance;

    private Context mContext;
    private ArrayList<GallelorDevice> mGallelorDevices;
    private BLEController mBleController;
    private CopyOnWriteArrayList<OnDeviceChangeListener> mOnDeviceChangeListeners;
    private GallelorTimerTracker mGallelorTimerTracker;

    public boolean isShowingAlarm = false;
    private ArrayList<String> mAlertList;


    private CoreController(Context context) {
        mContext = context;
    }

    // It is usually a good idea to do lazy initialization of the singleton instance.
    public static CoreController getInstance(Context context) {

        if (mInstance == null) {
            mInstance = new CoreController(context);
        }

        return mInstance;
    }

    /**
     * Returns null until getInstance(Context) has run once.
     */
    public static CoreController getInstance() {
        return mInstance;
    }

    /**
     * Returns the same list object the BLE controller and timer tracker were given, so changes
     * made through it are seen by both; it is null before init.
     */
    public ArrayList<GallelorDevice> getGallelorDevices() {
        return mGallelorDevices;
    }

    /**
     * Compares MAC addresses case-insensitively and returns the first match, or null when no
     * device matches.
     */
    public GallelorDevice getGallelorDevice(String address) {
        for (GallelorDevice gallelorDevice : mGallelorDevices) {
            if (address.equalsIgnoreCase(gallelorDevice.getMacAddr())) {
                return gallelorDevice;
            }
        }
        return null;
    }

    public boolean isShowingAlarm() {
        return isShowingAlarm;
    }

    public void setShowingAlarm(boolean showingAlarm) {
        isShowingAlarm = showingAlarm;
    }

    /**
     * The listener list exists only after init, so registration must come after it.
     */
    public void registerOnDeviceChangeListener(OnDeviceChangeListener onDeviceChangeListener) {
        Log.d(TAG, "registerOnDeviceChangeListener: ");
        mOnDeviceChangeListeners.add(onDeviceChangeListener);
    }

    public void unregisterOnDeviceChangeListener(OnDeviceChangeListener onDeviceChangeListener) {
        Log.d(TAG, "unregisterOnDeviceChangeListener: ");
        mOnDeviceChangeListeners.remove(onDeviceChangeListener);
    }

    public void init(final OnInitBLEListener onInitBLEListener) {

        // Recreated on every init, so listeners registered before a re-init are dropped. A screen
        // may register or unregister on another thread while events are dispatched, so each loop
        // runs over a snapshot of the list.
        mOnDeviceChangeListeners = new CopyOnWriteArrayList<>();

        // This one list object is handed to both the BLE controller and the timer tracker, so all
        // three work on the same devices.
        mGallelorDevices = RealmManager.getAllDevicesInDB();
        // The BLE callbacks below pass events to every registered listener; the methods marked
        // synchronized lock on this anonymous callback object, so a disconnect and a data reading
        // are never handled at the same time.
        mBleController = new BLEController(mContext, mGallelorDevices, new BLEController.OnDeviceChangeListener() {
            @Override
            public void onFoundNewDevice(FioTBluetoothDevice device) {

                for (OnDeviceChangeListener onDeviceChangeListener : mOnDeviceChangeListeners) {
                    onDeviceChangeListener.onFoundNewDevice(device);
                }
            }

            // Connections are not passed on to listeners.
            @Override
            public void onConnected(GallelorDevice device) {
            }

            @Override
            public synchronized void onDisconnected(GallelorDevice device) {

                // Listeners first get the disconnect itself, then a second pass delivers a
                // Disconnected alert with a null alert list.
                for (OnDeviceChangeListener onDeviceChangeListeners : mOnDeviceChangeListeners) {
                    onDeviceChangeListeners.onDisconnected(device);
                }

                for (OnDeviceChangeListener onDeviceChangeListener : mOnDeviceChangeListeners) {
                    onDeviceChangeListener.onHadAlert(device,AlarmType.Disconnected,null);
                }
            }

            @Override
            public synchronized void onReceivedData(GallelorDevice device, boolean isDataChanging) {

                // Listeners get the raw reading before the alarm check, history and estimation
                // run.
                for (OnDeviceChangeListener onDeviceChangeListener : mOnDeviceChangeListeners) {
                    onDeviceChangeListener.onReceiveData(device, isDataChanging);
                }

                //----------------------- ALARM -----------------------------------

                ArrayList<String> alertList = GallelorTemperatureTracker.checkAlarm(mContext, device);
                // An alert is raised only when checkAlarm reports at least one message, and each
                // listener receives the whole list in one call.
                if (alertList.size() > 0) {
                    for (OnDeviceChangeListener onDeviceChangeListener : mOnDeviceChangeListeners) {
                        onDeviceChangeListener.onHadAlert(device, AlarmType.TempAlarm, alertList);
                        Log.d(TAG, "onReceivedData: num = " + mOnDeviceChangeListeners.size() + ", object" +onDeviceChangeListener);
                    }
                }

                //----------------------- STORE HISTORY ---------------------------

                GallelorHistoryManager.saveHistoryChild(mContext, device);

                //----------------------- ESTIMATE TIME ---------------------------

                RemainingTimeController.estimate(mContext, device);

            }

            //------------------------------ INIT STATE ---------------------------------
            @Override
            public void initComplete(boolean success, int errorCode) {

                // A null init listener is allowed; the BLE result is then dropped.
                if (onInitBLEListener != null) {
                    if (success) {
                        onInitBLEListener.onSuccess();
                    } else {
                        onInitBLEListener.onFailed(errorCode);
                    }
                }
            }

        });
        // The result of this init arrives later through initComplete above.
        mBleController.init();


        //----------------------- TIMER LOGIC FOR ALL DEVICE ---------------------------

        mGallelorTimerTracker = new GallelorTimerTracker(mContext, mGallelorDevices, new GallelorTimerTracker.OnGallelorTimerChangedListener() {
            // Called on every tick for each running timer, so listeners get one timer update per
            // second per running probe.
            @Override
            public void onChanged(GallelorDevice gallelorDevice) {
                for (OnDeviceChangeListener onDeviceChangeListener : mOnDeviceChangeListeners) {
                    onDeviceChangeListener.onTimerUpdate(gallelorDevice);
                }
            }

            @Override
            public synchronized void onHadAlert(GallelorDevice device, String msg) {
                ArrayList<String> alertList = new ArrayList<>();
                alertList.add(msg);
                // The list always holds exactly one message here, so every listener gets a
                // TimerAlarm carrying it.
                if (alertList.size() > 0) {
                    for (OnDeviceChangeListener onDeviceChangeListener : mOnDeviceChangeListeners) {
                        onDeviceChangeListener.onHadAlert(device, AlarmType.TimerAlarm, alertList);
                    }
                }

            }
        });
        // Posts the countdown loop, which repeats until destroy removes it.
        mGallelorTimerTracker.start();

    }

    /**
     * Ends the connection only when a manager exists and reports connected, then deletes the saved
     * device and its stored history by MAC address.
     */
    public void removeFromDevices(GallelorDevice gallelorDevice) {
        if (gallelorDevice.getFioTManager()!=null && gallelorDevice.getFioTManager().isConnected()){
            gallelorDevice.getFioTManager().end();
        }

        RealmManager.removeDeviceByMACAddr(gallelorDevice.getMacAddr());
        SQLiteManager.getInstance().removeHistoryOfDevice(gallelorDevice.getMacAddr());
    }

    /**
     * Stops BLE, empties the shared device list and the listener list, and stops the timer loop;
     * init must run again before further use.
     */
    public void destroy() {

        mBleController.destroy();
        mGallelorDevices.clear();
        mOnDeviceChangeListeners.clear();

        mGallelorTimerTracker.destroy();
    }


    /**
     * Clears the wanted-alarm flag and writes the device over BLE, so a target already set on the
     * device object is sent along with it.
     */
    public void updateTempTarget(GallelorDevice gallelorDevice) {

        Log.d(TAG, "updateTempTarget: ");

        gallelorDevice.setWantedAlarmActive(false);
        mBleController.writeData(gallelorDevice);
    }

    /**
     * Same two steps as updateTempTarget: clear the wanted-alarm flag, then write the device over
     * BLE.
     */
    public void turnOffAlarm(GallelorDevice gallelorDevice) {
        Log.d(TAG, "turnOffAlarm: ");

        gallelorDevice.setWantedAlarmActive(false);
        mBleController.writeData(gallelorDevice);
    }



    /**
     * Screens implement this to receive device events; every callback is relayed from the BLE or
     * timer callbacks set up in init.
     */
    public interface OnDeviceChangeListener {
        void onFoundNewDevice(FioTBluetoothDevice fioTBluetoothDevice);

        void onDisconnected(GallelorDevice gallelorDevice);

        /**
         * alerts is null for Disconnected; for TempAlarm and TimerAlarm it holds the messages to
         * show.
         */
        void onHadAlert(GallelorDevice device, AlarmType alarmType, ArrayList<String> alerts);

        void onReceiveData(GallelorDevice gallelorDevice, boolean isDataChanging);

        void onTimerUpdate(GallelorDevice gallelorDevice);
    }


}
