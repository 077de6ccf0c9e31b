/*
 * Robolectric tests that walk the app's first-run flow: the splash routing, the setup wizard's
 * pages, the search for a new thermometer with its Bluetooth and location-permission detours,
 * naming, unit and sound choice, and the type read from an advertised name. Each test gets the
 * Application from Host.phone. It reaches an activity through launch, which opens the splash and
 * follows the activities the splash starts until it finds the wanted one. The wizard is driven
 * through next, which clicks the current page's Next button and then idles. The page and view
 * helpers read whatever fragment fills R.id.frame at that moment, so they must be called again
 * after every move. Thermometers are registered with Host.thermometer before the wizard reaches
 * its finding page. Outcomes are checked in PrefUtils, RealmManager, CoreController and the views
 * shown.
 */
package com.gallelor.setup;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.gallelor.Host;
import com.gallelor.R;
import com.gallelor.controller.CoreController;
import com.gallelor.database.RealmManager;
import com.gallelor.devices.ActDeviceList;
import com.gallelor.model.GallelorDevice;
import com.gallelor.util.GallelorDeviceHelper;
import com.gallelor.util.PrefUtils;
import com.gallelor.welcome.ActSplash;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SetupTest {

    /**
     * Address of the thermometer each test treats as new; the device-list routing test saves a
     * device under it, so the splash sees one device saved.
     */
    private static final String NEW = "C4:7C:8D:6A:12:34";
    private Application app;

    @Before
    public void setUp() {
        // The Application is kept for reading preferences, resources and permission shadows.
        app = Host.phone();
    }

    /**
     * Calls Host.startNext again and again, skipping activities of other classes, until one of the
     * wanted class comes back or null does. On null the cast gives null, so an activity that never
     * starts shows up as a NullPointerException in the caller rather than here.
     */
    private <T> T started(Class<T> type) {
        Object opened;
        do opened = Host.startNext(); while (opened != null && !type.isInstance(opened));
        return type.cast(opened);
    }

    /**
     * Every launch goes through the splash with an empty intent, so the splash's routing decides
     * which activity started then finds.
     */
    private <T> T launch(Class<T> type) {
        Host.open(ActSplash.class, new Intent());
        return started(type);
    }

    private Fragment page(ActSetup setup) {
        // The wizard shows one page at a time, as the fragment in R.id.frame.
        return setup.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    private <T extends View> T view(ActSetup setup, int id) {
        // Searches only the view tree of the page shown now, so it must be called again after each
        // move.
        return page(setup).getView().findViewById(id);
    }

    private void next(ActSetup setup) {
        // Idling right after the click lets work posted by the click run before the caller looks
        // at the page.
        view(setup, R.id.btnNext).performClick();
        Host.idle(0);
    }

    /** The wizard at the finding page (FrgSetup4). */
    private ActSetup finding() {
        // Three Next clicks take the wizard from its first page to the fourth, the step order that
        // introPagesMoveOnePageEach checks.
        ActSetup setup = launch(ActSetup.class);
        for (int i = 0; i < 3; i++) next(setup);
        return setup;
    }

    /** The wizard at the naming page, the stand-in thermometer found. */
    private ActSetup naming() {
        // The thermometer is registered before the wizard reaches the finding page. The idle after
        // finding gives the search a chance to report it, and the tests then expect the naming
        // page, FrgSetup5.
        Host.thermometer(NEW, "Blaze", 62, 21);
        ActSetup setup = finding();
        Host.idle(2);
        return setup;
    }

    /** J1: no thermometer saved → the setup wizard, in English by default; the splash closes. */
    @Test
    public void startOpensSetupWhenNoneSaved() {
        // With nothing saved, opening the splash must also finish it, and the next activity it
        // starts must be the wizard on its first page.
        assertTrue(Host.open(ActSplash.class, new Intent()).isFinishing());
        assertTrue(page(started(ActSetup.class)) instanceof FrgSetup1);
        assertEquals("en", app.getResources().getConfiguration().locale.getLanguage());
    }

    /** J1 rules: a saved thermometer → the device list; saved language 1 is Chinese, any other than 0/1 German. */
    @Test
    public void startOpensDeviceListInSavedLanguage() {
        // One saved device is enough to route the splash to the device list rather than to the
        // wizard.
        RealmManager.saveDeviceIntoDB(new GallelorDevice(NEW, 0, "Grill"));
        // Each row holds a saved language number and the list title expected for it. The value 7
        // covers any number other than 0 and 1. Each row saves its number and then launches
        // through the splash again.
        String[][] cases = {{"1", "我的温度计"}, {"7", "Meine Thermometer"}, {"0", "My Thermometers"}};
        for (String[] c : cases) {
            PrefUtils.putSelectedLanguage(app, Integer.parseInt(c[0]));
            ActDeviceList list = launch(ActDeviceList.class);
            assertEquals(c[1], ((TextView) list.findViewById(R.id.tvTitle)).getText().toString());
        }
    }

    /** J2: each intro page's Next moves exactly one page on, to the finding page. */
    @Test
    public void introPagesMoveOnePageEach() {
        ActSetup setup = launch(ActSetup.class);
        // Four pages take three Next clicks; the first page is checked before any click.
        Class<?>[] pages = {FrgSetup1.class, FrgSetup2.class, FrgSetup3.class, FrgSetup4.class};
        for (int i = 0; i < pages.length; i++) {
            if (i > 0) next(setup);
            assertEquals(pages[i], page(setup).getClass());
        }
    }

    /** J3: the first thermometer in range not saved yet is remembered (address, type, name); saved ones are ignored. */
    @Test
    public void findsFirstNewThermometerIgnoringSavedOnes() {
        // This address is saved first, so although it is in range it must be passed over.
        RealmManager.saveDeviceIntoDB(new GallelorDevice("AA:00:00:00:00:01", 0, "Old"));
        Host.thermometer("AA:00:00:00:00:01", "Blaze", 30, 30);
        // Of the three thermometers in range, this is the first unsaved one in the order
        // registered, and the test expects it to be chosen over the later unsaved one.
        Host.thermometer(NEW, "Primaster BTH01J", 62, 21);
        Host.thermometer("AA:00:00:00:00:03", "Spark", 40, 40);
        ActDeviceList list = launch(ActDeviceList.class);
        // Here the wizard is entered from the device list's add button instead of through the
        // splash, since a device is already saved.
        list.findViewById(R.id.btnAddDevice).performClick();
        ActSetup setup = started(ActSetup.class);
        for (int i = 0; i < 3; i++) next(setup);
        Host.idle(2);
        assertTrue(page(setup) instanceof FrgSetup5);
        assertEquals(NEW, PrefUtils.getDeviceAddrSetUp(app));
        // Type 3 is the type typeFromAdvertisedName expects for this advertised name, and the icon
        // check below is for that type.
        assertEquals(3, PrefUtils.getDeviceTypeSetUp(app));
        assertEquals("Primaster BTH01J", ((EditText) view(setup, R.id.edDeviceName)).getText().toString());
        ImageView icon = view(setup, R.id.imgDeviceIcon);
        assertEquals(R.drawable.img_device_four, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    /** J3 rule: Bluetooth off → the wizard asks to turn it on; refused → toast and the wizard closes. */
    @Test
    public void bluetoothRefusedClosesWizard() {
        // Bluetooth is off before the wizard starts, so arriving at the finding page has to raise
        // the enable request.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        ActSetup setup = finding();
        // getNextStartedActivityForResult takes the request the activity started; answering it
        // with RESULT_CANCELED below plays the user's refusal.
        Intent ask = shadowOf(setup).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.getAction());
        shadowOf(setup).receiveResult(ask, Activity.RESULT_CANCELED, null);
        Host.idle(0);
        assertEquals("Bluetooth is off", ShadowToast.getTextOfLatestToast());
        assertTrue(setup.isFinishing());
    }

    /** J3 rule: location permission missing → dialog; OK asks for it; refused → toast and the dialog again, no new request; once granted the search goes on. */
    @Test
    public void missingLocationPermissionAsksThenFinds() {
        // Both location permissions are denied, so the finding page has to show the permission
        // dialog.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Host.thermometer(NEW, "Blaze", 62, 21);
        ActSetup setup = finding();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView title = dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
        assertEquals("Location permission", title.getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After OK the wizard stays on the finding page until the request is answered.
        Host.idle(2);
        assertTrue(page(setup) instanceof FrgSetup4);
        ShadowActivity.PermissionsRequest asked = shadowOf(setup).getLastRequestedPermission();
        // The fine location permission is expected first in the request.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
        Host.answerPermissions(setup, PackageManager.PERMISSION_DENIED);
        assertEquals("Location permission is needed to find the thermometer", ShadowToast.getTextOfLatestToast());
        // The same request object is still the last one, which proves that refusing made no new
        // request; the dialog shown again is a new instance.
        assertSame(asked, shadowOf(setup).getLastRequestedPermission());
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle(0);
        // Grants exactly what the last request asked for before answering it as granted, so a
        // later permission check agrees with the answer.
        shadowOf(app).grantPermissions(shadowOf(setup).getLastRequestedPermission().requestedPermissions);
        Host.answerPermissions(setup, PackageManager.PERMISSION_GRANTED);
        Host.idle(2);
        assertTrue(page(setup) instanceof FrgSetup5);
    }

    /** J3 rule: the dialog's settings button opens the location settings; back from them (always "cancelled") the permission is checked again. */
    @Test
    public void backFromLocationSettingsChecksAgain() {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Host.thermometer(NEW, "Blaze", 62, 21);
        ActSetup setup = finding();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Host.idle(0);
        Intent settings = shadowOf(setup).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        // The permission is granted while the settings are open, and the result still comes back
        // RESULT_CANCELED. Reaching FrgSetup5 shows the wizard checked the permission again
        // instead of closing on the cancel.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(setup).receiveResult(settings, Activity.RESULT_CANCELED, null);
        Host.idle(2);
        assertFalse(setup.isFinishing());
        assertTrue(page(setup) instanceof FrgSetup5);
    }

    /** J2 rule: the wizard recreated (a turn of the phone) stays on its page, and Next still moves on. */
    @Test
    public void recreatedWizardKeepsPage() {
        // Built directly with Robolectric rather than through the splash, so the controller can
        // recreate the same activity.
        ActivityController<ActSetup> controller = Robolectric.buildActivity(ActSetup.class, new Intent()).setup();
        next(controller.get());
        // recreate replaces the activity instance, so the test calls controller.get() afresh each
        // time instead of keeping a reference.
        controller.recreate();
        Host.idle(0);
        assertTrue(page(controller.get()) instanceof FrgSetup2);
        next(controller.get());
        assertTrue(page(controller.get()) instanceof FrgSetup3);
    }

    /** J4: the found name is prefilled; Next saves the thermometer in Realm and the live list and moves on. */
    @Test
    public void nameSavesThermometer() {
        ActSetup setup = naming();
        // naming registered the thermometer under this name, so the field is prefilled from the
        // search.
        assertEquals("Blaze", ((EditText) view(setup, R.id.edDeviceName)).getText().toString());
        next(setup);
        assertTrue(page(setup) instanceof FrgSetup6);
        assertEquals("Blaze", RealmManager.getDeviceName(NEW));
        // The device must also be in CoreController's list, not only in Realm.
        assertEquals(NEW, CoreController.getInstance().getGallelorDevice(NEW).getMacAddr());
    }

    /** J4 rules: empty or 26 characters → error on the field, nothing saved; exactly 25 is valid. */
    @Test
    public void nameChecks() {
        ActSetup setup = naming();
        EditText name = view(setup, R.id.edDeviceName);
        // Each pair is a name and the error expected on the field; the second name is 26 letters,
        // one past the limit.
        String[][] bad = {{"", "The name cannot be empty"},
                {"abcdefghijklmnopqrstuvwxyz", "The name can have at most 25 characters"}};
        for (String[] c : bad) {
            name.setText(c[0]);
            next(setup);
            assertEquals(c[1], String.valueOf(name.getError()));
            assertTrue(page(setup) instanceof FrgSetup5);
            // After each bad name the wizard stays on the naming page and nothing is saved in
            // Realm under the address.
            assertFalse(RealmManager.hasExistingInDB(NEW));
        }
        // 25 letters, a to y, are accepted, so the limit is inclusive.
        name.setText("abcdefghijklmnopqrstuvwxy");
        next(setup);
        assertEquals("abcdefghijklmnopqrstuvwxy", RealmManager.getDeviceName(NEW));
    }

    /** J5: °C / °F buttons, one selected, saved at once. */
    @Test
    public void unitButtonsSaveAtOnce() {
        ActSetup setup = naming();
        next(setup);
        // °C starts out selected.
        View c = view(setup, R.id.btnCUnit), f = view(setup, R.id.btnFUnit);
        assertTrue(c.isSelected() && !f.isSelected());
        f.performClick();
        assertTrue(f.isSelected() && !c.isSelected());
        // Each click saves at once; this is checked without pressing Next.
        assertFalse(PrefUtils.getIsCUnit(app));
        c.performClick();
        assertTrue(c.isSelected() && !f.isSelected());
        assertTrue(PrefUtils.getIsCUnit(app));
        next(setup);
        assertTrue(page(setup) instanceof FrgSetup7);
    }

    /** J6: moving the picker plays and saves that sound; Next ends the wizard at the device list. */
    @Test
    public void soundPickerPlaysSavesAndEndsAtDeviceList() {
        List<MediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer created from here on is collected, so the last one is the player
        // started for the newest pick.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ActSetup setup = naming();
        // Two Next clicks go from the naming page through the units page to the sound page.
        next(setup);
        next(setup);
        // The NumberPicker is the first child of the view with id pkSound.
        NumberPicker picker = (NumberPicker) ((ViewGroup) view(setup, R.id.pkSound)).getChildAt(0);
        assertEquals("Beep 1", picker.getDisplayedValues()[picker.getValue()]);
        // NumberPicker.setValue does not call the change listener, so the test calls the listener
        // itself, with old value 0 and new value 2.
        picker.setValue(2);
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, 0, 2);
        assertTrue(players.get(players.size() - 1).isPlaying());
        assertEquals("2131492866", PrefUtils.getSelectedSoundPath(app));
        next(setup);
        // Next on the last page finishes the wizard, and the device list it starts shows the saved
        // name.
        assertTrue(setup.isFinishing());
        ActDeviceList list = started(ActDeviceList.class);
        assertEquals("Blaze", ((TextView) list.findViewById(R.id.tvDeviceName)).getText().toString());
    }

    /** J3 rule: the type comes from the advertised name. */
    @Test
    public void typeFromAdvertisedName() {
        // names and types are parallel arrays: the name at index i must give the type at index i.
        // Rows differ by case and by the words around a match; for example, bth01j gives 1, the
        // longer upper-case name gives 3 and bth01 gives 0.
        String[] names = {"Primaster BTH01J", "My Blaze", "bth01", "Blazing", "techfire", "PRIMASTER TQ-T-502",
                "Mliter", "bth01j", "Spark", "grillsmart", "BTH02", "Other"};
        int[] types = {3, 0, 0, 1, 1, 1, 1, 1, 2, 2, 2, 0};
        for (int i = 0; i < names.length; i++) {
            // The name is passed as the failure message, so a failing row names itself.
            assertEquals(names[i], types[i], GallelorDeviceHelper.getDeviceType(names[i]));
        }
    }
}
