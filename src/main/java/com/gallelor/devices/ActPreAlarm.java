/*
 * Edits the pre-alarm setting, which is either a temperature or a time. Two switches pick the mode
 * and act as a pair, and each has its own seek bar. The starting state is read from PrefUtils. OK
 * writes the mode flag and both bar values back and closes the screen; Cancel closes without
 * saving. Each seek-bar progress change plays a tick through a single MediaPlayer, which is
 * released before the next play and when playback completes.
 */
package com.gallelor.devices;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.gallelor.R;
import com.gallelor.interfaces.HeaderMenuCallback;
import com.gallelor.util.PrefUtils;
import com.gallelor.widget.CustomHeader;
import com.suke.widget.SwitchButton;

public class ActPreAlarm extends AppCompatActivity implements HeaderMenuCallback, SwitchButton.OnCheckedChangeListener, View.OnClickListener {

    private static final String TAG = "ActPreAlarm";

    /**
     * This is the same object as this activity; the constructor assigns it.
     */
    Activity mContext;
    RelativeLayout mLayMain;
    Button mBtnOK;
    Button mBtnCancel;
    SeekBar mSeekBarTemp;

    SeekBar mSeekBarTime;

    SwitchButton mSwTimeEnable;
    SwitchButton mSwTempEnable;
    TextView mTvDegree;
    private MediaPlayer mMediaPlayer;

    public ActPreAlarm() {
        mContext = ActPreAlarm.this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_pre_alarm);
        CustomHeader customHeader = (CustomHeader) findViewById(R.id.header);
        customHeader.initHeader(this, mContext);
        customHeader.setHeaderValue(getResources().getString(R.string.pre_alarm));

        InitPageControl();
    }

    /**
     * Releasing the player and clearing the field lets play and the completion callback both call
     * this without releasing the same player twice.
     */
    public void stop() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    public void play(Context c, int rid) {
        // Stopping first means fast progress changes cut off the previous tick instead of stacking
        // several players.
        stop();
        mMediaPlayer = MediaPlayer.create(c, rid);
        mMediaPlayer
                .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer arg0) {
                        stop();
                    }
                });
        mMediaPlayer.start();
    }

    private void InitPageControl() {
        mLayMain = (RelativeLayout) findViewById(R.id.layMain);
        mBtnOK = (Button) findViewById(R.id.btnOk);
        mBtnCancel = (Button) findViewById(R.id.btnCancel);
        mSeekBarTemp = (SeekBar) findViewById(R.id.seekTemp);
        mSeekBarTime = (SeekBar) findViewById(R.id.seekTime);
        mSwTimeEnable = (SwitchButton) findViewById(R.id.swTimeEnable);
        mSwTempEnable = (SwitchButton) findViewById(R.id.swTemperatureEnable);
        mTvDegree = (TextView) findViewById(R.id.tvDegree);
        // This setChecked runs before the listener is attached, so it triggers no callback.
        mSwTimeEnable.setChecked(true);
        mSwTimeEnable.setOnCheckedChangeListener(this);
        mSwTempEnable.setOnCheckedChangeListener(this);
        mBtnOK.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
        mSeekBarTime.setThumb(mContext.getResources().getDrawable(R.drawable.seek_round_white));
        mSeekBarTemp.setThumb(mContext.getResources().getDrawable(R.drawable.seek_round_white));
        mTvDegree.setText("\u00B0C");

        // The seek-bar listeners are attached only after this block, so restoring saved values
        // plays no tick. Setting the temperature switch on here goes through onCheckedChanged,
        // which also zeroes the time bar.
        if (PrefUtils.getIsPreAlarmTemp(this)) {
            mSwTimeEnable.setChecked(false);
            mSwTempEnable.setChecked(true);
            mSeekBarTemp.setProgress(PrefUtils.getPreAlarmTemp(mContext));
            mSeekBarTime.setProgress(0);
        } else {
            mSwTimeEnable.setChecked(true);
            mSwTempEnable.setChecked(false);
            // The time bar holds the stored value divided by 60, with integer division. For
            // example, 600 shows as 10 and 90 shows as 1. Saving multiplies by 60 again.
            mSeekBarTime.setProgress(PrefUtils.getPreAlarmTime(mContext) / 60);
            mSeekBarTemp.setProgress(0);
        }

        // Seek bars ignore touches while their switch is off
        mSeekBarTemp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch so the bar cannot move by hand. Calls to
                // setProgress from code still work.
                return !mSwTempEnable.isChecked();
            }
        });

        mSeekBarTime.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return !mSwTimeEnable.isChecked();
            }
        });
        mSeekBarTemp.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This also fires for progress set from code, so togglePreAlarmType zeroing a
                // non-zero bar plays a tick.
                play(mContext, R.raw.tick);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mSeekBarTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                play(mContext, R.raw.tick);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    public void leftActionClick() {
        onBackPressed();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btnOk:
                // Both bar values are saved whatever the switches show. Only the temperature flag
                // is stored, so with both switches off the next open falls into time mode.
                PrefUtils.putIsPreAlarmTemp(mContext, mSwTempEnable.isChecked());
                PrefUtils.putPreAlarmTemp(mContext, mSeekBarTemp.getProgress());
                PrefUtils.putPreAlarmTime(mContext, (mSeekBarTime.getProgress() * 60));
                finish();
                break;
            case R.id.btnCancel:
                finish();
                break;
        }
    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        // Only turning a switch on has an effect. Turning one off leaves the other as it is, so
        // both can end up off.
        if (isChecked) {
            switch (view.getId()) {
                case R.id.swTemperatureEnable:
                    // Unchecking the other switch calls this method again with false, which does
                    // nothing, so the two switches cannot loop.
                    mSwTimeEnable.setChecked(false);
                    togglePreAlarmType(true);
                    break;

                case R.id.swTimeEnable:
                    mSwTempEnable.setChecked(false);
                    togglePreAlarmType(false);
                    break;
            }
        }
    }

    /**
     * This zeroes the bar of the mode that was just turned off.
     */
    private void togglePreAlarmType(boolean isTemp) {
        if (isTemp) {
            mSeekBarTime.setProgress(0);
        } else {
            mSeekBarTemp.setProgress(0);
        }
    }
}
