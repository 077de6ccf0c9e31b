/*
 * Exercises the food list, a food's preset list and the custom preset dialog. Tests reach the
 * preset screen either from the food list alone or, when a thermometer must receive a target,
 * through the probe list built by ActProbeListTest.probeList, whose row and text helpers are
 * shared. A tap on a preset is checked on the simulated thermometer, the probe model, the history
 * store and the probe list started afterward; custom presets go through the dialog with custom and
 * are read back from SQLiteManager with stored. Temperatures are in °C unless a test switches the
 * unit to °F.
 */
package com.gallelor.devices;

import static com.gallelor.devices.ActProbeListTest.MAC;
import static com.gallelor.devices.ActProbeListTest.probe;
import static com.gallelor.devices.ActProbeListTest.probeList;
import static com.gallelor.devices.ActProbeListTest.row;
import static com.gallelor.devices.ActProbeListTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.bluetooth.le.Thermometer;
import com.gallelor.Host;
import com.gallelor.R;
import com.gallelor.database.SQLiteManager;
import com.gallelor.dialog.ActDialogCustomTemp;
import com.gallelor.entity.EntFoodDetail;
import com.gallelor.model.LevelAlarm;
import com.gallelor.util.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ActFoodDetailTest {

    private Application app;

    @Before
    public void setUp() {
        app = Host.phone();
    }

    /**
     * Taps the given food and returns the preset screen that tap starts; index 0 is Beef Steaks
     * and index 16 is the smoke food, whose presets are stored under id "18".
     */
    private static ActFoodDetail detail(Activity list, int food) {
        row(list, R.id.rvFoodList, food).findViewById(R.id.layMain).performClick();
        return (ActFoodDetail) Host.startNext();
    }

    private static View preset(Activity detail, int n) {
        return row(detail, R.id.rcvFoodDetail, n);
    }

    /** Fills in and saves the custom preset dialog the detail screen asked for, then hands its result back. */
    private void custom(ActFoodDetail detail, String name, int min, int max) {
        // Peeked before startNext so the same request can be handed back together with the
        // dialog's result.
        Intent request = shadowOf(app).peekNextStartedActivity();
        ActDialogCustomTemp dialog = (ActDialogCustomTemp) Host.startNext();
        ((EditText) dialog.findViewById(R.id.edtAddOnName)).setText(name);
        ((WheelPicker) dialog.findViewById(R.id.numberPicker1)).setSelectedItemPosition(min);
        ((WheelPicker) dialog.findViewById(R.id.numberPicker2)).setSelectedItemPosition(max);
        dialog.findViewById(R.id.tvAdd).performClick();
        // The dialog finishes only when Add accepts the input; on a rejected name or range it
        // stays open, nothing is returned and the caller reads the toast instead.
        if (dialog.isFinishing()) {
            shadowOf(detail).receiveResult(request, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
            // Gives the detail screen a tick to show the new or changed preset before rows are
            // read.
            Host.idle(1);
        }
    }

    /**
     * Presets as stored for a food id, built-in ones first and custom ones after; beef uses id
     * "1".
     */
    private ArrayList<EntFoodDetail> stored(String foodId) {
        return SQLiteManager.getInstance().getFoodDetail(app, foodId);
    }

    /** J12: foods from the database with name and thumbnail; a tap opens that food's presets. */
    @Test
    public void listsFoods() {
        ActFoodList list = Host.open(ActFoodList.class, new Intent());
        // All 17 foods in the database are listed.
        assertEquals(17, ((RecyclerView) list.findViewById(R.id.rvFoodList)).getAdapter().getItemCount());
        View first = row(list, R.id.rvFoodList, 0);
        assertEquals("Beef Steaks", text(first, R.id.tvFoodName));
        assertNotNull(((ImageView) first.findViewById(R.id.ivFoodImage)).getDrawable());
        ActFoodDetail detail = detail(list, 0);
        assertEquals("Beef Steaks", text(detail.findViewById(R.id.header), R.id.tvHeader));
        assertEquals("Rare", text(preset(detail, 0), R.id.tvFoodName));
    }

    /** J13: a Gourmet preset is sent to the thermometer, starts a history record, resets the alarm level, back to the probe list. */
    @Test
    public void picksPreset() {
        Thermometer thermometer = Host.thermometer(MAC, "Blaze", 25, 21);
        ActProbeList probes = probeList();
        row(probes, R.id.recyclerView, 0).findViewById(R.id.tvFoodLabel).performClick();
        // Tapping probe 1's food label opens the food list; food 0 then opens the beef presets for
        // that probe.
        ActFoodDetail detail = detail((Activity) Host.startNext(), 0);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btnGourmet).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btnUSDA).getVisibility());
        // Gourmet is the default method, with a range for preset 0 and one value for preset 4;
        // USDA swaps in its single value.
        assertEquals("49 - 52", text(preset(detail, 0), R.id.tvFoodTemperature));
        assertEquals("71", text(preset(detail, 4), R.id.tvFoodTemperature));
        detail.findViewById(R.id.btnUSDA).performClick();
        Host.idle(1);
        assertEquals("63", text(preset(detail, 0), R.id.tvFoodTemperature));
        detail.findViewById(R.id.btnGourmet).performClick();
        Host.idle(1);

        // Set to Reach first so the test shows that choosing a preset puts the alarm level back to
        // None.
        probe(0).setLevelAlarm(LevelAlarm.Reach);
        preset(detail, 0).findViewById(R.id.layMain).performClick();
        Host.idle(1);
        // Rare's gourmet range is 49 - 52; the thermometer gets 49, the same value stored as the
        // history target.
        assertEquals(49, thermometer.getTarget(0));
        assertEquals(LevelAlarm.None, probe(0).getLevelAlarm());
        assertEquals("49", SQLiteManager.getInstance().getHistoryMasters(MAC).get(0).getTargetTemperature());
        // The preset screen is expected to start the probe list, whose first row shows food and
        // preset in capitals.
        View row = row((Activity) Host.startNext(), R.id.recyclerView, 0);
        assertEquals("BEEF STEAKS - RARE", text(row, R.id.tvFoodLabel));
        assertEquals("49°", text(row, R.id.tvTempTargetNormal));
    }

    /** J13: smoke shows no method buttons and sets a min/max range that the probe list shows; unplugged probe or lost thermometer only toast. */
    @Test
    public void smokePresetAndNotConnected() {
        Thermometer thermometer = Host.thermometer(MAC, "Blaze", 25, 21);
        // Connects the thermometer without tapping a probe; the preset below still lands on probe
        // 1 (index 0).
        probeList();
        ActFoodDetail detail = detail(Host.open(ActFoodList.class, new Intent()), 16);
        // The smoke food has no Gourmet/USDA choice, so the button bar is gone.
        assertEquals(View.GONE, detail.findViewById(R.id.layButtons).getVisibility());
        assertEquals("20 - 30", text(preset(detail, 0), R.id.tvFoodTemperature));
        preset(detail, 0).findViewById(R.id.layMain).performClick();
        Host.idle(1);
        // For the smoke range 20 - 30 the thermometer receives the max, 30, while the probe list
        // shows both bounds.
        assertEquals(30, thermometer.getTarget(0));
        View row = row((Activity) Host.startNext(), R.id.recyclerView, 0);
        assertEquals("20°", text(row, R.id.tvTempTargetSmokeMin));
        assertEquals("30°", text(row, R.id.tvTempTargetSmokeMax));

        // An unplugged probe and then a lost thermometer each give their own toast; the target
        // stays 30 and history keeps its single record.
        thermometer.unplug(0);
        Host.idle(2);
        preset(detail, 1).findViewById(R.id.layMain).performClick();
        assertEquals("The probe is not connected", ShadowToast.getTextOfLatestToast());
        thermometer.goOutOfRange();
        Host.idle(1);
        preset(detail, 1).findViewById(R.id.layMain).performClick();
        assertEquals("The thermometer is not connected", ShadowToast.getTextOfLatestToast());
        assertEquals(30, thermometer.getTarget(0));
        assertEquals(1, SQLiteManager.getInstance().getHistoryMasters(MAC).size());
    }

    /** J13 rule: a smoke preset without upper bound (max 0, listed as its min alone) sends its min, which is both the probe's min and max. */
    @Test
    public void smokePresetWithoutUpperBound() {
        // A custom smoke preset with max 0 in both units, stored under the smoke food's id so it
        // lists after its three built-in presets, at index 3.
        EntFoodDetail open = new EntFoodDetail();
        open.setFoodId("18");
        open.setFoodName("Smoke");
        open.setFoodType("Open");
        open.setGourmetCMin("40");
        open.setGourmetCMax("0");
        open.setGourmetFMin("104");
        open.setGourmetFMax("0");
        open.setUsdaC("40");
        open.setUsdaF("104");
        open.setCustom(true);
        open.setSmoke(true);
        SQLiteManager.getInstance().addFoodDetail(open);
        Thermometer thermometer = Host.thermometer(MAC, "Blaze", 25, 21);
        probeList();
        ActFoodDetail detail = detail(Host.open(ActFoodList.class, new Intent()), 16);
        // With no upper bound the row shows only the min.
        assertEquals("40", text(preset(detail, 3), R.id.tvFoodTemperature));
        preset(detail, 3).findViewById(R.id.layMain).performClick();
        Host.idle(1);
        // The min, 40, is sent and set as both probe bounds.
        assertEquals(40, thermometer.getTarget(0));
        assertEquals(40, probe(0).getTargetTempMin());
        assertEquals(40, probe(0).getTargetTempMax());
    }

    /** J14: custom row adds a preset listed and stored in both units; Edit preloads and updates; Delete after confirming. */
    @Test
    public void customPresets() {
        ActFoodDetail detail = detail(Host.open(ActFoodList.class, new Intent()), 0);
        // Row 5 is the Custom row after beef's five presets.
        preset(detail, 5).findViewById(R.id.layMain).performClick();
        // Min 70 with max 0 makes a single-value preset.
        custom(detail, "Brisket", 70, 0);
        assertEquals("Brisket", text(preset(detail, 5), R.id.tvFoodName));
        assertEquals("70", text(preset(detail, 5), R.id.tvFoodTemperature));
        EntFoodDetail saved = stored("1").get(5);
        // Stored in both units: 70 °C is 158 °F, and the USDA value takes the same 70.
        assertEquals("158", saved.getGourmetFMin());
        assertEquals("70", saved.getUsdaC());

        // Edit passes the current min as CountValueMin and preloads name and wheel; this first
        // dialog is abandoned.
        preset(detail, 5).findViewById(R.id.btnEdit).performClick();
        Intent request = shadowOf(app).peekNextStartedActivity();
        assertEquals(70, request.getIntExtra("CountValueMin", 0));
        ActDialogCustomTemp dialog = (ActDialogCustomTemp) Host.startNext();
        assertEquals("Brisket", ((EditText) dialog.findViewById(R.id.edtAddOnName)).getText().toString());
        assertEquals(70, ((WheelPicker) dialog.findViewById(R.id.numberPicker1)).getCurrentItemPosition());
        // Pops the abandoned request so the peek inside the next custom call reads the one from
        // the following Edit tap.
        shadowOf(app).getNextStartedActivity();
        preset(detail, 5).findViewById(R.id.btnEdit).performClick();
        custom(detail, "Ribs", 75, 0);
        // Editing updates in place: still six stored, with Ribs as the custom row's type.
        assertEquals(6, stored("1").size());
        assertEquals("Ribs", stored("1").get(5).getFoodType());
        assertEquals("75", text(preset(detail, 5), R.id.tvFoodTemperature));

        // Delete needs the confirmation's positive button; afterward five remain and row 5 is the
        // Custom row again.
        preset(detail, 5).findViewById(R.id.btnDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle(1);
        assertEquals(5, stored("1").size());
        assertEquals("Custom", text(preset(detail, 5), R.id.tvFoodName));
    }

    /** J14 rules: smoke needs min < max and any preset a name, else a toast and nothing stored; °F entries are stored converted to °C. */
    @Test
    public void customPresetChecks() {
        ActFoodDetail smoke = detail(Host.open(ActFoodList.class, new Intent()), 16);
        preset(smoke, 3).findViewById(R.id.layMain).performClick();
        // Equal min and max is rejected for smoke, with a toast and nothing stored.
        custom(smoke, "Low", 50, 50);
        assertEquals("Please enter a max value greater than the min value", ShadowToast.getTextOfLatestToast());
        // Pops the rejected attempt's request before the next try.
        shadowOf(app).getNextStartedActivity();
        preset(smoke, 3).findViewById(R.id.layMain).performClick();
        custom(smoke, "  ", 50, 60);
        assertEquals("Please enter a name", ShadowToast.getTextOfLatestToast());
        // Both rejected attempts leave the smoke food with its three built-in presets.
        assertEquals(3, stored("18").size());

        PrefUtils.putIsCUnit(app, false);
        ActFoodDetail beef = detail(Host.open(ActFoodList.class, new Intent()), 0);
        // In °F, Rare reads 120 - 125 (49 °C is 120.2 °F, 52 °C is 125.6 °F).
        assertEquals("120 - 125", text(preset(beef, 0), R.id.tvFoodTemperature));
        preset(beef, 5).findViewById(R.id.layMain).performClick();
        // Wheel position 180 in °F is listed as 212 and stored as 100 °C, the same temperature.
        custom(beef, "Roast", 180, 0);
        assertEquals("212", text(preset(beef, 5), R.id.tvFoodTemperature));
        assertEquals("100", stored("1").get(5).getGourmetCMin());
    }
}
