/*
 * Static helpers that read, write and delete GallelorDevice rows in the default Realm, finding
 * rows by the macAddr field. Most methods open a Realm, run one query or transaction and close it
 * in the same call, but getDeviceByMACAddr returns the managed result of its query instead. Writes
 * run inside executeTransaction.
 */
package com.gallelor.database;

import android.util.Log;

import com.gallelor.model.GallelorDevice;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

/**
 * Hold the actions get/set value for table in the database
 */

public class RealmManager {
    private static final String TAG = "RealmDatabase";

    private SaveInDBCompleteListener listener;

    public void setOnSavedListener(SaveInDBCompleteListener l) {
        listener = l;
    }

    public interface SaveInDBCompleteListener {
        void onCompleted();
    }

    /**
     * Each call takes its own default Realm instance and closes it before returning.
     */
    public static boolean hasExistingInDB(final String macAddr) {
        boolean hasExisting = false;
        Realm realm = Realm.getDefaultInstance();
        realm.setAutoRefresh(true);
        GallelorDevice device = realm.where(GallelorDevice.class).equalTo("macAddr", macAddr).findFirst();
        if (device != null) hasExisting = true;
        realm.close();
        return hasExisting;
    }

    public static void saveDeviceIntoDB(final GallelorDevice BLEDevice) {
        Realm realm = Realm.getDefaultInstance();
        realm.setAutoRefresh(true);
        try {
            // The transaction commits when execute returns normally; the finally block closes the
            // Realm even if the write throws.
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // Upserts by the model's primary key: a device already stored under the same
                    // key is overwritten, otherwise a new row is added.
                    realm.copyToRealmOrUpdate(BLEDevice);
                }
            });
        } finally {
            realm.close();
        }
    }

    public static ArrayList<GallelorDevice> getAllDevicesInDB() {
        Realm realm = Realm.getDefaultInstance();
        realm.setAutoRefresh(true);
        RealmResults<GallelorDevice> resultsList = realm.where(GallelorDevice.class).findAll();

        ArrayList<GallelorDevice> list = new ArrayList<>();
        for (int i = 0; i < resultsList.size(); i++) {
            // Each managed result is copied through createCopy before realm.close(), because
            // managed Realm objects cannot be read once their Realm is closed; the caller gets
            // only the copies.
            list.add(resultsList.get(i).createCopy());
        }
        realm.close();
        return list;
    }

    public static String getDeviceName(String macAddr) {
        Realm realm = Realm.getDefaultInstance();
        realm.setAutoRefresh(true);
        try {
            // The return value is computed before the finally block closes the Realm.
            return realm.where(GallelorDevice.class).equalTo("macAddr", macAddr).findFirst().getName();
        } finally {
            realm.close();
        }
    }

    public static void removeDeviceByMACAddr(final String macAddr) {
        Realm realm = Realm.getDefaultInstance();
        realm.setAutoRefresh(true);
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    Log.d(TAG, "removeDeviceByMACAddr: " + macAddr);
                    // An address that is not stored has nothing to delete.
                    GallelorDevice device = realm.where(GallelorDevice.class).equalTo("macAddr", macAddr).findFirst();
                    if (device != null) {
                        device.deleteFromRealm();
                    }
                }
            });
        } finally {
            realm.close();
        }
    }

    public static GallelorDevice getDeviceByMACAddr(String macAddr) {
        Realm realm = Realm.getDefaultInstance();
        // findFirst yields null when no row has this address.
        return realm.where(GallelorDevice.class).equalTo("macAddr", macAddr).findFirst();
    }

}
