/*
 * Detail screen for one saved history record, opened with the record's id in the historyId intent
 * extra. onCreate loads the record and draws its samples as a line chart, with labels for probe,
 * food and target temperature. The user can open a note panel and save a note, which is written to
 * the database and mirrored into the in-memory record. The user can also export the samples as a
 * CSV file, which is then offered through a share chooser. Export needs write access to external
 * storage; that state is held in hasPermission, read in onCreate and refreshed when the permission
 * request returns.
 */
package com.gallelor.graph;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallelor.R;
import com.gallelor.database.RealmManager;
import com.gallelor.database.SQLiteManager;
import com.gallelor.entity.EntHistoryChild;
import com.gallelor.entity.EntHistoryMaster;
import com.gallelor.interfaces.HeaderMenuCallback;
import com.gallelor.util.DateTime;
import com.gallelor.util.FoodUtils;
import com.gallelor.util.TempUtils;
import com.gallelor.widget.CustomHeader;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

public class ActHistoryDetail extends Activity implements View.OnClickListener, HeaderMenuCallback {

    /**
     * Request code that links the storage permission request to its result in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_WRITE_STORAGE = 113;
    private static final String TAG = "ActHistoryDetail";

    Activity mContext = this;

    /**
     * Set only when the launching intent has extras; showView, the note handlers and export all
     * read it, so they rely on the screen being opened with a history id.
     */
    private EntHistoryMaster mEntHistoryMaster;
    private SQLiteManager mSQLiteManager;
    RelativeLayout mLayNote;

    public LineChart mLineChart;
    TextView mTvProbeNumber, mTvFoodName, mTvCurrentTemp, mTvTargetTemp;
    TextView mTvNote, mTvCancel, mTvExport, mTvSave;
    EditText mEdNote;
    /**
     * Cached permission state: set in onCreate and updated only when a grant comes back, so Export
     * reads this flag instead of checking again.
     */
    private boolean hasPermission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_history_detail);
        CustomHeader header = (CustomHeader) findViewById(R.id.header);
        header.initHeader(this, this);
        header.rightAction(false);
        InitPageControls();

        /*Load the history record passed in by id and show it.*/
        if (getIntent().getExtras() != null) {
            // A missing historyId extra falls back to 0, and that id is looked up as is.
            int mCurrHistoryId = getIntent().getIntExtra("historyId", 0);
            mEntHistoryMaster = SQLiteManager.getInstance().getHistoryMaster(mCurrHistoryId);
            showView();
        }

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        int permissionCheck = ContextCompat.checkSelfPermission(ActHistoryDetail.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        hasPermission = permissionCheck == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * This method initialze the controls of user interface of layout.
     */
    private void InitPageControls() {

        mSQLiteManager = SQLiteManager.getInstance();
        mLineChart = (LineChart) findViewById(R.id.chart);

        mTvProbeNumber = (TextView) findViewById(R.id.tvProbNumber);
        mTvFoodName = (TextView) findViewById(R.id.tvFoodName);
        mTvCurrentTemp = (TextView) findViewById(R.id.tvFoodCurrentTemperature);
        mTvTargetTemp = (TextView) findViewById(R.id.tvTargetTemperature);

        mTvNote = (TextView) findViewById(R.id.tvNote);
        mTvCancel = (TextView) findViewById(R.id.tvCancel);
        mTvExport = (TextView) findViewById(R.id.tvExport);
        mTvSave = (TextView) findViewById(R.id.tvSave);

        mLayNote = (RelativeLayout) findViewById(R.id.layNote);
        mEdNote = (EditText) findViewById(R.id.edtNote);
        // The note panel starts hidden; only the Note button opens it.
        mLayNote.setVisibility(View.GONE);

        mTvNote.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        mTvExport.setOnClickListener(this);
        mTvSave.setOnClickListener(this);
    }

    private void showView() {
        // The stored probe number is parsed and shown plus one: a stored 0 appears as the
        // uppercased probe label followed by 1.
        mTvProbeNumber.setText((getResources().getString(R.string.Probe)).toUpperCase() + " " + (Integer.valueOf(mEntHistoryMaster.getProbeNumber()) + 1));
        // The stored target goes through TempUtils.getTemp before the degree sign is appended, so
        // the shown value follows whatever conversion that helper applies.
        mTvTargetTemp.setText(TempUtils.getTemp(mContext, Integer.valueOf(mEntHistoryMaster.getTargetTemperature())) + "\u00B0");
        mTvFoodName.setText(FoodUtils.getFullFoodLabel(mContext, mEntHistoryMaster.getFoodNameId(), mEntHistoryMaster.getFoodType()));
        // The edit box is seeded with the saved note, so opening the panel shows it.
        mEdNote.setText(mEntHistoryMaster.getNote());
        graphSet();
    }

    /**
     * This method build graph of history from database.
     */
    private void graphSet() {

        // Samples come back in the order the manager returns them, and that order becomes the
        // chart's x order.
        ArrayList<EntHistoryChild> mEntHistoryChilds = mSQLiteManager.getHistoryChilds(mEntHistoryMaster.getId());
        ArrayList<Entry> yValues = new ArrayList<>();

        // With no samples the method returns before configuring the chart, so the chart is left as
        // the layout created it.
        if (mEntHistoryChilds.size() == 0)
            return;

        // The label array is one longer than the sample list, and its last slot stays null; with 3
        // samples the entries are (0,t0), (1,t1), (2,t2) and the labels are [time0, time1, time2,
        // null].
        String[] timeLabels = new String[mEntHistoryChilds.size() + 1];
        for (int i = 0; i < mEntHistoryChilds.size(); i++) {

            // Each sample uses the same TempUtils.getTemp conversion as the target label, so the
            // curve and the target are converted alike.
            int mTemp = TempUtils.getTemp(mContext, mEntHistoryChilds.get(i).getTemp());
            // The x value is the sample index, not its time; the matching label in timeLabels
            // carries the formatted time.
            yValues.add(new Entry(i, mTemp));
            timeLabels[i] = DateTime.convertTimeFromMilliseccond(mEntHistoryChilds.get(i).getTimeStamp());
        }
        // Entries and labels are handed over together, so their indexes must stay aligned.
        GraphConfiguration.setConfig(mContext, mLineChart, yValues, timeLabels, true);
    }

    @Override
    public void onClick(View view) {
        // The keyboard is hidden before the switch, so every button here also dismisses it.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        switch (view.getId()) {
            case R.id.tvNote:
                mLayNote.setVisibility(View.VISIBLE);
                break;
            case R.id.tvCancel:
                mLayNote.setVisibility(View.GONE);
                // Cancel discards edits by restoring the last saved note, which addNoteToDB keeps
                // current in mEntHistoryMaster.
                mEdNote.setText(mEntHistoryMaster.getNote());
                break;
            case R.id.tvSave:
                addNoteToDB();
                break;
            case R.id.tvExport:
                // Export closes the note panel first; unsaved text stays in the box, but the
                // export reads the note from mEntHistoryMaster, not from the box.
                mLayNote.setVisibility(View.GONE);

                if(!hasPermission){
                    // Without permission the user is asked first; after a grant the export does
                    // not start by itself, so Export must be tapped again.
                    showStoragePermissionDialog();
                }else {
                    try {
                        exportEmailInCSV();
                    } catch (IOException e) {
                        // Write failures inside the worker thread are caught and reported there,
                        // not here.
                        e.printStackTrace();
                    }
                }
                break;
        }

    }

    /**
     * OK hands off to the system permission request under REQUEST_WRITE_STORAGE; Cancel only
     * closes the dialog and leaves hasPermission false.
     */
    private void showStoragePermissionDialog() {
        new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert)
            .setTitle(getResources().getString(R.string.stoarge_permission_title))
            .setMessage(getResources().getString(R.string.stoarge_permission_info))
            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ActivityCompat.requestPermissions(ActHistoryDetail.this, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE);
                }
            })
            .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            })
            .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if(requestCode == REQUEST_WRITE_STORAGE){
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The flag is read again from the platform instead of being taken from
                // grantResults alone.
                hasPermission = ContextCompat.checkSelfPermission(ActHistoryDetail.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            }
            else {
                // permission denied! Only the error toast shows; Export asks again.
                Toast.makeText(ActHistoryDetail.this, getResources().getString(R.string.permission_error), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * This method called for adding note of each history from graph screen
     */
    private void addNoteToDB() {
        // Blank or whitespace-only text is rejected with a toast and the panel stays open; text
        // with content is saved untrimmed.
        if (mEdNote.getText().toString().trim().equalsIgnoreCase("")) {
            Toast.makeText(mContext, getResources().getString(R.string.please_enter_your_note), Toast.LENGTH_SHORT).show();
            return;
        }
        mLayNote.setVisibility(View.GONE);

        // The database is written first and the in-memory record second, so a later Cancel or
        // export sees the new note.
        mSQLiteManager.addNote(mEdNote.getText().toString(), mEntHistoryMaster.getId());
        Toast.makeText(mContext, getResources().getString(R.string.Note_added_successfully), Toast.LENGTH_SHORT).show();
        mEntHistoryMaster.setNote(mEdNote.getText().toString());
    }

    @Override
    public void leftActionClick() {
        onBackPressed();
    }

    //Writes the history to a CSV file and shares it
    public void exportEmailInCSV() throws IOException {

        // The export folder is named after the app_name string and sits directly under the
        // external storage root.
        File folder = new File(Environment.getExternalStorageDirectory() +
            "/" + getString(R.string.app_name) + "/");

        // mkdir creates only this one level and its result is not checked; if the folder still
        // does not exist, the FileWriter below fails and the worker's error path reports it.
        if (!folder.exists())
            folder.mkdir();

        // The file name is fixed, so each export overwrites the previous file, because FileWriter
        // truncates by default.
        final String filepath = folder.toString() + "/" + "Graph_History.csv";

        // The indeterminate dialog is shown on the UI thread before the work starts, and the
        // worker dismisses it on both success and failure.
        final ProgressDialog progDailog = ProgressDialog.show(ActHistoryDetail.this, getString(R.string.app_name), getResources().getString(R.string.please_wait), true);
        // The device name is looked up here, before the worker thread starts, and captured as
        // final for it.
        final String mStrDeviceName = RealmManager.getDeviceName(mEntHistoryMaster.getDeviceAddress());
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
            }
        };
        // File writing runs off the UI thread; try-with-resources closes the writer before the
        // share intent points at the file.
        new Thread() {
            @Override
            public void run() {
                try (FileWriter fw = new FileWriter(filepath)) {

                    ArrayList<EntHistoryChild> mEntHistoryChilds = mSQLiteManager.getHistoryChilds(mEntHistoryMaster.getId());
                    String mStrFoodName  = FoodUtils.getFoodNameById(ActHistoryDetail.this, mEntHistoryMaster.getFoodNameId());
                    String mStrFoodType = FoodUtils.getFoodTypeById(ActHistoryDetail.this, mEntHistoryMaster.getFoodType());
                    String mStrNote = mEntHistoryMaster.getNote();
                    // The target temperature and each sample temperature are formatted with their
                    // unit by the same TempUtils call.
                    String mStrTargetTemp =  TempUtils.getTemperatureAndUnit(ActHistoryDetail.this, Integer.valueOf(mEntHistoryMaster.getTargetTemperature()));


                    String mStrTempInfo;
                    String mStrDateTime;

                    // Uses the same plus-one probe numbering as the screen label.
                    String mStrProbeNumber = String.valueOf(Integer.valueOf(mEntHistoryMaster.getProbeNumber())+1);


                    // Header row of eight columns; every field, the last one included, is followed
                    // by a comma, so each line ends in a trailing comma before the newline.
                    fw.append("Device Name");
                    fw.append(',');
                    fw.append("Food Name");
                    fw.append(',');
                    fw.append("Food Type");
                    fw.append(',');
                    fw.append("Note");
                    fw.append(',');
                    fw.append("Temperature");
                    fw.append(',');

                    fw.append("Target Temperature");
                    fw.append(',');
                    fw.append("Time");
                    fw.append(',');
                    fw.append("Prob");
                    fw.append(',');
                    fw.append('\n');

                    // Names and the note are quoted when they hold a comma, a quote or a line break,
                    // so they keep their own column.
                    for (int i=0;i<mEntHistoryChilds.size();i++) {
                        // Each sample row repeats the record-level fields, and only temperature
                        // and time change; with 3 samples the file holds the header plus 3 rows.
                        mStrTempInfo = TempUtils.getTemperatureAndUnit(ActHistoryDetail.this, mEntHistoryChilds.get(i).getTemp());
                        mStrDateTime = DateTime.convertDateTime(mEntHistoryChilds.get(i).getTimeStamp());
                        fw.append(csvValue(mStrDeviceName));
                        fw.append(',');
                        fw.append(csvValue(mStrFoodName));
                        fw.append(',');
                        fw.append(csvValue(mStrFoodType));
                        fw.append(',');
                        fw.append(csvValue(mStrNote));
                        fw.append(',');
                        // Temperature, target, time and probe are written unquoted, unlike the
                        // four text fields before them.
                        fw.append(mStrTempInfo);
                        fw.append(',');
                        fw.append(mStrTargetTemp);
                        fw.append(',');
                        fw.append(mStrDateTime);
                        fw.append(',');
                        fw.append(mStrProbeNumber);
                        fw.append(',');
                        fw.append('\n');
                    }

                } catch (Exception e) {
                    // The dialog is closed and the toast is posted to the UI thread, because this
                    // worker has no Looper for creating a Toast.
                    e.printStackTrace();
                    // Nothing is shared when the file could not be written.
                    progDailog.dismiss();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mContext, getResources().getString(R.string.export_error), Toast.LENGTH_LONG).show();
                        }
                    });
                    return;
                }
                handler.sendEmptyMessage(0);
                progDailog.dismiss();

                File file = new File(filepath);
                Intent intentShareFile = new Intent(Intent.ACTION_SEND);

                intentShareFile.putExtra(Intent.EXTRA_SUBJECT, "History Data");
                intentShareFile.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name));
                intentShareFile.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));

                intentShareFile.setType("text/plain");
                // The chooser is started from the worker thread with an empty title.
                startActivity(Intent.createChooser(intentShareFile, ""));
            }
        }.start();
    }

    /** A CSV field: quoted, with its quotes doubled, when it holds a comma, a quote or a line break. */
    private static String csvValue(String value) {
        // null and values without a comma, quote, LF or CR pass through unchanged; a null then
        // reaches Writer.append, which writes the text null.
        if (value == null || !(value.contains(",") || value.contains("\"") || value.contains("\n") || value.contains("\r"))) {
            return value;
        }
        // The quotes are doubled and the whole value wrapped, e.g. say "hi", ok becomes "say
        // ""hi"", ok".
        return "\"" + value.replace("\"", "\"\"") + "\"";
    }
}
