/*
 * Stores one history reading per qualifying probe of a device, stamped with the current time. A
 * probe is recorded only if it is active, has a food name id and has a nonzero history master id.
 */
package com.gallelor.controller;

import android.content.Context;

import com.gallelor.database.SQLiteManager;
import com.gallelor.entity.EntHistoryChild;
import com.gallelor.model.GallelorDevice;
import com.gallelor.model.Probe;

public class GallelorHistoryManager {

    private static final String TAG = "GallelorHistoryManager";
    /**
     * Refreshed from the singleton on each call that gets past the empty-probe check.
     */
    private static SQLiteManager mSQLiteManger;

    public static void saveHistoryChild(Context context, GallelorDevice device) {
        if (device.getProbes() == null || device.getProbes().size() == 0) {
            return;
        }

        mSQLiteManger = SQLiteManager.getInstance();

        for (Probe probe : device.getProbes()) {
            // For example, an active probe whose food name id is null, or whose history master id
            // is 0, is skipped and gets no row.
            if (probe.isActive() && (probe.getFoodNameId() != null) && (probe.getHistoryMasterId() != 0)) {
                EntHistoryChild entHistoryChild = new EntHistoryChild();
                entHistoryChild.setHistoryMasterId(probe.getHistoryMasterId());
                entHistoryChild.setTemp(probe.getCurrentTemp());
                entHistoryChild.setTimeStamp(System.currentTimeMillis());

                mSQLiteManger.addHistoryChild(entHistoryChild);
            }
        }
    }
}
