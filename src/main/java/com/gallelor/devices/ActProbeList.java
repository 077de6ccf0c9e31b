/*
 * Shows one row per probe of the device whose MAC address was saved as the current choice, and
 * keeps those rows in step with device events. onCreate finds that device and its probe list, then
 * builds the header, a one-time hint overlay and a vertical RecyclerView whose adapter is given
 * the same mProbes reference. While the activity is resumed it listens to CoreController, and
 * data, timer and alert events for the chosen device post a full list refresh on the UI thread.
 * Tapping a row opens the food list, the timer dialog or the live graph for that probe. A timer
 * result comes back through onActivityResult, which writes the hours and minutes into that probe's
 * timer.
 */
package com.gallelor.devices;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bluetooth.le.FioTBluetoothDevice;
import com.gallelor.R;
import com.gallelor.controller.AlarmType;
import com.gallelor.controller.CoreController;
import com.gallelor.controller.RemainingTimeController;
import com.gallelor.dialog.ActDialogSetTimer;
import com.gallelor.graph.ActLiveProbe;
import com.gallelor.interfaces.HeaderMenuCallback;
import com.gallelor.model.GallelorDevice;
import com.gallelor.model.GallelorTimer;
import com.gallelor.model.Probe;
import com.gallelor.util.FoodUtils;
import com.gallelor.util.PrefUtils;
import com.gallelor.util.TempUtils;
import com.gallelor.util.TimeUtils;
import com.gallelor.widget.CustomHeader;

import java.util.ArrayList;

public class ActProbeList extends AppCompatActivity implements HeaderMenuCallback, CoreController.OnDeviceChangeListener {


    private static final String TAG = "ActProbeList";
    /**
     * Both the timer dialog and the live-probe screen are started with this request code, so
     * onActivityResult treats any RESULT_OK carrying it as a timer setting.
     */
    static final int SET_TIMER_REQ = 1000;

    private AdapterProbe mAdapterProbe;
    private ArrayList<Probe> mProbes;
    private RecyclerView mRecyclerView;
    /**
     * Stays null when no device matched the saved address, so setTimer depends on a match having
     * been found.
     */
    private GallelorDevice mChoosingGallelorDevice;
    /**
     * The device callbacks call equalsIgnoreCase on this value, so it must be non-null by the time
     * the listener is registered in onResume.
     */
    private String mChoosingDeviceAddr;
    private RelativeLayout mLayHint;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_probe_list);
        Log.d(TAG, "onCreate: ");

        // Must run before initPageControl, because the adapter is built from mProbes there.
        // Reversing the two calls would leave the adapter with a null list and no rows.
        loadProbeData();

        initPageControl();

    }

    /**
     * Picks the device whose MAC matches the saved choice, ignoring case. If none matches, mProbes
     * and mChoosingGallelorDevice stay null. The list then shows no rows because getItemCount
     * returns 0.
     */
    private void loadProbeData() {
        ArrayList<GallelorDevice> gallelorDevices = CoreController.getInstance(this).getGallelorDevices();
        mChoosingDeviceAddr = PrefUtils.getChoosingDeviceAddr(this);
        for (GallelorDevice gallelorDevice : gallelorDevices) {
            if (gallelorDevice.getMacAddr().equalsIgnoreCase(mChoosingDeviceAddr)) {
                mProbes = gallelorDevice.getProbes();
                mChoosingGallelorDevice = gallelorDevice;
                break;
            }
        }
    }

    private void initPageControl() {

        CustomHeader header = (CustomHeader) findViewById(R.id.header);
        // The activity is passed as the HeaderMenuCallback, so the header's left action arrives in
        // leftActionClick and acts as Back.
        header.initHeader(this, this);
        header.rightAction(true);

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mLayHint = (RelativeLayout) findViewById(R.id.layHintView);
        // Tapping the overlay hides it at once and records the dismissal through PrefUtils, so
        // later launches can skip it.
        mLayHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLayHint.setVisibility(View.GONE);
                PrefUtils.putUseCaseProbeHint(ActProbeList.this, true);
            }
        });
        // The hint stays visible until PrefUtils reports it as already shown.
        if (!PrefUtils.isShowedUseCaseProbeHint(this)) {
            mLayHint.setVisibility(View.VISIBLE);
        } else {
            mLayHint.setVisibility(View.GONE);
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // mProbes may be null here. getItemCount then reports 0, so the list is empty instead of
        // failing.
        mAdapterProbe = new AdapterProbe(this, mProbes);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapterProbe);
    }

    @Override
    public void leftActionClick() {
        onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");
        // The listener is registered here and removed in onPause, so refresh callbacks arrive only
        // while this screen is in front.
        CoreController.getInstance(this).registerOnDeviceChangeListener(this);
        // Probe data may have changed on the food list, timer or live screens while no listener
        // was attached, so every row is redrawn on return.
        if (mAdapterProbe != null)
            mAdapterProbe.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause: ");
        CoreController.getInstance(this).unregisterOnDeviceChangeListener(this);
    }

    @Override
    public void onReceiveData(GallelorDevice gallelorDevice, boolean isDataChanging) {

        Log.d(TAG, "onReceiveData: ");
        // Events for other devices are ignored. For the chosen device the refresh is posted with
        // runOnUiThread, because adapter notifications must happen on the main thread. The event
        // does not say which probe changed, so every row is rebound.
        if (mChoosingDeviceAddr.equalsIgnoreCase(gallelorDevice.getMacAddr()))
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAdapterProbe.notifyDataSetChanged();
                }
            });
    }

    @Override
    public void onDisconnected(GallelorDevice gallelorDevice) {
    }

    @Override
    public void onFoundNewDevice(FioTBluetoothDevice fioTBluetoothDevice) {

    }


    @Override
    public void onTimerUpdate(GallelorDevice gallelorDevice) {

        // Timer ticks take the same path as data events: filter by MAC, then rebind all rows on
        // the UI thread.
        if (mChoosingDeviceAddr.equalsIgnoreCase(gallelorDevice.getMacAddr()))
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAdapterProbe.notifyDataSetChanged();
                }
            });
    }

    @Override
    public void onHadAlert(GallelorDevice gallelorDevice, AlarmType alarmType, ArrayList<String> alerts) {
        // The alarm type and alert texts are not used here. The only effect is a refresh, so any
        // state the alert changed becomes visible.
        if (mChoosingDeviceAddr.equalsIgnoreCase(gallelorDevice.getMacAddr())) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAdapterProbe.notifyDataSetChanged();
                }
            });

        }
    }


    /**
     * Declared as an inner (non-static) class because it uses the activity's getString,
     * mRecyclerView, startActivityForResult and showProbeDisconnectAlert.
     */
    public class AdapterProbe extends RecyclerView.Adapter<AdapterProbe.MyViewHolder> {

        private ArrayList<Probe> probeList;
        private Context context;

        public AdapterProbe(Context context_, ArrayList<Probe> probeList_) {
            context = context_;
            probeList = probeList_;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_probe_temp, parent, false);

            MyViewHolder vh = new MyViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {

            final Probe probe = probeList.get(position);

            // Each row is sized to half of the RecyclerView's current height, so two probes fill
            // the screen. For example, a 1600 px list gives 800 px rows. The height is read at
            // bind time, and it is 0 before the first layout pass.
            holder.layRow.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mRecyclerView.getHeight() / 2));
            // The label is one-based: position 0 shows as "PROBE 1".
            holder.tvProbeNumber.setText(getString(R.string.PROBE) + " " + (position + 1));
            holder.tvUnit.setText(TempUtils.getUnit(ActProbeList.this));

            // For an active probe, the current reading is shown without a degree sign and the
            // targets with one. A smoke-type probe shows a min/max pair in place of the single
            // device target.
            if (probe.isActive()) {
                holder.tvTempCurrent.setText(getTemperature(probe.getCurrentTemp(), false));

                if (probe.isSmokeType()) {
                    holder.layTempTargetSmokeMin.setVisibility(View.VISIBLE);
                    holder.layTempTargetSmokeMax.setVisibility(View.VISIBLE);
                    holder.tvTempTargetNormal.setVisibility(View.GONE);
                    holder.tvTempTargetSmokeMin.setText(getTemperature(probe.getTargetTempMin(), true));
                    holder.tvTempTargetSmokeMax.setText(getTemperature(probe.getTargetTempMax(), true));
                } else {
                    holder.layTempTargetSmokeMin.setVisibility(View.GONE);
                    holder.layTempTargetSmokeMax.setVisibility(View.GONE);
                    holder.tvTempTargetNormal.setVisibility(View.VISIBLE);
                    holder.tvTempTargetNormal.setText(getTemperature(probe.getTargetTempDevice(), true));
                }

            } else {

                // Holders are recycled, so the inactive branch restores every visibility that an
                // earlier active or smoke binding may have changed before showing dashes.
                holder.layTempTarget.setVisibility(View.VISIBLE);
                holder.layTempTargetSmokeMin.setVisibility(View.GONE);
                holder.layTempTargetSmokeMax.setVisibility(View.GONE);
                holder.tvTempTargetNormal.setVisibility(View.VISIBLE);

                holder.tvTempCurrent.setText("--");
                holder.tvTempTargetNormal.setText("--");
            }
            holder.tvFoodLabel.setText(FoodUtils.getFullFoodLabel(context, probe.getFoodNameId(), probe.getFoodType()).toUpperCase());

            // The colours mark where the value comes from. With the timer enabled, "Timer" is
            // white and the value is the timer's remaining time. Otherwise "calculating" is white
            // and the value is the estimate from RemainingTimeController.
            if (probe.getGallelorTimer().isEnable()) {
                holder.tvTimer.setTextColor(ResourcesCompat.getColor(getResources(), R.color.white, null));
                holder.tvCalculationTime.setTextColor(ResourcesCompat.getColor(getResources(), R.color.gray_bright, null));

                holder.tvTimerValue.setText(TimeUtils.getTimerString(probe.getGallelorTimer().getRemainingTime()));
            } else {
                holder.tvTimer.setTextColor(ResourcesCompat.getColor(getResources(), R.color.gray_bright, null));
                holder.tvCalculationTime.setTextColor(ResourcesCompat.getColor(getResources(), R.color.white, null));

                holder.tvTimerValue.setText(RemainingTimeController.getRemainingTime(context, probe));
            }

            // The click handlers capture the probe and position from this bind, so a tap acts on
            // the row as it was last bound.
            holder.tvFoodLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    canGoFoodListIfCan(probe, position);
                }
            });
            holder.layTempTarget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    canGoFoodListIfCan(probe, position);
                }
            });

            holder.tvTimer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (probe.isActive()) {
                        Intent intent = new Intent(context, ActDialogSetTimer.class);
                        // The probe position travels in the Intent flags rather than an extra.
                        // onActivityResult reads it back with getFlags, so the result intent must
                        // carry it the same way.
                        intent.setFlags(position);
                        startActivityForResult(intent, SET_TIMER_REQ);
                    } else {
                        showProbeDisconnectAlert(position);
                    }
                }
            });

            holder.layCircle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (probe.isActive()) {
                        Intent intent = new Intent(context, ActLiveProbe.class);
                        // The live screen receives the zero-based probe index, the food id and
                        // type, and the device address as extras.
                        intent.putExtra("ProbeNumber", position);
                        intent.putExtra("FoodNameId", probe.getFoodNameId());
                        intent.putExtra("FoodType", probe.getFoodType());
                        intent.putExtra("DeviceAddress", mChoosingDeviceAddr);
                        startActivityForResult(intent, SET_TIMER_REQ);
                    } else {
                        showProbeDisconnectAlert(position);
                    }
                }
            });
            holder.tvTimerValue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d(TAG, "onClick: tvTimerValue");
                    // Flips the pause state on the probe's timer directly. Nothing is redrawn
                    // here; the row changes on the next device callback or resume.
                    probe.getGallelorTimer().setPause(!probe.getGallelorTimer().isPause());
                }
            });

            // Fixed labels are set again on every bind, which keeps recycled holders consistent.
            holder.tvTimer.setText(getString(R.string.Timer));
            holder.tvCalculationTime.setText(getString(R.string.calculating));
            holder.tvLeft.setText(getString(R.string.left));
        }

        @Override
        public int getItemCount() {
            // A null list, which happens when no device matched the saved address, counts as zero
            // rows.
            return probeList != null ? probeList.size() : 0;
        }

        /**
         * For an active probe, the position is stored through PrefUtils as the chosen probe number
         * before the food list opens. For an inactive probe, the disconnect toast is shown
         * instead.
         */
        public void canGoFoodListIfCan(Probe probe, int position) {
            if (probe.isActive()) {
                PrefUtils.putChoosingProbeNumber(ActProbeList.this, position);
                Intent intent = new Intent(ActProbeList.this, ActFoodList.class);
                startActivity(intent);
            } else {
                showProbeDisconnectAlert(position);
            }
        }

        /**
         * Both branches format the value through TempUtils. Only target temperatures ask for the
         * trailing degree sign.
         */
        public String getTemperature(int temp, boolean isWithSymbol) {
            if (isWithSymbol)
                return TempUtils.getTemp(ActProbeList.this, temp) + "°";
            else
                return TempUtils.getTemp(ActProbeList.this, temp) + "";
        }

        // Inner class for View Holder

        class MyViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout layRow;
            private TextView tvTempCurrent, tvUnit, tvProbeNumber, tvFoodLabel, tvTempTargetNormal, tvTempTargetSmokeMin, tvTempTargetSmokeMax;
            private TextView tvCalculationTime, tvTimer, tvTimerValue, tvLeft;
            private LinearLayout layTempTargetSmokeMin, layTempTargetSmokeMax;
            private RelativeLayout layTempTarget, layProbeView;

            private RelativeLayout layCircle;

            /**
             * Each child view is looked up once per holder here rather than on every bind.
             */
            public MyViewHolder(final View itemView) {
                super(itemView);

                layRow = (LinearLayout) itemView.findViewById(R.id.layRow);
                layCircle = (RelativeLayout) itemView.findViewById(R.id.layCircle);
                tvTempCurrent = (TextView) itemView.findViewById(R.id.tvTempCurrent);
                tvUnit = (TextView) itemView.findViewById(R.id.tvUnit);
                tvProbeNumber = (TextView) itemView.findViewById(R.id.tvProbNumber);
                tvFoodLabel = (TextView) itemView.findViewById(R.id.tvFoodLabel);

                tvTempTargetNormal = (TextView) itemView.findViewById(R.id.tvTempTargetNormal);
                tvTempTargetSmokeMin = (TextView) itemView.findViewById(R.id.tvTempTargetSmokeMin);
                tvTempTargetSmokeMax = (TextView) itemView.findViewById(R.id.tvTempTargetSmokeMax);
                tvCalculationTime = (TextView) itemView.findViewById(R.id.tvCalculationTime);
                tvTimer = (TextView) itemView.findViewById(R.id.tvTimer);
                tvTimerValue = (TextView) itemView.findViewById(R.id.tvTimerValue);
                tvLeft = (TextView) itemView.findViewById(R.id.tvLeft);
                layTempTargetSmokeMin = (LinearLayout) itemView.findViewById(R.id.layTempTargetSmokerMin);
                layTempTargetSmokeMax = (LinearLayout) itemView.findViewById(R.id.layTempTargetSmokeMax);
                layTempTarget = (RelativeLayout) itemView.findViewById(R.id.layTempTarget);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case SET_TIMER_REQ:
                // Only RESULT_OK is applied. A missing "minutes" or "hours" extra counts as 0, so
                // an empty result sets a zero-length timer.
                if (resultCode == RESULT_OK) {

                    int minute = data.getIntExtra("minutes", 0);
                    int hour = data.getIntExtra("hours", 0);
                    setTimer(data.getFlags(), hour, minute);
                }
                break;

            default:
                break;
        }
    }

    /**
     * The position comes from the result intent's flags and indexes the chosen device's probe
     * list; an index outside the list makes ArrayList.get throw. Remaining time is in seconds: 1 h
     * 30 min gives 1×3600 + 30×60 = 5400. The timer is then enabled with its pre-alarm flag
     * cleared. If the probe is inactive, the timer is left alone and the toast is shown.
     */
    private void setTimer(int position, int hour, int minute) {

        Log.d(TAG, "setTimer: hours = " + hour + ", ");


        if (mChoosingGallelorDevice.getProbes().get(position) != null && mChoosingGallelorDevice.getProbes().get(position).isActive()) {

            GallelorTimer gallelorTimer = mChoosingGallelorDevice.getProbes().get(position).getGallelorTimer();
            gallelorTimer.setRemainingTime(hour * 3600 + minute * 60);
            gallelorTimer.setEnable(true);
            gallelorTimer.setAlertPreAlarm(false);
        } else {
            showProbeDisconnectAlert(position);
        }
    }

    private void showProbeDisconnectAlert(int position) {
        // The "xxx" placeholder in the string resource is replaced by the one-based probe number,
        // so position 2 reads as probe 3.
        Toast.makeText(this, getResources().getString(R.string.probIsNotConnected).replace("xxx", "" + (position + 1)), Toast.LENGTH_SHORT).show();
    }


}
