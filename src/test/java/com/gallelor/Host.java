package com.gallelor;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.bluetooth.le.Thermometer;
import com.gallelor.controller.CoreController;
import com.gallelor.controller.GallelorHistoryManager;
import com.gallelor.controller.NotificationController;
import com.gallelor.controller.SoundController;
import com.gallelor.database.SQLiteManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.Arrays;

import io.realm.Realm;

/**
 * The phone's part, for LaunchApp and the tests: Bluetooth on, permissions granted, sounds
 * playable, thermometers in range, and Android's starting of the activities and services the app
 * asks for. Robolectric keeps static fields between tests, so each test begins with a fresh process.
 */
public class Host {

    /**
     * && binds tighter than ||, so a field is cleared when it is a static field of its own class's
     * type, or any SQLiteManager field of GallelorHistoryManager.
     */
    public static Application phone() {
        for (Class<?> c : new Class<?>[]{CoreController.class, SQLiteManager.class, SoundController.class,
                NotificationController.class, GallelorHistoryManager.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == c
                        || f.getType() == SQLiteManager.class && c == GallelorHistoryManager.class) {
                    try {
                        f.setAccessible(true);
                        f.set(null, null);
                    } catch (IllegalAccessException e) {
                        throw new AssertionError(e);
                    }
                }
            }
        }
        // Realm data from an earlier test would otherwise still be visible.
        Realm.clearAllForTests();
        Thermometer.clear();
        Application app = RuntimeEnvironment.getApplication();
        // Bluetooth on and permissions granted up front, so no screen stops at an enable or
        // permission prompt.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Every media source reports a 300 ms duration and no preparation delay, so any alarm
        // sound can be prepared and played.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(300, 0));
        return app;
    }

    /** A thermometer in range with both probes plugged in. */
    public static Thermometer thermometer(String mac, String name, int probe1, int probe2) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        shadowOf(device).setName(name);
        Thermometer thermometer = new Thermometer(device);
        // Probe indexes are 0 and 1, which the app's messages call Probe 1 and Probe 2.
        thermometer.plug(0, probe1);
        thermometer.plug(1, probe2);
        // Brought into range only after both probes hold their readings.
        thermometer.comeIntoRange();
        return thermometer;
    }

    /**
     * Advances the main looper's clock and runs every task due in that span. 0 runs only what is
     * due now.
     */
    public static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** A finger's tap, for views that act on touch rather than on performClick. */
    public static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        // Touches at (5, 5) inside the view. The up comes 50 ms after the down, well under the
        // long-press timeout.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // Lets the click actions posted by the touch run.
        idle(1);
    }

    /** The user's answer, the same for each permission, to the last permission request the app made. */
    public static void answerPermissions(Activity activity, int result) {
        // A permission request goes out as a started activity that carries the names. Taking it
        // here removes it from the queue.
        Intent request = shadowOf(activity.getApplication()).getNextStartedActivity();
        String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        // One result per requested name, all of them equal.
        int[] results = new int[names.length];
        Arrays.fill(results, result);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        // Runs what the result posted without moving the clock.
        idle(0);
    }

    public static <T extends Activity> T open(Class<T> activity, Intent intent) {
        // setup() takes the activity through create, start, resume and visible. The idle then runs
        // what those steps posted.
        T opened = Robolectric.buildActivity(activity, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return opened;
    }

    /**
     * Starts the next activity or service the app asked for, as Android would; null when it asked
     * for none (or for another app's screen, which is only recorded).
     */
    public static Object startNext() {
        Application app = RuntimeEnvironment.getApplication();
        // Services are drained before activities, so a service asked for together with a screen
        // comes out first.
        Intent intent = shadowOf(app).getNextStartedService();
        if (intent != null) {
            Service service = Robolectric.buildService(classOf(intent, Service.class), intent).create().get();
            // create() does not deliver the intent, so onStartCommand is called by hand with flags
            // 0 and start id 1.
            service.onStartCommand(intent, 0, 1);
            return service;
        }
        intent = shadowOf(app).getNextStartedActivity();
        if (intent == null) return null;
        if (intent.getComponent() == null) return intent;
        return open(classOf(intent, Activity.class), intent);
    }

    private static <T> Class<? extends T> classOf(Intent intent, Class<T> type) {
        try {
            // The component must name a class on the test classpath, or the run fails with an
            // AssertionError.
            return Class.forName(intent.getComponent().getClassName()).asSubclass(type);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
