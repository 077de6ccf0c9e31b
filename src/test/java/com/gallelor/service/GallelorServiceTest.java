/*
 * Drives the background service's alerts with two simulated thermometers. setUp saves Blaze and
 * Spark, sets the target of both probes on each to 90, turns Blaze's alarm on and launches the app
 * so the device list and then the service start. Each test then changes a thermometer and idles so
 * the service reacts, and checks the notifications posted, the alarm dialog activity started and
 * the alarm sound. notifications() and texts() read the shadow notification manager, and player()
 * reaches the sound controller's player by reflection.
 */
package com.gallelor.service;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.TextView;

import com.bluetooth.le.Thermometer;
import com.gallelor.Host;
import com.gallelor.R;
import com.gallelor.controller.SoundController;
import com.gallelor.database.RealmManager;
import com.gallelor.devices.ActDeviceList;
import com.gallelor.devices.ActDummyNotification;
import com.gallelor.dialog.ActDialogAlarm;
import com.gallelor.model.GallelorDevice;
import com.gallelor.welcome.ActSplash;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GallelorServiceTest {
    private static final String MAC = "C4:7C:8D:6A:12:34";
    private Application app;
    private Thermometer blaze;
    private Thermometer spark;

    @Before
    public void setUp() {
        app = Host.phone();
        RealmManager.saveDeviceIntoDB(new GallelorDevice(MAC, 0, "Blaze"));
        RealmManager.saveDeviceIntoDB(new GallelorDevice("C4:7C:8D:6A:56:78", 2, "Spark"));
        blaze = Host.thermometer(MAC, "Blaze", 62, 21);
        spark = Host.thermometer("C4:7C:8D:6A:56:78", "Spark", 30, 21);
        blaze.setTarget(0, 90);
        blaze.setTarget(1, 90);
        spark.setTarget(0, 90);
        spark.setTarget(1, 90);
        blaze.setAlarm(true);
        Host.open(ActSplash.class, new Intent(app, ActSplash.class));
        // The splash must start the device list first and then the service; starting both here
        // keeps the service running for the tests.
        assertTrue(Host.startNext() instanceof ActDeviceList);
        assertTrue(Host.startNext() instanceof GallelorService);
        Host.idle(2);
    }

    /** J17: a temperature alarm posts a notification and opens the alarm dialog with the sound looping; OK closes it and turns the thermometer's alarm off. */
    @Test
    public void temperatureAlarmNotifiesOpensDialogAndOkTurnsAlarmOff() throws Exception {
        Thread.sleep(3000);
        // A reading of 95 is above the target of 90 set in setUp, so it raises the temperature
        // alarm.
        blaze.plug(0, 95);
        Host.idle(2);
        // The alert text ends with a newline; the notification and the dialog carry the same
        // string.
        String message = "Blaze: Probe 1 has reached the target temperature\n";
        assertEquals(asList(message), texts());
        ActDialogAlarm alarm = (ActDialogAlarm) Host.startNext();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) dialog.findViewById(R.id.tvAlarmMsg)).getText().toString());
        // The sound controller's private player is read by reflection, so renaming that field
        // breaks this test.
        MediaPlayer player = player();
        assertTrue(player.isPlaying() && player.isLooping());

        // OK closes the dialog and finishes the alarm activity; after an idle round the
        // thermometer's alarm is off.
        dialog.findViewById(R.id.btnOk).performClick();
        Host.idle(1);
        assertFalse(dialog.isShowing());
        assertTrue(alarm.isFinishing());
        assertFalse(blaze.isAlarmOn());
    }

    /** J17: a lost thermometer raises exactly one "<name> is Disconnected" alert. */
    @Test
    public void lostThermometerRaisesOneDisconnectedAlert() {
        blaze.goOutOfRange();
        Host.idle(1);
        assertEquals(asList("Blaze is Disconnected"), texts());
        // Exactly one alarm activity starts, carrying the message in the alarmMsg extra; the
        // second read finds none.
        assertEquals("Blaze is Disconnected", shadowOf(app).getNextStartedActivity().getStringExtra("alarmMsg"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** J17: while an alarm dialog shows, a further alert is only a notification. */
    @Test
    public void alertDuringOpenDialogOnlyNotifies() {
        blaze.goOutOfRange();
        Host.idle(1);
        // The first alert opens the dialog; while it is open, the second alert only adds a
        // notification.
        assertTrue(Host.startNext() instanceof ActDialogAlarm);
        spark.goOutOfRange();
        Host.idle(1);
        assertTrue(texts().contains("Spark is Disconnected"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** J17: tapping a notification when the app is not running opens it at the splash. */
    @Test
    public void notificationTapOpensSplash() {
        blaze.goOutOfRange();
        Host.idle(1);
        // The notification's tap intent is replayed into ActDummyNotification with earlier starts
        // cleared, so the next started activity is the one that screen starts.
        Intent tap = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
        shadowOf(app).clearNextStartedActivities();
        Host.open(ActDummyNotification.class, tap);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ActSplash.class.getName(), next.getComponent().getClassName());
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (Notification n : notifications()) {
            // String.valueOf turns a missing text into the string "null" instead of throwing.
            texts.add(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        }
        return texts;
    }

    private MediaPlayer player() throws Exception {
        Field f = SoundController.class.getDeclaredField("mMediaPlayer");
        f.setAccessible(true);
        return (MediaPlayer) f.get(SoundController.getInstance(app));
    }
}
