/*
 * Tests the probe list of a connected thermometer and provides helpers that ActFoodDetailTest
 * reuses: probeList walks from the splash through the device list into this screen, probe reads
 * the live probe model, and row with text reads bound RecyclerView rows. Values come from the
 * simulated thermometer that Host builds before the walk, so probe temperatures and targets are
 * set first.
 */
package com.gallelor.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bluetooth.le.Thermometer;
import com.gallelor.Host;
import com.gallelor.R;
import com.gallelor.controller.CoreController;
import com.gallelor.database.RealmManager;
import com.gallelor.model.GallelorDevice;
import com.gallelor.model.Probe;
import com.gallelor.util.PrefUtils;
import com.gallelor.welcome.ActSplash;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ActProbeListTest {

    /**
     * Public so ActFoodDetailTest drives the same thermometer.
     */
    public static final String MAC = "C4:7C:8D:6A:12:34";
    private Application app;

    @Before
    public void setUp() {
        app = Host.phone();
    }

    /** Starts the app with a saved thermometer in range and taps it in the device list. */
    public static ActProbeList probeList() {
        RealmManager.saveDeviceIntoDB(new GallelorDevice(MAC, 0, "Blaze"));
        Host.open(ActSplash.class, new Intent());
        ActDeviceList devices = (ActDeviceList) Host.startNext();
        Host.startNext();
        // Gives the list time to connect, since a row that is not connected ignores taps.
        Host.idle(3);
        row(devices, R.id.recyclerView, 0).findViewById(R.id.layRow).performClick();
        return (ActProbeList) Host.startNext();
    }

    public static Probe probe(int n) {
        // Reads the probe model the screens share through the CoreController singleton.
        return CoreController.getInstance().getGallelorDevice(MAC).getProbes().get(n);
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    public static View row(android.app.Activity activity, int list, int n) {
        RecyclerView rv = activity.findViewById(list);
        // Rows off screen are not bound; scrolling there and running the main looper for 50 ms
        // lets layout bind the holder before it is read.
        if (rv.findViewHolderForAdapterPosition(n) == null) {
            rv.scrollToPosition(n);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return rv.findViewHolderForAdapterPosition(n).itemView;
    }

    /** J11: both probes with number, temperature in the chosen unit, target, food, estimate; hint once; unplugged probe toast. */
    @Test
    public void showsProbes() {
        PrefUtils.putIsCUnit(app, false);
        Thermometer thermometer = Host.thermometer(MAC, "Blaze", 62, 21);
        // A 70 °C target is expected as 158° in °F.
        thermometer.setTarget(0, 70);
        thermometer.unplug(1);
        ActProbeList list = probeList();
        View first = row(list, R.id.recyclerView, 0);
        assertEquals("PROBE 1", text(first, R.id.tvProbNumber));
        assertEquals("143", text(first, R.id.tvTempCurrent));
        assertEquals("F", text(first, R.id.tvUnit));
        assertEquals("158°", text(first, R.id.tvTempTargetNormal));
        assertEquals("MEAT", text(first, R.id.tvFoodLabel));
        // Without a rise since the start the estimate reads calculating.
        assertEquals("calculating", text(first, R.id.tvTimerValue));
        View second = row(list, R.id.recyclerView, 1);
        assertEquals("--", text(second, R.id.tvTempCurrent));
        second.findViewById(R.id.tvTimer).performClick();
        assertEquals("Probe 2 is not connected", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        second.findViewById(R.id.tvFoodLabel).performClick();
        assertEquals("Probe 2 is not connected", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        View hint = list.findViewById(R.id.layHintView);
        assertEquals(View.VISIBLE, hint.getVisibility());
        hint.performClick();
        assertEquals(View.GONE, hint.getVisibility());
        // Once dismissed, the hint stays hidden on a fresh screen, so the dismissal is stored.
        assertEquals(View.GONE, Host.open(ActProbeList.class, new Intent()).findViewById(R.id.layHintView).getVisibility());
    }

    /** Remaining-time text: "<N minute" from the rise since the start, ">90" above 90, "<1" at the target, "calculating" without a rise. */
    @Test
    public void remainingTime() {
        Thermometer thermometer = Host.thermometer(MAC, "Blaze", 20, 21);
        thermometer.setTarget(0, 80);
        ActProbeList list = probeList();
        // Moves the start 10 minutes back: the rise from 20 to 30 is 1 degree a minute, so the 50
        // degrees left to 80 read as <50 minute.
        probe(0).getInitProperties().setTimeStamp(System.currentTimeMillis() - 600_000);
        thermometer.plug(0, 30);
        Host.idle(1);
        assertEquals("<50 minute", text(row(list, R.id.recyclerView, 0), R.id.tvTimerValue));
        // 250 needs 220 more minutes, past the 90 cap.
        thermometer.setTarget(0, 250);
        Host.idle(1);
        assertEquals(">90 minute", text(row(list, R.id.recyclerView, 0), R.id.tvTimerValue));
        // A target of 29 is already passed at 30, giving <1.
        thermometer.setTarget(0, 29);
        Host.idle(1);
        assertEquals("<1 minute", text(row(list, R.id.recyclerView, 0), R.id.tvTimerValue));
        // At 15 the probe is below its start of 20, so there is no rise to use.
        thermometer.plug(0, 15);
        Host.idle(1);
        assertEquals("calculating", text(row(list, R.id.recyclerView, 0), R.id.tvTimerValue));
    }
}
