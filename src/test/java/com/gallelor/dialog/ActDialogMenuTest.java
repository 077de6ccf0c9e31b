/*
 * Tests the settings menu opened from a screen header: what it shows from saved preferences, the
 * °C/°F switch, and where each entry leads. The unit test builds the food detail screen directly
 * with the extras the food list would send and checks its first preset before and after the
 * switch; the other tests open the menu alone with Host.open and read started activities and
 * dialogs from Robolectric's shadows.
 */
package com.gallelor.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.gallelor.Host;
import com.gallelor.R;
import com.gallelor.database.SQLiteManager;
import com.gallelor.devices.ActFoodDetail;
import com.gallelor.devices.ActPreAlarm;
import com.gallelor.entity.EntFood;
import com.gallelor.graph.ActHistory;
import com.gallelor.settings.ActSetLanguage;
import com.gallelor.settings.ActSetSound;
import com.gallelor.util.PrefUtils;
import com.suke.widget.SwitchButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ActDialogMenuTest {

    private Application app;

    @Before
    public void setUp() {
        app = Host.phone();
    }

    /** J21: the header's right icon opens the menu; the °C/°F switch is saved and the screen below follows. */
    @Test
    public void menuSwitchesUnitAndScreensFollow() {
        // The first food is beef, whose first preset reads 49 - 52 in the default °C.
        EntFood food = SQLiteManager.getInstance().getMeatList(app).get(0);
        Intent intent = new Intent(app, ActFoodDetail.class).putExtra("foodName", food.getFoodName())
                .putExtra("gourmetValue", food.getGourmetVal()).putExtra("usdaValue", food.getUsdaVal())
                .putExtra("foodId", food.getFoodId());
        // setup runs create, start and resume, so the list is shown before the first read.
        ActivityController<ActFoodDetail> detail = Robolectric.buildActivity(ActFoodDetail.class, intent).setup();
        Host.idle(1);
        assertEquals("49 - 52", firstTemp(detail.get()));
        detail.get().findViewById(R.id.ivHeaderPlus).performClick();
        ActDialogMenu menu = (ActDialogMenu) Host.startNext();
        assertEquals("Beep 1", text(menu, R.id.tvAppAlarmContent));
        assertEquals("English", text(menu, R.id.tvLanguageContent));
        assertEquals("1.0", text(menu, R.id.tv_version));
        // Turning the switch saves °F.
        Host.tap(menu.findViewById(R.id.tg_temp_unit));
        assertFalse(PrefUtils.getIsCUnit(app));
        menu.findViewById(R.id.tv_close).performClick();
        assertTrue(menu.isFinishing());
        // Pausing and resuming makes the screen read the unit again, so 49 - 52 °C becomes 120 -
        // 125 °F.
        detail.pause().resume();
        Host.idle(1);
        assertEquals("120 - 125", firstTemp(detail.get()));
    }

    /** J21: History, Language, Pre-alarm and Alarm sound open their screens and leave the menu. */
    @Test
    public void entriesOpenTheirScreens() {
        int[] rows = {R.id.layHistory, R.id.layLanguage, R.id.layPreAlarm, R.id.layAppAlarm};
        Class<?>[] screens = {ActHistory.class, ActSetLanguage.class, ActPreAlarm.class, ActSetSound.class};
        // Each entry finishes the menu, so every pass opens a fresh one.
        for (int i = 0; i < rows.length; i++) {
            ActDialogMenu menu = Host.open(ActDialogMenu.class, null);
            menu.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            assertTrue(menu.isFinishing());
        }
    }

    /** J21: Support asks first; Cancel keeps the menu, OK opens an e-mail chooser to the support address. */
    @Test
    public void supportAsksThenMails() {
        ActDialogMenu menu = Host.open(ActDialogMenu.class, null);
        menu.findViewById(R.id.laySupport).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.idle(1);
        assertFalse(menu.isFinishing());
        // Cancel starts nothing and keeps the menu open.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        menu.findViewById(R.id.laySupport).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle(1);
        // OK wraps a SENDTO mail intent in a chooser and closes the menu.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("support@vendor.example", mail.getData().getSchemeSpecificPart());
        assertTrue(menu.isFinishing());
    }

    /** J21: the menu shows the saved unit, a chosen alarm sound's name and the saved language (1 zh, other de). */
    @Test
    public void showsSavedLanguageAndSound() {
        // The sound preference holds the raw resource id as a string.
        PrefUtils.putSelectedSoundPath(app, String.valueOf(R.raw.timba));
        PrefUtils.putSelectedLanguage(app, 1);
        PrefUtils.putIsCUnit(app, false);
        ActDialogMenu menu = Host.open(ActDialogMenu.class, null);
        assertEquals("Timba", text(menu, R.id.tvAppAlarmContent));
        assertEquals("中文简体", text(menu, R.id.tvLanguageContent));
        // The switch is checked when °F is saved.
        assertTrue(((SwitchButton) menu.findViewById(R.id.tg_temp_unit)).isChecked());
        PrefUtils.putSelectedLanguage(app, 2);
        assertEquals("Deutsch", text(Host.open(ActDialogMenu.class, null), R.id.tvLanguageContent));
    }

    /**
     * Reads the first laid-out child, which is preset 0 while the list sits at the top.
     */
    private static String firstTemp(ActFoodDetail detail) {
        RecyclerView list = detail.findViewById(R.id.rcvFoodDetail);
        return ((TextView) list.getChildAt(0).findViewById(R.id.tvFoodTemperature)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
