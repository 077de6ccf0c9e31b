/*
 * Shows one probe's temperature history as a line chart and keeps adding points while the screen
 * is in front. onCreate reads the probe number, food and device address from the intent, finds the
 * matching device and probe in CoreController, and loads stored readings from SQLiteManager. If no
 * device matches, the screen closes. graphSet fills the text fields and hands the readings to
 * GraphConfiguration; it runs in onCreate, again in onResume, and after each reading that
 * onReceiveData appends. The device listener is registered in onResume and removed in onPause, so
 * readings that arrive while paused are not added.
 */
package com.gallelor.graph;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bluetooth.le.FioTBluetoothDevice;
import com.gallelor.R;
import com.gallelor.controller.AlarmType;
import com.gallelor.controller.CoreController;
import com.gallelor.database.SQLiteManager;
import com.gallelor.entity.EntLiveData;
import com.gallelor.interfaces.HeaderMenuCallback;
import com.gallelor.model.GallelorDevice;
import com.gallelor.model.Probe;
import com.gallelor.util.DateTime;
import com.gallelor.util.FoodUtils;
import com.gallelor.util.TempUtils;
import com.gallelor.widget.CustomHeader;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;

public class ActLiveProbe extends FragmentActivity implements HeaderMenuCallback, CoreController.OnDeviceChangeListener {


    private static final String TAG = "ActLiveProbe";
    private TextView mTvProbeNumber, mTvFoodLabel, mTvCurrentTemp, mTvTargetTemp;
    private int mIntentProbeNumber;
    private String mIntentFoodNameId, mIntentFoodType, mIntentDeviceAddress;
    private LineChart mLineChart;
    /**
     * Readings for the chosen device and probe, loaded once in loadProbeData and then appended to
     * on the UI thread; reading i becomes chart point x = i.
     */
    private ArrayList<EntLiveData> mLiveDataList;
    private GallelorDevice mChoosingGallelorDevice;
    private Probe mChoosingProbe;
    private RelativeLayout mLayMain;
    private Activity mContext = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_live_probe);
        CustomHeader customHeader = findViewById(R.id.header);
        customHeader.initHeader(this, mContext);
        customHeader.rightAction(true);
        initPageControls();
        loadProbeData();
        // A device the controller no longer holds has nothing to show.
        if (mChoosingGallelorDevice == null) {
            finish();
            return;
        }
        // graphSet needs both the views found by initPageControls and the list loaded by
        // loadProbeData, so it comes after both.
        graphSet();
    }

    /**
     * An intent extra that is missing leaves its field at the default: probe number 0 and null
     * strings. With a null address, equalsIgnoreCase returns false for every device, so no device
     * is chosen.
     */
    private void loadProbeData() {
        if (getIntent().hasExtra("ProbeNumber")) {
            mIntentProbeNumber = getIntent().getExtras().getInt("ProbeNumber");
        }

        if (getIntent().hasExtra("FoodNameId")) {
            mIntentFoodNameId = getIntent().getExtras().getString("FoodNameId");
        }

        if (getIntent().hasExtra("FoodType")) {
            mIntentFoodType = getIntent().getExtras().getString("FoodType");
        }

        if (getIntent().hasExtra("DeviceAddress")) {
            mIntentDeviceAddress = getIntent().getExtras().getString("DeviceAddress");
        }

        for (GallelorDevice gallelorDevice : CoreController.getInstance(this).getGallelorDevices()) {
            // Addresses are matched without regard to case, so "AA:BB" matches "aa:bb".
            if (gallelorDevice.getMacAddr().equalsIgnoreCase(mIntentDeviceAddress)) {

                mChoosingGallelorDevice = gallelorDevice;

                for (Probe probe : gallelorDevice.getProbes()) {
                    // The probe is chosen by its position in the device's list: ProbeNumber 0
                    // selects the first probe and 2 selects the third. If the list is shorter than
                    // that, mChoosingProbe stays null.
                    if (gallelorDevice.getProbes().indexOf(probe) == mIntentProbeNumber) {
                        mChoosingProbe = probe;
                        break;
                    }
                }

                // Only the first device with a matching address is used.
                break;
            }
        }

        // If no device matched the address, mChoosingGallelorDevice is still null here and there is
        // nothing to read.
        if (mChoosingGallelorDevice != null) {
            mLiveDataList = SQLiteManager.getInstance().getLiveDataList(mChoosingGallelorDevice.getMacAddr(), mIntentProbeNumber);
        }
    }

    private void initPageControls() {
        mLayMain = findViewById(R.id.layMain);
        mLineChart = findViewById(R.id.chart);
        mTvProbeNumber = findViewById(R.id.tvProbNumber);
        mTvFoodLabel = findViewById(R.id.tvFoodName);
        mTvCurrentTemp = findViewById(R.id.tvFoodCurrentTemperature);
        mTvTargetTemp = findViewById(R.id.tvTargetTemperature);
    }

    private void graphSet() {
        // With an empty list nothing is updated, so the text fields and the chart keep whatever
        // they last showed.
        if (mLiveDataList.size() != 0) {
            mTvCurrentTemp.setText(getTemperature(mChoosingProbe.getCurrentTemp(), true));
            mTvTargetTemp.setText(getTemperature(mChoosingProbe.getTargetTempDevice(), true));
            // The number shown starts at 1, so probe index 0 is labelled with the Probe string
            // followed by "1".
            mTvProbeNumber.setText(getResources().getString(R.string.Probe) + " " + (mIntentProbeNumber + 1));
            mTvFoodLabel.setText(FoodUtils.getFullFoodLabel(mContext, mIntentFoodNameId, mIntentFoodType));

            ArrayList<Entry> entryList = new ArrayList<>();
            // Labels use the same index as the entries, so point x = i is labelled with the time
            // of reading i. The array has one more slot than there are readings, and that slot
            // stays null.
            String[] xStringArray = new String[mLiveDataList.size() + 1];
            for (int i = 0; i < mLiveDataList.size(); i++) {
                // When the probe is inactive, no entries or labels are added, and the chart
                // receives an empty data set.
                if (mChoosingProbe.isActive()) {
                    int temp = TempUtils.getTemp(mContext, mLiveDataList.get(i).getTemp());
                    entryList.add(new Entry(i, temp));
                    xStringArray[i] = DateTime.convertTimeFromMilliseccond(mLiveDataList.get(i).getTimeStamp());
                }
            }
            GraphConfiguration.setConfig(mContext, mLineChart, entryList, xStringArray, true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        CoreController.getInstance(this).registerOnDeviceChangeListener(this);
        // Because graphSet also runs here, the chart is redrawn every time the screen comes back
        // to the front, including right after onCreate.
        graphSet();
    }

    @Override
    public void onPause() {
        super.onPause();
        // After this call, onReceiveData stops firing, so the list grows only while the screen is
        // resumed.
        CoreController.getInstance(this).unregisterOnDeviceChangeListener(this);
    }

    @Override
    public void leftActionClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onFoundNewDevice(FioTBluetoothDevice device) {

    }

    @Override
    public void onReceiveData(final GallelorDevice gallelorDevice, boolean isDataChanging) {
        Log.d(TAG, "onReceiveData: ");
        // Updates from any other device are ignored.
        if (mIntentDeviceAddress.equalsIgnoreCase(gallelorDevice.getMacAddr())) {
            // The list and the views are changed only on the UI thread, so the update is posted
            // there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mChoosingProbe.isActive()) {
                        EntLiveData entLiveData = new EntLiveData();
                        entLiveData.setDeviceAddr(gallelorDevice.getMacAddr());
                        entLiveData.setProbeNumber(mIntentProbeNumber);
                        // The new reading takes the temperature of the same probe index from the
                        // device passed in, and uses the current time as its timestamp.
                        entLiveData.setTemp(gallelorDevice.getProbes().get(mIntentProbeNumber).getCurrentTemp());
                        entLiveData.setTimeStamp(System.currentTimeMillis());
                        mLiveDataList.add(entLiveData);
                        graphSet();
                    } else {
                        // An inactive probe clears every reading. graphSet then finds the list
                        // empty and leaves the display unchanged.
                        mLiveDataList.clear();
                        graphSet();
                    }
                }
            });
        }
    }

    @Override
    public void onDisconnected(GallelorDevice gallelorDevice) {

    }

    @Override
    public void onTimerUpdate(GallelorDevice gallelorDevice) {

    }

    /**
     * Converts the value through TempUtils.getTemp with the activity context. When hasUnit is true
     * a degree sign is added, so a converted 72 becomes "72°"; otherwise it becomes "72".
     */
    public String getTemperature(int temp, boolean hasUnit) {
        return hasUnit ? TempUtils.getTemp(mContext, temp) + "\u00B0" : "" + TempUtils.getTemp(mContext, temp);
    }

    @Override
    public void onHadAlert(GallelorDevice gallelorDevice, AlarmType alarmType, ArrayList<String> alerts) {

    }
}
