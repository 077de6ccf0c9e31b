/*
 * Checks the live probe screen, which is reached by tapping through the device list and probe list
 * or opened directly with ProbeNumber and DeviceAddress extras. The screen shows the probe's
 * number, reading, target and food and plots each reading. setUp saves the Blaze device and
 * creates its simulated thermometer, whose plug, unplug and setTarget calls reach the app through
 * Host.idle rounds. connect() runs the launch path first so the controller holds the device before
 * a screen is opened.
 */
package com.gallelor.graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bluetooth.le.Thermometer;
import com.gallelor.Host;
import com.gallelor.R;
import com.gallelor.controller.CoreController;
import com.gallelor.database.RealmManager;
import com.gallelor.devices.ActDeviceList;
import com.gallelor.model.GallelorDevice;
import com.gallelor.model.Probe;
import com.gallelor.util.PrefUtils;
import com.gallelor.welcome.ActSplash;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineDataSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActLiveProbeTest {

    private static final String MAC = "C4:7C:8D:6A:12:34";
    /**
     * Simulated thermometer shared by every test; its changes reach the screens only after
     * Host.idle.
     */
    private Thermometer mThermometer;

    @Before
    public void setUp() {
        Host.phone();
        RealmManager.saveDeviceIntoDB(new GallelorDevice(MAC, 0, "Blaze"));
        mThermometer = Host.thermometer(MAC, "Blaze", 62, 21);
    }

    /** J18: the probe's screen opened from the probe list shows its data and a chart that grows with each reading. */
    @Test
    public void liveGraphGrowsWithEachReading() {
        Activity list = connect();
        // The first device row opens the probe list; the first probe's circle then opens the live
        // screen for probe index 0.
        click(list, R.id.recyclerView, 0, R.id.layRow);
        Activity probes = (Activity) Host.startNext();
        // Target and food are set before the live screen opens, and one idle round lets the change
        // arrive, so the labels show them from the start.
        mThermometer.setTarget(0, 70);
        Probe probe = CoreController.getInstance().getGallelorDevice(MAC).getProbes().get(0);
        probe.setFoodNameId("1");
        probe.setFoodType("rare");
        Host.idle(1);
        click(probes, R.id.recyclerView, 0, R.id.layCircle);
        ActLiveProbe live = (ActLiveProbe) Host.startNext();
        assertEquals("Probe 1", text(live, R.id.tvProbNumber));
        assertEquals("62°", text(live, R.id.tvFoodCurrentTemperature));
        assertEquals("70°", text(live, R.id.tvTargetTemperature));
        assertEquals("Beef Steaks - Rare", text(live, R.id.tvFoodName));
        // Chart size before the new reading; the two idle rounds after plugging in at 64 add two
        // points, and the later one holds 64.
        int before = points(live);
        mThermometer.plug(0, 64);
        Host.idle(2);
        assertEquals(before + 2, points(live));
        assertEquals("64°", text(live, R.id.tvFoodCurrentTemperature));
        assertEquals(64f, chart(live).getEntryForIndex(before + 1).getY(), 0);
    }

    /** J18 rules: the chosen unit converts labels and chart; an unplugged probe drops the readings kept so far. */
    @Test
    public void fahrenheitAndUnpluggedProbe() {
        // Fahrenheit is chosen before connecting, so both the labels and the chart values are
        // converted.
        PrefUtils.putIsCUnit(RuntimeEnvironment.getApplication(), false);
        connect();
        // ProbeNumber is the zero-based index the thermometer uses, so 1 is the probe that
        // unplug(1) and plug(1, 30) change.
        ActLiveProbe live = Host.open(ActLiveProbe.class, new Intent().putExtra("ProbeNumber", 1)
                .putExtra("DeviceAddress", MAC));
        assertEquals("69°", text(live, R.id.tvFoodCurrentTemperature));
        assertEquals(69f, chart(live).getEntryForIndex(0).getY(), 0);
        // After the probe is unplugged and plugged in again at 30, the chart holds only that
        // single reading, shown as 30 × 9/5 + 32 = 86°.
        mThermometer.unplug(1);
        Host.idle(1);
        mThermometer.plug(1, 30);
        Host.idle(1);
        assertEquals(1, points(live));
        assertEquals("86°", text(live, R.id.tvFoodCurrentTemperature));
    }

    /** J18 rule: opened for a thermometer the app does not hold, the screen closes. */
    @Test
    public void unknownThermometerCloses() {
        connect();
        // Only create() runs, so the screen must already be finishing there when the controller
        // does not hold the address.
        assertTrue(Robolectric.buildActivity(ActLiveProbe.class, new Intent().putExtra("ProbeNumber", 0)
                .putExtra("DeviceAddress", "00:11:22:33:44:55")).create().get().isFinishing());
    }

    /**
     * Opens the splash, starts every component it launches until none is left and keeps the device
     * list screen, then idles three rounds so the thermometer connects; returns null if no device
     * list was started.
     */
    private Activity connect() {
        Intent launcher = new Intent(Intent.ACTION_MAIN);
        Host.open(ActSplash.class, launcher);
        Activity list = null;
        for (Object o = Host.startNext(); o != null; o = Host.startNext()) {
            if (o instanceof ActDeviceList) list = (Activity) o;
        }
        Host.idle(3);
        return list;
    }

    /**
     * Lays out the list so its holders exist, then clicks a child view of the row at the given
     * adapter position.
     */
    private static void click(Activity activity, int list, int position, int view) {
        RecyclerView rv = activity.findViewById(list);
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 800);
        rv.findViewHolderForAdapterPosition(position).itemView.findViewById(view).performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static LineDataSet chart(Activity activity) {
        return ((LineChart) activity.findViewById(R.id.chart)).getData().getDataSetByIndex(0);
    }

    private static int points(Activity activity) {
        return chart(activity).getEntryCount();
    }
}
