/*
 * Tests probe timers through the probe list screen, using the helpers of ActProbeListTest. A timer
 * is set in the ActDialogSetTimer dialog that a row's Timer label opens, and the dialog's result
 * is handed back to the list as Android would. Looper time then drives the countdown, and the test
 * checks the shown value and the TimerAlarm messages collected by a listener.
 */
package com.gallelor.controller;

import static com.gallelor.devices.ActProbeListTest.MAC;
import static com.gallelor.devices.ActProbeListTest.probe;
import static com.gallelor.devices.ActProbeListTest.probeList;
import static com.gallelor.devices.ActProbeListTest.row;
import static com.gallelor.devices.ActProbeListTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.NumberPicker;

import com.bluetooth.le.FioTBluetoothDevice;
import com.bluetooth.le.Thermometer;
import com.gallelor.Host;
import com.gallelor.R;
import com.gallelor.devices.ActProbeList;
import com.gallelor.dialog.ActDialogSetTimer;
import com.gallelor.model.GallelorDevice;
import com.gallelor.util.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GallelorTimerTrackerTest {

    /**
     * Only TimerAlarm messages are kept, so temperature alerts cannot disturb the assertions.
     */
    private final ArrayList<String> alerts = new ArrayList<>();
    private Application app;
    private Thermometer thermometer;

    @Before
    public void setUp() {
        app = Host.phone();
        // Both probes are plugged with targets well above their readings.
        thermometer = Host.thermometer(MAC, "Blaze", 25, 21);
        thermometer.setTarget(0, 90);
        thermometer.setTarget(1, 90);
    }

    private ActProbeList start() {
        ActProbeList list = probeList();
        // Registered after the list opens, which fills in CoreController's devices.
        CoreController.getInstance().registerOnDeviceChangeListener(new CoreController.OnDeviceChangeListener() {
            public void onFoundNewDevice(FioTBluetoothDevice device) {}
            public void onDisconnected(GallelorDevice device) {}
            public void onReceiveData(GallelorDevice device, boolean changed) {}
            public void onTimerUpdate(GallelorDevice device) {}
            public void onHadAlert(GallelorDevice device, AlarmType type, ArrayList<String> messages) {
                if (type == AlarmType.TimerAlarm) alerts.addAll(messages);
            }
        });
        return list;
    }

    /** Sets a probe's timer in the dialog its Timer label opens and hands the result back. */
    private void timer(ActProbeList list, int probe, int hours, int minutes) {
        row(list, R.id.recyclerView, probe).findViewById(R.id.tvTimer).performClick();
        // Peeking leaves the intent queued for startNext, and it is kept so the result can be
        // matched to its request.
        Intent request = shadowOf(app).peekNextStartedActivity();
        ActDialogSetTimer dialog = (ActDialogSetTimer) Host.startNext();
        ((NumberPicker) dialog.findViewById(R.id.npHours)).setValue(hours);
        ((NumberPicker) dialog.findViewById(R.id.npMinutes)).setValue(minutes);
        dialog.findViewById(R.id.btnStart).performClick();
        // The result is handed back only when the dialog finished; a refused time such as 0:00
        // leaves it open.
        if (dialog.isFinishing())
            shadowOf(list).receiveResult(request, Activity.RESULT_OK, shadowOf(dialog).getResultIntent());
    }

    private String shown(ActProbeList list) {
        return text(row(list, R.id.recyclerView, 0), R.id.tvTimerValue);
    }

    /** J15: 0:00 is refused; the timer counts down each second as HH:MM.SS and a tap on it pauses and resumes it. */
    @Test
    public void probeTimer() {
        ActProbeList list = start();
        timer(list, 0, 0, 0);
        assertEquals("Please select a time longer than 0:00", ShadowToast.getTextOfLatestToast());
        // 1 h 2 min, which is 01:02.00, shows 01:01.59 after one second.
        timer(list, 0, 1, 2);
        Host.idle(1);
        assertEquals("01:01.59", shown(list));
        // The first tap pauses, so three seconds change nothing; the second resumes and one second
        // gives 01:01.58.
        row(list, R.id.recyclerView, 0).findViewById(R.id.tvTimerValue).performClick();
        Host.idle(3);
        assertEquals("01:01.59", shown(list));
        row(list, R.id.recyclerView, 0).findViewById(R.id.tvTimerValue).performClick();
        Host.idle(1);
        assertEquals("01:01.58", shown(list));
    }

    /** J15 rules: one pre-alarm when the time left drops below the pre-alarm time, one "Timer N is up" at zero, then it stops; a new timer arms both again; an unplugged probe gets none. */
    @Test
    public void preAlarmOnceThenUp() {
        // 30 seconds: a one-minute timer has 29 s left after 31 s, the first time it is below 30.
        PrefUtils.putPreAlarmTime(app, 30);
        ActProbeList list = start();
        // Row 1 is the second probe, which gives the message "Timer 2".
        timer(list, 1, 0, 1);
        Host.idle(30);
        assertEquals(0, alerts.size());
        Host.idle(1);
        assertEquals(Arrays.asList("Timer 2 is almost up"), alerts);
        // The total reaches 71 s, past the 60 s end, so "up" arrives before the new timer is set.
        Host.idle(40);
        timer(list, 1, 0, 1);
        Host.idle(70);
        assertEquals(Arrays.asList("Timer 2 is almost up", "Timer 2 is up", "Timer 2 is almost up", "Timer 2 is up"), alerts);
        // The finished timer is left disabled.
        assertFalse(probe(1).getGallelorTimer().isEnable());

        row(list, R.id.recyclerView, 1).findViewById(R.id.tvTimer).performClick();
        Intent request = shadowOf(app).peekNextStartedActivity();
        ActDialogSetTimer dialog = (ActDialogSetTimer) Host.startNext();
        ((NumberPicker) dialog.findViewById(R.id.npMinutes)).setValue(5);
        // The probe is unplugged after the dialog opened, so it is refused only when Start is
        // pressed.
        thermometer.unplug(1);
        Host.idle(1);
        dialog.findViewById(R.id.btnStart).performClick();
        // The result is handed back without checking, so the list itself must refuse the timer.
        shadowOf(list).receiveResult(request, Activity.RESULT_OK, shadowOf(dialog).getResultIntent());
        assertEquals("Probe 2 is not connected", ShadowToast.getTextOfLatestToast());
        assertFalse(probe(1).getGallelorTimer().isEnable());
    }
}
