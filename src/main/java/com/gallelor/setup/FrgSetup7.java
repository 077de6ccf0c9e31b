/*
 * Setup page that lists alarm sounds in a wheel picker. The names come from SoundController's
 * sound list, and the wheel starts at the selected alarm position. Each selection plays that
 * sound, and any playing sound is stopped when the page stops.
 */
package com.gallelor.setup;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aigestudio.wheelpicker.WheelPicker;
import com.gallelor.R;
import com.gallelor.controller.SoundController;
import com.gallelor.model.AlarmSound;
import com.gallelor.util.WordUtil;

import java.util.ArrayList;

public class FrgSetup7 extends FrgSetupBase {
    private static final String TAG = FrgSetup7.class.getSimpleName();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setup_7, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
        view.findViewById(R.id.btnMute).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        WheelPicker pkSound = view.findViewById(R.id.pkSound);
        pkSound.setData(getSoundNameList());
        // Starts the wheel on the alarm position SoundController already holds, so the page opens
        // on the current choice.
        pkSound.setSelectedItemPosition(SoundController.getInstance(getContext()).getSelectedAlarmPosition(), false);
        pkSound.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                Log.d(TAG, "onItemSelected: ");
                // The wheel position indexes getAllAlarmSound directly, which works because
                // getSoundNameList builds the wheel data in that list's order.
                AlarmSound as = SoundController.getInstance(getContext()).getAllAlarmSound().get(position);
                SoundController.getInstance(getContext()).playSound(as.getPath(), true,false);
            }
        });
    }

    /**
     * Maps each sound to a readable name, one entry per sound in the same order, so wheel
     * positions and list indexes match.
     */
    private ArrayList<String> getSoundNameList() {
        ArrayList<AlarmSound> alarmSounds = SoundController.getInstance(getContext()).getAllAlarmSound();
        ArrayList<String> sounds = new ArrayList<>();
        for (AlarmSound as : alarmSounds) {
            sounds.add(WordUtil.getReadableSoundName(as.getName()));
        }
        return sounds;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the preview so a sound picked here doesn't keep playing once the page is no longer
        // visible.
        SoundController.getInstance(getContext()).stopSound();
    }
}
