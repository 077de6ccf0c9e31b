/*
 * Covers the pre-alarm, language and alarm sound settings screens: what each shows from saved
 * preferences, what a tap changes on screen, and what OK, Cancel or a row tap writes back. Every
 * MediaPlayer the app creates is collected through Robolectric's create listener. played()
 * searches that list for a non-looping player of a given raw resource. Tests clear the list just
 * before the action they check, so earlier players don't count.
 */
package com.gallelor.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.gallelor.Host;
import com.gallelor.R;
import com.gallelor.devices.ActPreAlarm;
import com.gallelor.dialog.ActDialogMenu;
import com.gallelor.util.PrefUtils;
import com.suke.widget.SwitchButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private Application app;
    /**
     * Filled by the create listener from setUp in creation order, so the last element is the
     * newest player.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        app = Host.phone();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    /** J22: choosing time excludes temperature, the slider ticks, OK saves the time in seconds. */
    @Test
    public void preAlarmSavesTime() {
        ActPreAlarm screen = Host.open(ActPreAlarm.class, null);
        SwitchButton time = screen.findViewById(R.id.swTimeEnable);
        SwitchButton temp = screen.findViewById(R.id.swTemperatureEnable);
        // Defaults: temperature is on and time is off.
        assertTrue(temp.isChecked());
        assertFalse(time.isChecked());
        ((SeekBar) screen.findViewById(R.id.seekTemp)).setProgress(7);
        // Switching time on turns temperature off and resets the temperature slider that was moved
        // to 7.
        Host.tap(time);
        assertTrue(time.isChecked());
        assertFalse(temp.isChecked());
        assertEquals(0, ((SeekBar) screen.findViewById(R.id.seekTemp)).getProgress());
        players.clear();
        ((SeekBar) screen.findViewById(R.id.seekTime)).setProgress(5);
        assertTrue(played(R.raw.tick));
        screen.findViewById(R.id.btnOk).performClick();
        assertFalse(PrefUtils.getIsPreAlarmTemp(app));
        // Progress 5 is in minutes and is saved as seconds: 5 × 60 = 300.
        assertEquals(300, PrefUtils.getPreAlarmTime(app));
        assertTrue(screen.isFinishing());
    }

    /** J22: Cancel stores nothing; a saved time choice is shown back in minutes. */
    @Test
    public void preAlarmCancelKeepsSaved() {
        PrefUtils.putIsPreAlarmTemp(app, false);
        PrefUtils.putPreAlarmTime(app, 600);
        ActPreAlarm screen = Host.open(ActPreAlarm.class, null);
        assertTrue(((SwitchButton) screen.findViewById(R.id.swTimeEnable)).isChecked());
        // The saved 600 seconds show as 600 / 60 = 10 on the slider.
        assertEquals(10, ((SeekBar) screen.findViewById(R.id.seekTime)).getProgress());
        Host.tap(screen.findViewById(R.id.swTemperatureEnable));
        assertFalse(((SwitchButton) screen.findViewById(R.id.swTimeEnable)).isChecked());
        ((SeekBar) screen.findViewById(R.id.seekTemp)).setProgress(4);
        // Cancel stores nothing: the temperature choice and the slider at 4 are dropped, the time
        // stays 600 and the temperature stays at its initial 0.
        screen.findViewById(R.id.btnCancel).performClick();
        assertTrue(screen.isFinishing());
        assertFalse(PrefUtils.getIsPreAlarmTemp(app));
        assertEquals(600, PrefUtils.getPreAlarmTime(app));
        assertEquals(0, PrefUtils.getPreAlarmTemp(app));
    }

    /** J23: the saved language is ticked; a tap applies its locale to the screens and saves it. */
    @Test
    public void languageTapAppliesAndSaves() {
        // Index 1 is the saved language, so row 1 shows the tick.
        PrefUtils.putSelectedLanguage(app, 1);
        ActSetLanguage screen = Host.open(ActSetLanguage.class, null);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        assertEquals("English", text(list.getChildAt(0), R.id.tvLanguage));
        assertEquals("中文简体", text(list.getChildAt(1), R.id.tvLanguage));
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.imgCheck).getVisibility());
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.imgCheck).getVisibility());
        // Tapping row 2 saves index 2, moves the tick and applies that locale; the activity's own
        // strings and a screen opened afterwards both come out in German.
        list.getChildAt(2).findViewById(R.id.row).performClick();
        Host.idle(1);
        assertEquals(2, PrefUtils.getSelectedLanguage(app));
        assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.imgCheck).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.imgCheck).getVisibility());
        assertEquals("Sprache", screen.getString(R.string.label_language));
        assertEquals("Schließen", text(Host.open(ActDialogMenu.class, null).getWindow().getDecorView(), R.id.tv_close));
    }

    /** J24: default and system sounds in two sections; a tap plays it once (the last player let go), saves it, the tick moves. */
    @Test
    @Config(qualifiers = "h1200dp")
    public void soundTapPlaysAndSelects() {
        // The h1200dp height lets the list lay out every row through index 7. The stub media
        // provider answers each query with one system sound, and its row has two values, so the
        // screen's query must project two columns, name then path.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
                MatrixCursor c = new MatrixCursor(p);
                c.addRow(new Object[]{"bell_ring.ogg", "/system/media/audio/alarms/bell_ring.ogg"});
                return c;
            }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        ActSetSound screen = Host.open(ActSetSound.class, null);
        RecyclerView list = screen.findViewById(R.id.recyclerview_alarm_sound);
        // Rows: a header at 0, default sounds from 1 with row 1 ticked at start, a header at 6,
        // and the provider's file at 7 with its file name turned into Bell ring.
        assertEquals("Default", text(list.getChildAt(0), R.id.tvHeaderAlarmSound));
        assertEquals("Hillside", text(list.getChildAt(3), R.id.tvSoundName));
        assertEquals("System", text(list.getChildAt(6), R.id.tvHeaderAlarmSound));
        assertEquals("Bell ring", text(list.getChildAt(7), R.id.tvSoundName));
        assertTrue(((CheckBox) list.getChildAt(1).findViewById(R.id.cbSound)).isChecked());
        players.clear();
        // Tapping Hillside plays it once; after an idle round its raw resource id is saved as a
        // string and the tick moves from row 1.
        list.getChildAt(3).findViewById(R.id.layRowMain).performClick();
        assertTrue(played(R.raw.hillside));
        Host.idle(1);
        assertEquals(String.valueOf(R.raw.hillside), PrefUtils.getSelectedSoundPath(app));
        assertFalse(((CheckBox) list.getChildAt(1).findViewById(R.id.cbSound)).isChecked());
        assertTrue(((CheckBox) list.getChildAt(3).findViewById(R.id.cbSound)).isChecked());
        // The newest player is Hillside's; tapping Beep2 must release it, which leaves its shadow
        // in the END state.
        MediaPlayer hillside = players.get(players.size() - 1);
        list.getChildAt(2).findViewById(R.id.layRowMain).performClick();
        assertTrue(played(R.raw.beep2));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(hillside).getState());
        list.getChildAt(7).findViewById(R.id.layRowMain).performClick();
        Host.idle(1);
        // A system sound is saved by its file path instead of by a resource id.
        assertEquals("/system/media/audio/alarms/bell_ring.ogg", PrefUtils.getSelectedSoundPath(app));
        assertTrue(((CheckBox) list.getChildAt(7).findViewById(R.id.cbSound)).isChecked());
        assertFalse(((CheckBox) list.getChildAt(3).findViewById(R.id.cbSound)).isChecked());
    }

    /**
     * True only if some collected player has that raw resource as its source, is playing and does
     * not loop.
     */
    private boolean played(int raw) {
        for (MediaPlayer p : players) {
            if (shadowOf(p).getSourceResId() == raw && p.isPlaying() && !p.isLooping()) return true;
        }
        return false;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
