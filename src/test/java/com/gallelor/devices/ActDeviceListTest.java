/*
 * Drives the thermometer list screen under Robolectric: each test saves devices into Realm,
 * reaches the list from the splash screen with launch, then reads and taps rows laid out by row.
 * Host supplies the app, simulated thermometers and time, and Host.idle lets the screen's scanning
 * and timers run. Rename tests open the rename dialog from a row with edit and carry its result
 * back with returnTo; the delete test answers the confirmation with answer. Results are checked
 * both on screen and in RealmManager or SQLiteManager.
 */
package com.gallelor.devices;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bluetooth.le.Thermometer;
import com.gallelor.Host;
import com.gallelor.R;
import com.gallelor.database.RealmManager;
import com.gallelor.database.SQLiteManager;
import com.gallelor.dialog.ActDialogRenameDevice;
import com.gallelor.entity.EntHistoryMaster;
import com.gallelor.model.GallelorDevice;
import com.gallelor.setup.ActSetup;
import com.gallelor.util.PrefUtils;
import com.gallelor.welcome.ActSplash;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class ActDeviceListTest {
    /**
     * A second address lets multi-row tests check that a change lands on one row and leaves the
     * other alone.
     */
    private static final String MAC = "C4:7C:8D:6A:12:34";
    private static final String MAC2 = "C4:7C:8D:6A:56:78";
    private Application app;

    @Before
    public void setUp() {
        app = Host.phone();
    }

    /**
     * Devices are stored before the splash starts, so the list finds them on its first load; the
     * splash is expected to start the list, the second startNext opens the screen queued after it,
     * and only the list is returned.
     */
    private ActDeviceList launch(GallelorDevice... saved) {
        for (GallelorDevice d : saved) RealmManager.saveDeviceIntoDB(d);
        Host.open(ActSplash.class, new Intent());
        ActDeviceList list = (ActDeviceList) Host.startNext();
        Host.startNext();
        return list;
    }

    /**
     * A RecyclerView has no children until measured and laid out, so each call lays it out on a
     * 1080 by 1920 area first; it returns null when fewer than i+1 rows exist, which
     * deleteThermometer uses to show a row is gone.
     */
    private static View row(ActDeviceList list, int i) {
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return rv.getChildCount() > i ? rv.getChildAt(i) : null;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * peek leaves the rename request queued, so returnTo can later take the same intent off the
     * list's queue.
     */
    private ActDialogRenameDevice edit(ActDeviceList list, int i) {
        row(list, i).findViewById(R.id.btnEdit).performClick();
        return Host.open(ActDialogRenameDevice.class, shadowOf(list).peekNextStartedActivity());
    }

    /**
     * Pops the request the list started and hands it the dialog's result code and data, as on a
     * normal return.
     */
    private static void returnTo(ActDeviceList list, ActDialogRenameDevice dialog) {
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivity(),
                shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
    }

    /**
     * Presses a button on the latest dialog only, so it must follow the click that showed the
     * confirmation.
     */
    private static void answer(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
    }

    /** J7: image by type, name, both probes in the chosen unit ("--" unplugged); tap opens the probe list; Add device opens setup. */
    @Test
    public void listShowsConnectedThermometer() {
        // In °F a probe at 62 °C (143.6 °F) is expected to read 143°F.
        PrefUtils.putIsCUnit(app, false);
        Thermometer thermometer = Host.thermometer(MAC, "Spark", 62, 21);
        ActDeviceList list = launch(new GallelorDevice(MAC, 2, "Grill"));
        // Lets the list connect and read both probes before probe 2 is pulled.
        Host.idle(2);
        thermometer.unplug(1);
        Host.idle(1);
        View row = row(list, 0);
        assertEquals("My Thermometers", text(list.findViewById(android.R.id.content), R.id.tvTitle));
        assertEquals("Grill", text(row, R.id.tvDeviceName));
        assertEquals("143°F", text(row, R.id.tvP1Value));
        assertEquals("--", text(row, R.id.tvP2Value));
        assertEquals(R.drawable.img_device_three,
                shadowOf(((ImageView) row.findViewById(R.id.imgDevice)).getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, row.findViewById(R.id.layProbeInfo).getVisibility());
        // A connected row opens the probe list and stores the tapped thermometer as the chosen
        // one.
        row.findViewById(R.id.layRow).performClick();
        assertEquals(ActProbeList.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MAC, PrefUtils.getChoosingDeviceAddr(app));
        list.findViewById(R.id.btnAddDevice).performClick();
        assertEquals(ActSetup.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** J7: a thermometer out of range is dimmed and not opened; the trouble hint shows after 10 s and goes once one connects. */
    @Test
    public void notConnectedIsDimmedAndHinted() {
        // No Host.thermometer is made for this address, so the device stays out of range.
        ActDeviceList list = launch(new GallelorDevice(MAC, 0, "Grill"));
        View row = row(list, 0);
        assertEquals(0.6f, row.findViewById(R.id.layRow).getAlpha(), 0.01);
        assertEquals(View.INVISIBLE, row.findViewById(R.id.layProbeInfo).getVisibility());
        row.findViewById(R.id.layRow).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        // 9 s is still under the 10 s delay, so no dialog yet; 2 s more passes it.
        Host.idle(9);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        Host.idle(2);
        AlertDialog hint = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(hint.isShowing());
        assertEquals("Having trouble connecting?", shadowOf(hint).getTitle().toString());
        // A thermometer comes into range; the next 10 s let the list find it, close the hint and
        // restore full opacity.
        Host.thermometer(MAC, "Blaze", 62, 21);
        Host.idle(10);
        assertFalse(hint.isShowing());
        assertEquals(1f, row(list, 0).findViewById(R.id.layRow).getAlpha(), 0.01);
    }

    /** J8: Edit opens the rename dialog prefilled; Save shows and stores the trimmed new name on the right row. */
    @Test
    public void renameThermometer() {
        // Editing row 1 shows the dialog and the update follow the tapped row, not the first.
        ActDeviceList list = launch(new GallelorDevice(MAC, 0, "Grill"), new GallelorDevice(MAC2, 1, "Oven"));
        ActDialogRenameDevice dialog = edit(list, 1);
        TextView name = dialog.findViewById(R.id.edtNameDevice);
        assertEquals("Oven", name.getText().toString());
        // Surrounding spaces must be trimmed before the name is shown and stored.
        name.setText(" Smoker ");
        dialog.findViewById(R.id.tvChange).performClick();
        assertTrue(dialog.isFinishing());
        returnTo(list, dialog);
        assertEquals("Smoker", text(row(list, 1), R.id.tvDeviceName));
        assertEquals("Grill", text(row(list, 0), R.id.tvDeviceName));
        assertEquals("Smoker", RealmManager.getDeviceName(MAC2));
    }

    /** J8 rules: an empty name toasts and the dialog stays; Skip keeps the old name. */
    @Test
    public void renameChecks() {
        ActDeviceList list = launch(new GallelorDevice(MAC, 0, "Grill"));
        ActDialogRenameDevice dialog = edit(list, 0);
        ((TextView) dialog.findViewById(R.id.edtNameDevice)).setText("   ");
        // A name of spaces alone counts as empty: a toast shows and the dialog stays open.
        dialog.findViewById(R.id.tvChange).performClick();
        assertEquals("Please enter a device name", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isFinishing());
        ((TextView) dialog.findViewById(R.id.edtNameDevice)).setText("Other");
        // Skip closes without saving, so "Other" is dropped and Grill stays.
        dialog.findViewById(R.id.tvSkip).performClick();
        assertTrue(dialog.isFinishing());
        returnTo(list, dialog);
        assertEquals("Grill", text(row(list, 0), R.id.tvDeviceName));
        assertEquals("Grill", RealmManager.getDeviceName(MAC));
    }

    /** J9: Delete asks; No keeps the thermometer, Yes removes it from the list, Realm and history; a second removal finds nothing to do; no Realm is left open. */
    @Test
    public void deleteThermometer() {
        // Only the first device is in range; the history record added below belongs to it too.
        Host.thermometer(MAC, "Blaze", 62, 21);
        ActDeviceList list = launch(new GallelorDevice(MAC, 0, "Grill"), new GallelorDevice(MAC2, 1, "Oven"));
        Host.idle(2);
        EntHistoryMaster history = new EntHistoryMaster();
        history.setDeviceAddress(MAC);
        SQLiteManager.getInstance().addHistoryMaster(history);
        row(list, 0).findViewById(R.id.btnDelete).performClick();
        assertEquals("Are you sure you want to delete Grill?",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // No must leave both the stored device and its row in place.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(RealmManager.hasExistingInDB(MAC));
        assertEquals("Grill", text(row(list, 0), R.id.tvDeviceName));
        row(list, 0).findViewById(R.id.btnDelete).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        // Gives the removal a tick to reach the list before rows are read.
        Host.idle(1);
        assertEquals("Oven", text(row(list, 0), R.id.tvDeviceName));
        assertNull(row(list, 1));
        assertFalse(RealmManager.hasExistingInDB(MAC));
        assertTrue(RealmManager.hasExistingInDB(MAC2));
        assertTrue(SQLiteManager.getInstance().getHistoryMasters(MAC).isEmpty());
        // Removing an address that is already gone must neither fail nor touch the other device.
        RealmManager.removeDeviceByMACAddr(MAC);
        assertEquals("Oven", RealmManager.getDeviceName(MAC2));
        // Every Realm opened by the list and the removals must be closed again.
        assertEquals(0, Realm.openInstancesForTests());
    }
}
