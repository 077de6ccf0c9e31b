/*
 * An alarm sound settings screen. One SectionedRecyclerViewAdapter shows two sections: the default
 * sounds and the system alarm sounds, each fetched once from SoundController in onCreate. Each
 * section draws a header from a string resource and one row per AlarmSound, whose check box
 * follows that sound's isSelected flag. Tapping a row plays the sound through SoundController,
 * then refreshes the whole sectioned list so both sections re-read their flags. onPause stops
 * playback.
 */
package com.gallelor.settings;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallelor.R;
import com.gallelor.controller.SoundController;
import com.gallelor.interfaces.HeaderMenuCallback;
import com.gallelor.model.AlarmSound;
import com.gallelor.util.WordUtil;
import com.gallelor.widget.CustomHeader;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

import java.util.ArrayList;

public class ActSetSound extends Activity implements HeaderMenuCallback{

    private static final String TAG = "ActSetSound";
    /**
     * Holds the activity itself, used as the Context for the layout manager and SoundController.
     */
    private Activity mContext = this;
    private SectionedRecyclerViewAdapter mSectionAdapter;

    private AlarmAdapter mDefaultAlarmAdapter;
    private AlarmAdapter mSystemAlarmAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_setting_sound);

        // Each section keeps the list object SoundController returns, so selection changes made on
        // those objects appear on the next rebind.
        mDefaultAlarmAdapter = new AlarmAdapter(ActSetSound.this, R.string.alaram_sound_setting_Default, SoundController.getInstance(this).getDefaultSounds());
        mSystemAlarmAdapter = new AlarmAdapter(ActSetSound.this, R.string.alaram_sound_setting_system, SoundController.getInstance(this).getSystemAlarmSounds());

        RecyclerView mRecyclerViewSound = (RecyclerView) findViewById(R.id.recyclerview_alarm_sound);
        mRecyclerViewSound.setLayoutManager(new LinearLayoutManager(mContext));

        mSectionAdapter = new SectionedRecyclerViewAdapter();
        // The order of addSection sets the display order: default sounds first, then system
        // sounds.
        mSectionAdapter.addSection(mDefaultAlarmAdapter);
        mSectionAdapter.addSection(mSystemAlarmAdapter);

        mRecyclerViewSound.setAdapter(mSectionAdapter);



        CustomHeader header = (CustomHeader) findViewById(R.id.header);
        header.initHeader(this, this);
    }

    @Override
    public void leftActionClick() {
        onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any preview that is still playing once the screen leaves the foreground.
        SoundController.getInstance(mContext).stopSound();
    }

    /**
     * A section built from a header layout and an item layout given through SectionParameters; the
     * sectioned adapter asks it for its item count and holders.
     */
    private class AlarmAdapter extends StatelessSection {

        private static final String TAG = "AlarmAdapter";
        /**
         * A string resource id, passed to setText(int) on the header.
         */
        private int title;
        private ArrayList<AlarmSound> list;
        private Context context ;

        AlarmAdapter(Context context, int title, ArrayList<AlarmSound> list) {
            super(SectionParameters.builder()
                    .itemResourceId(R.layout.row_sound_item)
                    .headerResourceId(R.layout.row_sound_header)
                    .build());
            this.context = context;
            this.title = title;
            this.list = list;
        }

        @Override
        public int getContentItemsTotal() {
            return list.size();
        }

        @Override
        public RecyclerView.ViewHolder getItemViewHolder(View view) {
            return new ItemViewHolder(view);
        }

        /**
         * list.get(position) relies on the position being counted within this section, from 0 up
         * to list.size() - 1.
         */
        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            final AlarmSound alarmSound = list.get(position);
            itemHolder.tvNameItem.setText(WordUtil.getReadableSoundName(alarmSound.getName()));
            // Both branches set the check box because views are recycled and may still show the
            // state of a previous row.
            if (alarmSound.isSelected()) {
                itemHolder.cbSoundItem.setChecked(true);
            } else {
                itemHolder.cbSoundItem.setChecked(false);
            }

            itemHolder.mLayMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Plays the row's sound path. Any change to the selection is left to
                    // SoundController, and the refresh that follows redraws check boxes from
                    // isSelected.
                    SoundController.getInstance(context).playSound(alarmSound.getPath(), true, false);
                    notifiDatasetChanged();
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
            return new HeaderViewHolder(view);
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            headerHolder.tvHeader.setText(title);
        }


        /**
         * Notifies the outer sectioned adapter rather than this section alone, so rows in both
         * sections rebind and a selection that moved between sections is redrawn.
         */
        private void notifiDatasetChanged() {
            mSectionAdapter.notifyDataSetChanged();
        }



    }

    /**
     * A holder shared by both sections, since each section header uses the same layout.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {

        private TextView tvHeader;

        HeaderViewHolder(View itemView) {
            super(itemView);
            tvHeader = (TextView)itemView.findViewById(R.id.tvHeaderAlarmSound);
        }
    }

    /**
     * A holder shared by both sections. mLayMain is the row's click target, and cbSoundItem only
     * shows state.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView tvNameItem;
        private CheckBox cbSoundItem;
        private RelativeLayout mLayMain;
        private ItemViewHolder(View itemView) {
            super(itemView);
            tvNameItem = (TextView) itemView.findViewById(R.id.tvSoundName);
            cbSoundItem = (CheckBox) itemView.findViewById(R.id.cbSound);
            mLayMain = (RelativeLayout) itemView.findViewById(R.id.layRowMain);
        }
    }


}
