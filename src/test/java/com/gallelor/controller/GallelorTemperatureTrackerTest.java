/*
 * Checks temperature alarms in two ways. One test runs a simulated thermometer through the splash
 * screen and collects the alerts CoreController hands to a listener. The others call
 * GallelorTemperatureTracker.checkAlarm directly on devices built by hand, set every probe to one
 * temperature and read the messages returned. The pre-alarm offset is 5, so a target of 60 has its
 * pre-alarm at 55. Alarm state carries over between checks on the same device, so the order of the
 * check calls is part of each test.
 */
package com.gallelor.controller;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.bluetooth.le.FioTBluetoothDevice;
import com.bluetooth.le.Thermometer;
import com.gallelor.Host;
import com.gallelor.database.RealmManager;
import com.gallelor.model.GallelorDevice;
import com.gallelor.model.InitProperties;
import com.gallelor.model.Probe;
import com.gallelor.util.PrefUtils;
import com.gallelor.welcome.ActSplash;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GallelorTemperatureTrackerTest {
    /**
     * Message texts for probe 1; the probe's number appears in the text.
     */
    private static final String PRE = "Probe 1 is close to the target temperature";
    private static final String REACH = "Probe 1 has reached the target temperature";
    private Application app;

    @Before
    public void setUp() {
        app = Host.phone();
        // With an offset of 5, target 60 gives the pre-alarm threshold 55.
        PrefUtils.putPreAlarmTemp(app, 5);
    }

    /** J16: a connected thermometer's probe raises the pre-alarm, then "reach", each once. */
    @Test
    public void probeNearingAndReachingTargetRaisesEachAlarmOnce() throws InterruptedException {
        String mac = "C4:7C:8D:6A:12:34";
        RealmManager.saveDeviceIntoDB(new GallelorDevice(mac, 0, "Blaze"));
        // Starts at 50, below 55, so no alarm is due yet.
        Thermometer thermometer = Host.thermometer(mac, "Blaze", 50, 0);
        // Only probe 1 stays plugged, so every alert comes from it.
        thermometer.unplug(1);
        thermometer.setTarget(0, 60);
        Host.open(ActSplash.class, new Intent(app, ActSplash.class));
        List<List<String>> alerts = new ArrayList<>();
        CoreController.getInstance().registerOnDeviceChangeListener(new Alerts(alerts));
        Host.idle(2);
        // Real time is slept because a probe within 3 s of its start is skipped, as normalLevels
        // shows with times from System.currentTimeMillis, and looper idling does not advance that
        // clock.
        Thread.sleep(3000);
        Host.idle(2);
        assertEquals(emptyList(), alerts);
        // 56 is past the 55 threshold, which raises the pre-alarm; 61 then passes the target of
        // 60.
        thermometer.plug(0, 56);
        Host.idle(3);
        thermometer.plug(0, 61);
        Host.idle(3);
        // Each alarm arrives as its own call with one reason.
        assertEquals(asList(asList(PRE), asList(REACH)), alerts);
    }

    /** J16 rule: normal levels change only across target minus pre-alarm and target; a probe within 3 s of its start or unplugged is skipped. */
    @Test
    public void normalLevels() {
        Probe probe = probe(false, 60, 0);
        GallelorDevice device = device(probe, new Probe());
        // 54 is below 55; 55 is the first level at the pre-alarm.
        assertEquals(emptyList(), check(device, 54));
        assertEquals(asList(PRE), check(device, 55));
        // 59 stays in the pre-alarm band and 60 reaches the target.
        assertEquals(emptyList(), check(device, 59));
        assertEquals(asList(REACH), check(device, 60));
        // 70 stays at the reached level, and 57 drops back into the band without a new alert.
        assertEquals(emptyList(), check(device, 70));
        assertEquals(emptyList(), check(device, 57));
        // 50 falls below the band; 61 then jumps straight to the reached level, so REACH is raised
        // again and PRE is skipped.
        assertEquals(emptyList(), check(device, 50));
        assertEquals(asList(REACH), check(device, 61));

        Probe started = probe(false, 60, 0);
        // This probe started 2 s ago, inside the 3 s window, while the next one started 3 s ago,
        // so only Probe 2 reports.
        started.setInitProperties(new InitProperties(System.currentTimeMillis() - 2000, 0));
        Probe second = probe(false, 60, 0);
        second.setInitProperties(new InitProperties(System.currentTimeMillis() - 3000, 0));
        device = device(started, second);
        assertEquals(asList("Probe 2 has reached the target temperature"), check(device, 70));
    }

    /** J16 rule: smoke levels lower / in range / higher, each raised only when crossed. */
    @Test
    public void smokeLevels() {
        // The second probe is new and inactive, so every message comes from probe 1.
        GallelorDevice device = device(probe(true, 100, 120), new Probe());
        // 99 is below the minimum of 100; 90 is still below and raises nothing.
        assertEquals(asList("Probe 1 is below the minimum temperature"), check(device, 99));
        assertEquals(emptyList(), check(device, 90));
        String inRange = "Probe 1 is within the temperature range";
        // 100 counts as in range, and 119 stays in range.
        assertEquals(asList(inRange), check(device, 100));
        assertEquals(emptyList(), check(device, 119));
        // 120, equal to the maximum, already counts as above, and 130 stays above.
        assertEquals(asList("Probe 1 is above the maximum temperature"), check(device, 120));
        assertEquals(emptyList(), check(device, 130));
        // 110 comes back into range from above; 100 is still in range, so nothing new is raised.
        assertEquals(asList(inRange), check(device, 110));
        assertEquals(emptyList(), check(device, 100));
    }

    /**
     * One value serves as the target for normal probes and as the minimum for smoke probes.
     */
    private Probe probe(boolean smoke, int targetOrMin, int max) {
        Probe probe = new Probe();
        probe.setActive(true);
        probe.setSmokeType(smoke);
        probe.setTargetTempDevice(targetOrMin);
        probe.setTargetTempMin(targetOrMin);
        probe.setTargetTempMax(max);
        return probe;
    }

    private GallelorDevice device(Probe first, Probe second) {
        return new GallelorDevice("C4:7C:8D:6A:12:34", 0, false, new ArrayList<>(asList(first, second)));
    }

    /**
     * Sets the same temperature on every probe, the inactive one included.
     */
    private List<String> check(GallelorDevice device, int temp) {
        for (Probe probe : device.getProbes()) {
            probe.setCurrentTemp(temp);
        }
        return GallelorTemperatureTracker.checkAlarm(app, device);
    }

    private static class Alerts implements CoreController.OnDeviceChangeListener {
        private final List<List<String>> alerts;

        Alerts(List<List<String>> alerts) {
            this.alerts = alerts;
        }

        @Override
        public void onHadAlert(GallelorDevice device, AlarmType type, ArrayList<String> reasons) {
            // Copies the reasons so that a later change to the passed list cannot alter recorded
            // entries.
            alerts.add(new ArrayList<>(reasons));
        }

        @Override
        public void onFoundNewDevice(FioTBluetoothDevice device) {
        }

        @Override
        public void onDisconnected(GallelorDevice device) {
        }

        @Override
        public void onReceiveData(GallelorDevice device, boolean changed) {
        }

        @Override
        public void onTimerUpdate(GallelorDevice device) {
        }
    }
}
