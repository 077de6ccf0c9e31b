/*
 * Drives a simulated thermometer through the whole app. Each test resets the process with
 * Host.phone, puts the thermometer in range, launches from the splash screen and follows the
 * screens it starts. It then checks the device model held by CoreController, the live rows stored
 * in SQLite and the text of the first row of the device list. The write tests send targets through
 * WriteDataManager and record each callback in results, so exact sequences can be compared.
 */
package com.gallelor.controller;

import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bluetooth.le.FioTBluetoothDevice;
import com.bluetooth.le.Thermometer;
import com.gallelor.Host;
import com.gallelor.R;
import com.gallelor.database.RealmManager;
import com.gallelor.database.SQLiteManager;
import com.gallelor.model.GallelorDevice;
import com.gallelor.model.Probe;
import com.gallelor.welcome.ActSplash;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BLEControllerTest {
    /**
     * One address is shared by the saved device and the simulated thermometer, so the launched app
     * finds the thermometer it already knows.
     */
    private static final String MAC = "C4:7C:8D:6A:12:34";
    /**
     * Callbacks are appended in order, so toString gives exact sequences such as [success].
     */
    private final List<String> results = new ArrayList<>();
    /**
     * The device list of the first screen opened after the splash; shown reads its first row.
     */
    private View list;

    @Before
    public void setUp() {
        Host.phone();
    }

    /**
     * The device is saved before launch so the app treats it as known. The first startNext opens
     * the screen that holds recyclerView, and the second starts whatever that screen asks for
     * next. Returns the model CoreController keeps for the address, so later changes show on the
     * same object.
     */
    private GallelorDevice launch() {
        RealmManager.saveDeviceIntoDB(new GallelorDevice(MAC, 0, "Grill"));
        Host.open(ActSplash.class, new Intent());
        list = ((android.app.Activity) Host.startNext()).findViewById(R.id.recyclerView);
        Host.startNext();
        return CoreController.getInstance().getGallelorDevice(MAC);
    }

    private String shown(int id) {
        // The list is measured and laid out by hand so the RecyclerView creates its rows; child 0
        // is the row of the only device.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return ((TextView) ((RecyclerView) list).getChildAt(0).findViewById(id)).getText().toString();
    }

    private static int live(int probe) {
        // Counts the live rows SQLiteManager keeps for that probe of this thermometer.
        return SQLiteManager.getInstance().getLiveDataList(MAC, probe).size();
    }

    private static Probe probe(GallelorDevice device, int i) {
        return device.getProbes().get(i);
    }

    private void write(GallelorDevice device, int target0, int target1) {
        probe(device, 0).setWantedTargetTempDevice(target0);
        probe(device, 1).setWantedTargetTempDevice(target1);
        // A separate BLEController over CoreController's device list carries the write; the
        // listener records success or the failure message, and start sends it.
        new WriteDataManager(new BLEController(RuntimeEnvironment.getApplication(),
                CoreController.getInstance().getGallelorDevices(), null), device,
                new WriteDataManager.OnWriteDataListener() {
                    public void onSuccess(GallelorDevice d) {
                        results.add("success");
                    }

                    public void onFailed(GallelorDevice d, String message) {
                        results.add(message);
                    }
                }).start();
    }

    /** J10: a saved thermometer in range connects; each frame updates both probes (°F kept as °C, below zero, unplugged), live readings and the open list. */
    @Test
    public void connectAndRead() {
        Thermometer thermometer = Host.thermometer(MAC, "Blaze", 62, 21);
        GallelorDevice device = launch();
        // Two seconds of looper time let the scan, connection and first frames happen.
        Host.idle(2);
        assertTrue(device.isConnected());
        assertEquals(62, probe(device, 0).getCurrentTemp());
        assertEquals(21, probe(device, 1).getCurrentTemp());
        assertEquals("21°C", shown(R.id.tvP2Value));
        // Switching the thermometer to Fahrenheit must clear the device's Celsius flag while the
        // probe values stay as reported.
        thermometer.setFahrenheit(true);
        thermometer.plug(0, -30);
        thermometer.unplug(1);
        Host.idle(1);
        assertFalse(device.isCUnit());
        assertEquals(-30, probe(device, 0).getCurrentTemp());
        assertFalse(probe(device, 1).isActive());
        // Three live rows for probe 1 match the three seconds idled so far; the unplugged probe
        // has none, though it read 21 before.
        assertEquals(3, live(0));
        assertEquals(0, live(1));
        assertEquals("-30°C", shown(R.id.tvP1Value));
        // An inactive probe is shown as "--" instead of a temperature.
        assertEquals("--", shown(R.id.tvP2Value));
    }

    /** J10 rule: a screen that stops listening while a frame is handed out leaves the others their refresh. */
    @Test
    public void listenerLeavingDuringFrame() {
        Host.thermometer(MAC, "Blaze", 62, 21);
        launch();
        final CoreController core = CoreController.getInstance();
        // The listener removes itself inside onReceiveData, so the listener list changes while a
        // frame is being handed out.
        core.registerOnDeviceChangeListener(new CoreController.OnDeviceChangeListener() {
            public void onReceiveData(GallelorDevice device, boolean isValidTemps) {
                core.unregisterOnDeviceChangeListener(this);
            }

            public void onFoundNewDevice(FioTBluetoothDevice device) {
            }

            public void onDisconnected(GallelorDevice device) {
            }

            public void onHadAlert(GallelorDevice device, AlarmType alarmType, ArrayList<String> alerts) {
            }

            public void onTimerUpdate(GallelorDevice device) {
            }
        });
        Host.idle(2);
        // The list still refreshes, so the listeners that stay still got the frame.
        assertEquals("62°C", shown(R.id.tvP1Value));
    }

    /** J10: a lost link marks the thermometer disconnected, clears its live readings, and it reconnects when back in range. */
    @Test
    public void lostLinkScansAgain() {
        Thermometer thermometer = Host.thermometer(MAC, "Blaze", 62, 21);
        GallelorDevice device = launch();
        Host.idle(2);
        thermometer.goOutOfRange();
        Host.idle(1);
        assertFalse(device.isConnected());
        assertFalse(probe(device, 0).isActive());
        assertEquals(0, live(0) + live(1));
        thermometer.comeIntoRange();
        // Three seconds give the app time to find the thermometer again and reconnect.
        Host.idle(3);
        assertTrue(device.isConnected());
        assertTrue(probe(device, 1).isActive());
        assertEquals("62°C", shown(R.id.tvP1Value));
    }

    /** J27: the wanted targets reach the thermometer and success follows once its probes report them. */
    @Test
    public void writeAndConfirm() {
        Thermometer thermometer = Host.thermometer(MAC, "Blaze", 62, 21);
        GallelorDevice device = launch();
        Host.idle(2);
        // Probe 1 gets 70 and probe 2 gets 99, so a mixed-up probe order shows in the assertions.
        write(device, 70, 99);
        Host.idle(1);
        assertEquals(70, thermometer.getTarget(0));
        assertEquals(99, thermometer.getTarget(1));
        // The app's copy of the target comes back from the thermometer's frames, not from the
        // wanted value.
        assertEquals(70, probe(device, 0).getTargetTempDevice());
        assertEquals("[success]", results.toString());
    }

    /** J27 rules: a thermometer not connected fails at once, and only once; a silent one gets the frame again at 2 s and "Time out" at 4 s. */
    @Test
    public void writeFailsOrRetriesThenTimesOut() {
        Thermometer thermometer = Host.thermometer(MAC, "Blaze", 62, 21);
        GallelorDevice device = launch();
        Host.idle(2);
        thermometer.goOutOfRange();
        Host.idle(1);
        write(device, 70, 80);
        // The failure is checked before any idling, so it must be reported synchronously.
        assertEquals("[Can not send to disconnect device]", results.toString());
        // Five seconds pass both the 2 s retry and the 4 s timeout points, so any late callback
        // would add a second entry.
        Host.idle(5);
        assertEquals(1, results.size());
        results.clear();
        thermometer.comeIntoRange();
        Host.idle(2);
        Thermometer.clear();
        write(device, 70, 80);
        Host.idle(1);
        // Changing the thermometer's target after one second means its probes no longer report 70,
        // so the write is not confirmed.
        thermometer.setTarget(0, 0);
        Host.idle(2);
        // Back at 70 after two more seconds, which shows the frame was sent again.
        assertEquals(70, thermometer.getTarget(0));
        assertTrue(results.isEmpty());
        Host.idle(2);
        // Two further seconds reach 4 s with no confirmation, which gives the single timeout
        // message.
        assertEquals("[Time out]", results.toString());
    }
}
