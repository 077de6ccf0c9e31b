/*
 * A settings screen that lists English, Chinese and German in a RecyclerView and puts a check mark
 * on the current choice. The choice is stored in PrefUtils as a list index. getLanguageList reads
 * that index to mark the first selection. A row click clears all marks, marks the clicked row,
 * switches the locale of the app resources, saves the index and redraws the list. The list order
 * therefore fixes the mapping used both by the preference and by the click handler: index 0 is
 * "en", 1 is "zh" and 2 is "de".
 */
package com.gallelor.settings;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallelor.R;
import com.gallelor.interfaces.HeaderMenuCallback;
import com.gallelor.util.PrefUtils;
import com.gallelor.widget.CustomHeader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public class ActSetLanguage extends AppCompatActivity implements HeaderMenuCallback {

    private static final String TAG = "ActSetLanguage";

    public static final String ENGLISH = "English";
    public static final String CHINESE = "中文简体";
    public static final String GERMANY = "Deutsch";
    private RecyclerView mLanguageRecyclerView;
    private LanguageAdapter mLanguageAdapter;

    /**
     * Set from the saved preference when the list is built; newSelectedLanguagePosition is set on
     * each row click.
     */
    private int oldSelectedLanguagePosition = 0;
    private int newSelectedLanguagePosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setting_language);

        Log.d(TAG, "onCreate: ");

        initView();
        initControl();
    }

    /**
     * Builds a fresh list on each call and marks exactly one entry, the saved one.
     */
    private ArrayList<Language> getLanguageList() {
        ArrayList<Language> languages = new ArrayList<>();
        languages.add(new Language(ENGLISH, false));
        languages.add(new Language(CHINESE, false));
        languages.add(new Language(GERMANY, false));

        // The saved index is used as-is, so it must be 0, 1 or 2, or the get below throws
        // IndexOutOfBoundsException.
        oldSelectedLanguagePosition = PrefUtils.getSelectedLanguage(this);
        languages.get(oldSelectedLanguagePosition).isSelected = true;
        return languages;
    }

    private void initView() {
        CustomHeader mHeader = (CustomHeader) findViewById(R.id.header);
        mHeader.initHeader(this, this);

        mLanguageRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // The adapter keeps this same list object, so the click handler's flag changes show up on
        // the next bind.
        mLanguageAdapter = new LanguageAdapter(getLanguageList());

        mLanguageRecyclerView.setAdapter(mLanguageAdapter);
        mLanguageRecyclerView.setLayoutManager(new LinearLayoutManager(this));

    }

    private void initControl() {
    }

    @Override
    public void leftActionClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Replaces the locale in this activity's Resources configuration. Views already on screen keep
     * their text until they are inflated again. For example, "de" becomes Locale("de").
     */
    public void setLocale(String lang) {

        Locale myLocale = new Locale(lang);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
    }

    class Language {
        String name;
        boolean isSelected;

        public Language(String name, boolean isSelected) {
            this.name = name;
            this.isSelected = isSelected;
        }
    }

    class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.MyViewHolder> {

        private static final String TAG = "LanguageAdapter";

        ArrayList<Language> languages;

        public LanguageAdapter(ArrayList<Language> languages) {
            this.languages = languages;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public View viewRow;
            public ImageView imgCheck;
            public TextView tvLanguage;

            public MyViewHolder(View itemView) {
                super(itemView);
                viewRow = itemView.findViewById(R.id.row);
                tvLanguage = (TextView) itemView.findViewById(R.id.tvLanguage);
                imgCheck = (ImageView) itemView.findViewById(R.id.imgCheck);
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Log.d(TAG, "onCreateViewHolder: ");
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_language_item, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            holder.tvLanguage.setText(languages.get(position).name);
            holder.imgCheck.setVisibility(languages.get(position).isSelected ? View.VISIBLE : View.INVISIBLE);

            // The listener captures the bound position. notifyDataSetChanged rebinds every row,
            // and since the list never reorders, the captured position stays correct.
            holder.viewRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing every flag first keeps exactly one language marked.
                    for (Language lg : languages) {
                        lg.isSelected = false;
                    }

                    languages.get(position).isSelected = true;
                    newSelectedLanguagePosition = position;

                    // These branches must match the order in getLanguageList. Any position of 2 or
                    // more falls through to "de".
                    if (position == 0) {
                        setLocale("en");
                    } else if (position == 1) {
                        setLocale("zh");
                    } else {
                        setLocale("de");
                    }

                    PrefUtils.putSelectedLanguage(ActSetLanguage.this, position);
                    // Redraws all rows so the previous check mark is hidden and the new one shown.
                    notifyDataSetChanged();
                }
            });

            Log.i(TAG, "onBindViewHolder: OK");
        }

        @Override
        public int getItemCount() {
            return languages.size();
        }
    }
}
