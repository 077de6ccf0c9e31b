/*
 * Singleton that keeps the list of alarm sounds, built from bundled raw sounds and from audio
 * files in the device's internal media store, tracks which one the saved preference selects, and
 * plays sounds through one reused MediaPlayer. A selected path is either a raw resource id written
 * as digits or a file path, and the code tells the two apart by trying to parse the path as an
 * integer. The constructor builds both lists before marking the selection, because
 * updateSelectedSound walks them.
 */
package com.gallelor.controller;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.provider.MediaStore;
import android.util.Log;

import com.gallelor.R;
import com.gallelor.model.AlarmSound;
import com.gallelor.util.PrefUtils;
import com.gallelor.util.WordUtil;

import java.util.ArrayList;

public class SoundController extends ContextWrapper {
    private static final String TAG = "SoundController";

    public static final String BEEP1 = "Beep 1";
    public static final String BEEP2 = "Beep 2";
    public static final String HILLSIDE = "Hillside";
    public static final String ILLUMINATE = "Illuminate";
    public static final String TIMBA = "Timba";

    private MediaPlayer mMediaPlayer;

    private ArrayList<AlarmSound> mDefaultSounds;
    private ArrayList<AlarmSound> mSystemAlarmSounds; //audio from internal storage

    private static SoundController instance;

    private SoundController(Context context) {
        super(context);
        mMediaPlayer = new MediaPlayer();

        generateDefaultSound();
        generateAllSystemSound();
        updateSelectedSound();
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; the first Context
     * passed is the one kept.
     */
    public synchronized static SoundController getInstance(Context context) {
        if (instance == null) {
            instance = new SoundController(context);
        }
        return instance;
    }

    public ArrayList<AlarmSound> getDefaultSounds() {
        return mDefaultSounds;
    }

    public ArrayList<AlarmSound> getSystemAlarmSounds() {
        return mSystemAlarmSounds;
    }

    /**
     * One list reused across calls: getAllAlarmSound refills it with the default sounds, then the
     * system sounds, so every caller shares a list that later calls rewrite.
     */
    private ArrayList<AlarmSound> mAllAlarmSound = new ArrayList<>();
    public ArrayList<AlarmSound> getAllAlarmSound() {
        mAllAlarmSound.clear();
        mAllAlarmSound.addAll(mDefaultSounds);
        mAllAlarmSound.addAll(mSystemAlarmSounds);
        return mAllAlarmSound;
    }

    /**
     * An empty preference gives the beep1 string resource. A numeric path is matched against the
     * raw resource ids, and one matching none of them falls back to BEEP1; a non-numeric path
     * makes valueOf throw and is named from the file path instead.
     */
    public String getSelectedSoundName() {

        String soundPath = PrefUtils.getSelectedSoundPath(this);
        if (soundPath.equalsIgnoreCase("")){
            return getResources().getString(R.string.beep1);
        }
        try {
            int number = Integer.valueOf(soundPath);
            switch (number) {
                case R.raw.beep1:
                    return BEEP1;
                case R.raw.beep2:
                    return BEEP2;
                case R.raw.hillside:
                    return HILLSIDE;
                case R.raw.illuminate:
                    return ILLUMINATE;
                case R.raw.timba:
                    return TIMBA;
            }
        } catch (Exception e) {
            return WordUtil.getSoundNameFromPath(soundPath);
        }
        return BEEP1;
    }

    /**
     * Searches the list filled by getAllAlarmSound, so it returns 0 until that has been called,
     * and also when nothing is selected.
     */
    public int getSelectedAlarmPosition() {
        for (int i = 0; i < mAllAlarmSound.size(); i++) {
            if (mAllAlarmSound.get(i).isSelected())
                return i;
        }
        return 0;
    }

    private void updateSelectedSound() {

        String soundPath = PrefUtils.getSelectedSoundPath(this);
        Log.d(TAG, "updateSelectedSound: " + soundPath);

        // Every flag is cleared first, so at most one sound ends up selected.
        for (AlarmSound sound : mDefaultSounds) {
            sound.setSelected(false);
        }
        for (AlarmSound sound : mSystemAlarmSounds) {
            sound.setSelected(false);
        }

        // Default sounds are searched before system sounds, and the first case-insensitive path
        // match wins.
        for (AlarmSound sound : mDefaultSounds) {
            if (sound.getPath().equalsIgnoreCase(soundPath)) {
                sound.setSelected(true);
                return;
            }
        }
        for (AlarmSound sound : mSystemAlarmSounds) {
            sound.setSelected(false);
            if (sound.getPath().equalsIgnoreCase(soundPath)) {
                sound.setSelected(true);
                return;
            }
        }

        //Fall safe to default alarm.
        mDefaultSounds.get(0).setSelected(true); //position 0 will be beep1
        PrefUtils.putSelectedSoundPath(this, "2131492864");

    }

    private void generateDefaultSound() {
        mDefaultSounds = new ArrayList<>();
        // Each default path is digits in string form, so playSound and getSelectedSoundName treat
        // it as a raw resource id.
        AlarmSound beep1 = new AlarmSound(BEEP1, AlarmSound.SoundSection.DEFAULT, "2131492864", false);
        AlarmSound beep2 = new AlarmSound(BEEP2, AlarmSound.SoundSection.DEFAULT, "2131492865", false);
        AlarmSound hillside = new AlarmSound(HILLSIDE, AlarmSound.SoundSection.DEFAULT, "2131492866", false);
        AlarmSound illuminate = new AlarmSound(ILLUMINATE, AlarmSound.SoundSection.DEFAULT, "2131492867", false);
        AlarmSound timba = new AlarmSound(TIMBA, AlarmSound.SoundSection.DEFAULT, "2131492869", false);

        mDefaultSounds.add(beep1);
        mDefaultSounds.add(beep2);
        mDefaultSounds.add(hillside);
        mDefaultSounds.add(illuminate);
        mDefaultSounds.add(timba);
    }

    private void generateAllSystemSound() {
        mSystemAlarmSounds = new ArrayList<>();

        String[] info = {
                MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.DATA
        };

        // Queries only internal storage for the display name and file path, with no filter or sort
        // order, so every row comes back in the provider's order.
        Cursor cursor = getContentResolver().query(
                MediaStore.Audio.Media.INTERNAL_CONTENT_URI,
                info,
                null,
                null,
                null
        );
        mSystemAlarmSounds.addAll(getSoundsByCursor(cursor));
    }

    private ArrayList<AlarmSound> getSoundsByCursor(Cursor cursor) {
        ArrayList<AlarmSound> soundsList = new ArrayList<>();

        // A null cursor, or one with no rows, gives an empty list.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                int fileNameColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME);
                // The name column is required through getColumnIndexOrThrow, while the path column
                // uses getColumnIndex, which returns -1 when the column is absent.
                int pathNameColumn = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);

                String songName = cursor.getString(fileNameColumn);
                String songPath = cursor.getString(pathNameColumn);
                AlarmSound sound = new AlarmSound(songName, AlarmSound.SoundSection.SYSTEM, songPath, false);
                soundsList.add(sound);
            } while (cursor.moveToNext());
        }
        // The cursor is closed here, so callers hand it over without closing it themselves.
        if (cursor != null) {
            cursor.close();
        }
        return soundsList;
    }

    public void playSelectedSound() {
        // Plays the saved selection on a loop without saving it again.
        playSound(PrefUtils.getSelectedSoundPath(this), false, true);
    }

    public void playSound(String path, boolean isNeedSave, boolean isLoop) {

        Log.d(TAG, "playSound() called with: soundPath = [" + path + "], neededSave = [" + isNeedSave + "], isLoop = [" + isLoop + "]");

        // Saving writes the preference and re-marks the selection before playback starts.
        if (isNeedSave) {
            PrefUtils.putSelectedSoundPath(this, path);
            updateSelectedSound();
        }

        try {

            if (mMediaPlayer == null)
                mMediaPlayer = new MediaPlayer();

            // reset returns the player to the idle state so it can take a new data source.
            mMediaPlayer.reset();
            try {
                try {
                    // A numeric path is a raw resource id; any other path makes valueOf throw, and
                    // the inner catch then loads it as a file.
                    int soundId = Integer.valueOf(path);
                    // create returns a new prepared player, so the one reset above is released
                    // before it is replaced.
                    mMediaPlayer.release();
                    mMediaPlayer = MediaPlayer.create(this, soundId);
                } catch (Exception e) {
                    e.printStackTrace();
                    mMediaPlayer.setDataSource(path);
                    mMediaPlayer.prepare();
                }
            }finally {
                // Looping is set and playback started after either branch, so resource sounds and
                // file sounds both start here.
                mMediaPlayer.setLooping(isLoop);
                mMediaPlayer.start();
            }

        } catch (Exception e) {
            // On any failure the player is released and replaced with a new idle one for the next
            // call.
            e.printStackTrace();
            mMediaPlayer.release();
            mMediaPlayer = new MediaPlayer();
            Log.e(TAG, "playSound: " );
        }
    }

    public void stopSound() {
        // Stops only while playing; the player is kept, and the next playSound resets it.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
    }

}
