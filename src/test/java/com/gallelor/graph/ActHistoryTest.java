/*
 * Drives the cook history list and cook detail screens under Robolectric against records written
 * straight into the SQLite store. It checks what each row and the detail show, the note editor,
 * CSV export with its storage-permission flow, and chart reuse in a recycled row. Each test seeds
 * one history master through master() and optional readings through child(), then opens a screen
 * with Host.open. setUp saves the thermometer and marks it chosen, and the list shows only records
 * of the chosen address. Export is observed by polling the main looper until a share chooser or a
 * toast appears, then reading the file that csvFile() names.
 */
package com.gallelor.graph;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gallelor.Host;
import com.gallelor.R;
import com.gallelor.controller.CoreController;
import com.gallelor.database.RealmManager;
import com.gallelor.database.SQLiteManager;
import com.gallelor.entity.EntHistoryChild;
import com.gallelor.entity.EntHistoryMaster;
import com.gallelor.model.GallelorDevice;
import com.gallelor.model.Probe;
import com.gallelor.util.DateTime;
import com.gallelor.util.PrefUtils;
import com.gallelor.welcome.ActSplash;
import com.github.mikephil.charting.charts.LineChart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActHistoryTest {

    /**
     * Address of the seeded thermometer; master() stores every record under it and setUp makes it
     * the chosen device, so the list shows these records.
     */
    private static final String MAC = "C4:7C:8D:6A:12:34";
    /**
     * Fixed start time in epoch milliseconds; the same value is stored and passed to
     * DateTime.convertDateTime to build the expected date text, so no date format is written into
     * the assertions.
     */
    private static final long T0 = 1_700_000_000_000L;
    private Application mApp;

    @Before
    public void setUp() {
        mApp = Host.phone();
        // Registers the thermometer named Blaze and makes it the chosen one; the list filter and
        // the CSV's device name column both come from this pair.
        RealmManager.saveDeviceIntoDB(new GallelorDevice(MAC, 0, "Blaze"));
        PrefUtils.putChoosingDeviceAddr(mApp, MAC);
    }

    /** J19: a cook recorded from status frames is listed with target, food, start and chart; the hint goes on tap; a tap opens its detail. */
    @Test
    public void historyListShowsRecordedCook() {
        // Connects a thermometer through the normal launch path: the splash is opened, each
        // component it starts is started in turn until Host.startNext returns null, and two idle
        // rounds let status frames arrive.
        Host.thermometer(MAC, "Blaze", 50, 21);
        Host.open(ActSplash.class, new Intent(Intent.ACTION_MAIN));
        while (Host.startNext() != null) ;
        Host.idle(2);
        // The live probe is bound to a master created by hand, so readings from later status
        // frames are recorded under that id; the food fields match the master's.
        int id = master(52, 0, T0);
        Probe probe = CoreController.getInstance().getGallelorDevice(MAC).getProbes().get(0);
        probe.setFoodNameId("1");
        probe.setFoodType("rare");
        probe.setHistoryMasterId(id);
        // The chart below expects three entries recorded during these idle rounds.
        Host.idle(3);
        // Fahrenheit is chosen only after recording, so only the display converts: target 52
        // becomes 52 × 9/5 + 32 = 125.6, shown as 125°F.
        PrefUtils.putIsCUnit(mApp, false);

        ActHistory history = Host.open(ActHistory.class, new Intent());
        View hint = history.findViewById(R.id.layHintView);
        assertEquals(View.VISIBLE, hint.getVisibility());
        // A tap on the hint hides it and stores the flag that it was shown.
        hint.performClick();
        assertEquals(View.GONE, hint.getVisibility());
        assertTrue(PrefUtils.isShowedUseCaseHistoryHint(mApp));
        assertEquals(View.GONE, history.findViewById(R.id.tvNoRecord).getVisibility());
        View row = row(history);
        assertEquals("125°F", text(row, R.id.tvTargetTemperature));
        assertEquals("Beef Steaks", text(row, R.id.tvFoodName));
        assertEquals("Rare", text(row, R.id.tvFoodtype));
        assertEquals(DateTime.convertDateTime(T0), text(row, R.id.tvDateTime));
        // The chart's first data set holds one entry per recorded reading; the first entry, 122,
        // is 50 converted the same way (50 × 9/5 + 32).
        assertEquals(3, ((LineChart) row.findViewById(R.id.chart)).getData().getDataSetByIndex(0).getEntryCount());
        assertEquals(122f, ((LineChart) row.findViewById(R.id.chart)).getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0);

        // Tapping the row's main layout starts the detail screen with the master id as the
        // historyId extra; the default of -1 makes a missing extra fail the check.
        row.findViewById(R.id.layMain).performClick();
        Intent next = shadowOf(mApp).getNextStartedActivity();
        assertEquals(ActHistoryDetail.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getIntExtra("historyId", -1));
    }

    /** J19: without cooks of the chosen thermometer the "no record" text shows; Back first only dismisses the hint. */
    @Test
    public void noRecordAndBackDismissesHint() {
        // A record exists, but for MAC; choosing another address leaves the list empty, which
        // shows the no-record text and hides the list.
        master(52, 0, T0);
        PrefUtils.putChoosingDeviceAddr(mApp, "00:11:22:33:44:55");
        ActHistory history = Host.open(ActHistory.class, new Intent());
        assertEquals(View.VISIBLE, history.findViewById(R.id.tvNoRecord).getVisibility());
        assertEquals(View.GONE, history.findViewById(R.id.rvWhiteChartList).getVisibility());
        // While the hint shows, the first Back only hides it and stores the flag; the activity
        // finishes only on the second Back.
        history.onBackPressed();
        assertEquals(View.GONE, history.findViewById(R.id.layHintView).getVisibility());
        assertTrue(PrefUtils.isShowedUseCaseHistoryHint(mApp));
        assertTrue(!history.isFinishing());
        history.onBackPressed();
        assertTrue(history.isFinishing());
    }

    /** J20: the detail shows the cook; the note is saved (empty refused), Cancel restores it; Export writes the CSV and shares it. */
    @Test
    public void historyDetailNoteAndExport() throws Exception {
        // Probe index 1, with two readings one and two seconds after the start.
        int id = master(52, 1, T0);
        child(id, 60, T0 + 1000);
        child(id, 61, T0 + 2000);
        ActHistoryDetail detail = open(id);
        // Probe numbers are stored zero-based and shown one-based, so index 1 reads PROBE 2; the
        // target 52 is shown as stored because the unit here is Celsius, as the °C in the CSV
        // below shows.
        assertEquals("PROBE 2", text(detail, R.id.tvProbNumber));
        assertEquals("52°", text(detail, R.id.tvTargetTemperature));
        assertEquals("Beef Steaks - Rare", text(detail, R.id.tvFoodName));
        assertEquals(2, detail.mLineChart.getData().getDataSetByIndex(0).getEntryCount());

        detail.findViewById(R.id.tvNote).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layNote).getVisibility());
        EditText note = detail.findViewById(R.id.edtNote);
        // A note of only spaces counts as empty: it is refused with a toast and the stored note
        // stays the empty string.
        note.setText("  ");
        detail.findViewById(R.id.tvSave).performClick();
        assertEquals("Please enter your note", ShadowToast.getTextOfLatestToast());
        assertEquals("", SQLiteManager.getInstance().getHistoryMaster(id).getNote());
        note.setText("juicy");
        detail.findViewById(R.id.tvSave).performClick();
        assertEquals("Note saved", ShadowToast.getTextOfLatestToast());
        assertEquals("juicy", SQLiteManager.getInstance().getHistoryMaster(id).getNote());
        detail.findViewById(R.id.tvNote).performClick();
        note.setText("burnt");
        // Cancel discards the edit: the field goes back to the saved note and the editor closes.
        detail.findViewById(R.id.tvCancel).performClick();
        assertEquals("juicy", note.getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.layNote).getVisibility());

        // Export writes a header plus one line per reading, each line ending in a comma; the note
        // column carries the note saved above.
        List<String> csv = export(detail);
        assertEquals(3, csv.size());
        assertEquals("Device Name,Food Name,Food Type,Note,Temperature,Target Temperature,Time,Prob,", csv.get(0));
        assertEquals("Blaze,Beef Steaks,Rare,juicy,60°C,52°C," + DateTime.convertDateTime(T0 + 1000) + ",2,", csv.get(1));
        assertEquals("Blaze,Beef Steaks,Rare,juicy,61°C,52°C," + DateTime.convertDateTime(T0 + 2000) + ",2,", csv.get(2));
    }

    /** J20: Export without storage permission asks for it and writes nothing; refused → toast and no new request; asked again from Export and granted → Export writes. */
    @Test
    public void exportWithoutPermissionAsks() throws Exception {
        int id = master(52, 0, T0);
        child(id, 60, T0);
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Storage permission is denied before the detail opens, so Export takes the rationale
        // path.
        shadowOf(mApp).denyPermissions(storage);
        ActHistoryDetail detail = open(id);
        detail.findViewById(R.id.tvExport).performClick();
        // The rationale dialog is posted, so the main looper is drained before the dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Storage permission", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        // The positive button issues the system request; nothing is written while it is pending.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(detail).getLastRequestedPermission();
        assertArrayEquals(storage, asked.requestedPermissions);
        assertTrue(!csvFile().exists());

        // A denial shows a toast and must not ask again; the same request object still being the
        // last one proves that no new request was made.
        Host.answerPermissions(detail, PackageManager.PERMISSION_DENIED);
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
        assertSame(asked, shadowOf(detail).getLastRequestedPermission());
        // Export tapped again shows the rationale again; this time the grant is set in the shadow
        // first and then reported, and export() taps Export once more and finds a header and one
        // row.
        detail.findViewById(R.id.tvExport).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(mApp).grantPermissions(storage);
        Host.answerPermissions(detail, PackageManager.PERMISSION_GRANTED);
        assertEquals(2, export(detail).size());
    }

    /** CSV rule: temperatures and target follow the chosen unit (°F), the probe is one-based, one row per reading; a note with a comma or quote is quoted. */
    @Test
    public void csvInFahrenheit() throws Exception {
        // Target 100 and reading -5 are stored in Celsius and converted on export: 100 × 9/5 + 32
        // = 212 and -5 × 9/5 + 32 = 23.
        int id = master(100, 0, T0);
        child(id, -5, T0);
        // The note holds a comma and quotes, so its CSV field is wrapped in quotes with each inner
        // quote doubled, as the expected line below shows.
        SQLiteManager.getInstance().addNote("salt, \"pepper\"", id);
        PrefUtils.putIsCUnit(mApp, false);
        List<String> csv = export(open(id));
        assertEquals(2, csv.size());
        assertEquals("Blaze,Beef Steaks,Rare,\"salt, \"\"pepper\"\"\",23°F,212°F," + DateTime.convertDateTime(T0) + ",1,", csv.get(1));
    }

    /** CSV rule: a file that can't be written gives a toast and is not shared. */
    @Test
    public void csvNotWrittenIsNotShared() throws Exception {
        int id = master(52, 0, T0);
        child(id, 60, T0);
        // A directory made at the CSV path keeps the file itself from being written.
        assertTrue(csvFile().mkdirs());
        ActHistoryDetail detail = open(id);
        detail.findViewById(R.id.tvExport).performClick();
        // The failure toast can arrive after the click returns, so the loop sleeps and drains the
        // main looper up to 100 times, about five seconds.
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("The file could not be written", ShadowToast.getTextOfLatestToast());
        // A short extra wait gives any late share a chance to start before the check that none
        // did.
        Thread.sleep(200);
        assertNull(shadowOf(mApp).getNextStartedActivity());
    }

    /** J19 rule: a row bound to a cook without readings shows no chart, even when its holder showed another cook's. */
    @Test
    public void cookWithoutReadingsClearsChart() {
        // Two cooks with the same time: the first with one reading, the second with none; the test
        // expects the one with a reading at position 0.
        child(master(52, 0, T0), 60, T0);
        master(52, 1, T0);
        RecyclerView list = Host.open(ActHistory.class, new Intent()).findViewById(R.id.rvWhiteChartList);
        RecyclerView.Adapter adapter = list.getAdapter();
        // One holder is created by hand and bound twice, so the second bind reuses the chart that
        // already holds data.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, 0);
        LineChart chart = holder.itemView.findViewById(R.id.chart);
        assertNotNull(chart.getData());
        adapter.bindViewHolder(holder, 1);
        assertNull(chart.getData());
    }

    /**
     * Stores a history master for MAC with food id 1 and type rare, which the screens show as Beef
     * Steaks and Rare, and returns the id the store assigns; probe is the zero-based index and
     * target is in Celsius.
     */
    private int master(int target, int probe, long time) {
        EntHistoryMaster ehm = new EntHistoryMaster();
        ehm.setDeviceAddress(MAC);
        ehm.setFoodNameId("1");
        ehm.setFoodType("rare");
        ehm.setProbeNumber(String.valueOf(probe));
        ehm.setTargetTemperature(String.valueOf(target));
        ehm.setTimeStamp(String.valueOf(time));
        ehm.setTotalTime("");
        return SQLiteManager.getInstance().addHistoryMaster(ehm);
    }

    /**
     * Stores one reading under the given master id; temp is in Celsius and time is in epoch
     * milliseconds.
     */
    private static void child(int id, int temp, long time) {
        EntHistoryChild child = new EntHistoryChild();
        child.setHistoryMasterId(id);
        child.setTemp(temp);
        child.setTimeStamp(time);
        SQLiteManager.getInstance().addHistoryChild(child);
    }

    private static ActHistoryDetail open(int id) {
        return Host.open(ActHistoryDetail.class, new Intent().putExtra("historyId", id));
    }

    /**
     * The file Export writes and shares: Gallelor/Graph_History.csv under external storage.
     */
    private static File csvFile() {
        return new File(Environment.getExternalStorageDirectory(), "Gallelor/Graph_History.csv");
    }

    /**
     * Taps Export and waits up to about five seconds for a started activity while draining the
     * main looper. It checks that the activity is a chooser wrapping a share whose stream is the
     * CSV's file URI, then returns the file's lines read as UTF-8 so the degree sign matches.
     */
    private List<String> export(Activity detail) throws Exception {
        detail.findViewById(R.id.tvExport).performClick();
        Intent chooser = null;
        for (int i = 0; i < 100 && chooser == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            chooser = shadowOf(mApp).getNextStartedActivity();
        }
        assertNotNull(chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(csvFile()), share.getParcelableExtra(Intent.EXTRA_STREAM));
        return Files.readAllLines(csvFile().toPath(), StandardCharsets.UTF_8);
    }

    private static View row(Activity activity) {
        RecyclerView rv = activity.findViewById(R.id.rvWhiteChartList);
        // Measuring and laying out the list makes it create and bind holders; without this step
        // findViewHolderForAdapterPosition finds none.
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 800);
        return rv.findViewHolderForAdapterPosition(0).itemView;
    }

    /**
     * Looks the id up from the window's decor view, so any view in the screen's layout can be
     * read.
     */
    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
