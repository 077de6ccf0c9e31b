/*
 * Lists the devices held by CoreController in a RecyclerView whose rows swipe open to Edit or
 * Delete, and refreshes the rows from CoreController device callbacks while the screen is in
 * front. From onResume to onPause it is registered as the OnDeviceChangeListener and checks every
 * 10 s whether any device is connected, showing a Bluetooth-trouble dialog while none is. Tapping
 * a connected row stores its address and opens ActProbeList. Edit opens a rename dialog whose
 * result comes back to onActivityResult, and Delete asks for confirmation before removing the
 * device from CoreController and from the list.
 */
package com.gallelor.devices;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bluetooth.le.FioTBluetoothDevice;
import com.gallelor.R;
import com.gallelor.controller.AlarmType;
import com.gallelor.controller.CoreController;
import com.gallelor.database.RealmManager;
import com.gallelor.dialog.ActDialogRenameDevice;
import com.gallelor.model.GallelorDevice;
import com.gallelor.model.Probe;
import com.gallelor.service.GallelorService;
import com.gallelor.setup.ActSetup;
import com.gallelor.util.GallelorDeviceHelper;
import com.gallelor.util.PrefUtils;
import com.gallelor.util.TempUtils;
import com.gallelor.widget.ui.TextViewHelveticaMedium;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

import java.util.ArrayList;

/**
 * Show the list of devices
 */

public class ActDeviceList extends Activity implements CoreController.OnDeviceChangeListener {
    private static final String TAG = "ActDeviceList";

    /**
     * Marks results from ActDialogRenameDevice, which a row's Edit button starts.
     */
    private static final int REQUEST_CODE = 100;

    private TextView tvTitle;
    private Button mBtnAddDevice;
    private RecyclerView mRecyclerView;

    private AdapterDevice mAdapterDevice;
    private AlertDialog mDeleteAlertDialog;
    /**
     * The same list reference is given to AdapterDevice, so a removal through the adapter's
     * deviceList also changes this field.
     */
    private ArrayList<GallelorDevice> mGallelorDevices;

    private Handler mWaitingConnectHander = new Handler();
    private AlertDialog mWaitingConnectAlertDialog;

    /**
     * Runs 10 s after onResume and, while no device is connected, again every 10 s; it stops
     * rescheduling once any device has a connected FioT manager.
     */
    private Runnable waitingRunnable = new Runnable() {
        @Override
        public void run() {
            ArrayList<GallelorDevice> deviceList = CoreController.getInstance(ActDeviceList.this).getGallelorDevices();
            boolean hasDeviceConnect = false;
            for (GallelorDevice gallelorDevice : deviceList) {
                if (gallelorDevice.getFioTManager() != null && gallelorDevice.getFioTManager().isConnected()) {
                    hasDeviceConnect = true;
                    break;
                }
            }
            if (hasDeviceConnect) {
                if (mWaitingConnectAlertDialog != null && mWaitingConnectAlertDialog.isShowing())
                    mWaitingConnectAlertDialog.dismiss();
                // a connected device stops the polling until the next resume
                return;
            } else {
                // The dialog is built once and reused by later runs.
                if (mWaitingConnectAlertDialog == null) {
                    mWaitingConnectAlertDialog = new AlertDialog.Builder(ActDeviceList.this, R.style.Theme_AppCompat_Light_Dialog_Alert)
                            .setTitle(getResources().getString(R.string.having_trouble))
                            .setMessage(getResources().getString(R.string.request_check_enable_ble))
                            .create();
                }
                // && binds before ||, so the dialog shows only when it is hidden and either no
                // delete dialog was ever made or that one is not showing; this keeps it from
                // covering a delete confirmation.
                if (!mWaitingConnectAlertDialog.isShowing() && (mDeleteAlertDialog != null && !mDeleteAlertDialog.isShowing() || mDeleteAlertDialog == null)) {
                    mWaitingConnectAlertDialog.show();
                }
            }
            mWaitingConnectHander.postDelayed(this, 10000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate: ");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_device_list);
        initPageControl();
        startService(new Intent(this, GallelorService.class));

    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");
        tvTitle.setText(getString(R.string.title_device_list));
        // Rebinds every row on return, since device data may have changed while paused, when no
        // callbacks were delivered.
        if (mAdapterDevice != null)
            mAdapterDevice.notifyDataSetChanged();
        CoreController.getInstance(ActDeviceList.this).registerOnDeviceChangeListener(ActDeviceList.this);
        // The first connection check is delayed, so the dialog cannot appear in the first 10 s
        // after resuming.
        mWaitingConnectHander.postDelayed(waitingRunnable, 10000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CoreController.getInstance(ActDeviceList.this).unregisterOnDeviceChangeListener(ActDeviceList.this);
        // Removing the pending check keeps the dialog from being shown while the screen is not in
        // front.
        mWaitingConnectHander.removeCallbacks(waitingRunnable);
    }

    private void initPageControl() {
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        mBtnAddDevice = (Button) findViewById(R.id.btnAddDevice);

        mGallelorDevices = CoreController.getInstance(this).getGallelorDevices();

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        final LinearLayoutManager listLayoutManager = new LinearLayoutManager(ActDeviceList.this);
        listLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mAdapterDevice = new AdapterDevice(ActDeviceList.this, mGallelorDevices);

        mRecyclerView.setLayoutManager(listLayoutManager);
        mRecyclerView.setAdapter(mAdapterDevice);

        mBtnAddDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ActDeviceList.this, ActSetup.class));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: ");
        CoreController.getInstance(this).destroy();
    }

    @Override
    public void onFoundNewDevice(FioTBluetoothDevice fioTBluetoothDevice) {

    }

    @Override
    public void onReceiveData(GallelorDevice gallelorDevice, boolean isDataChanging) {
        // Callbacks that report no change leave the list as it is. A change rebinds all rows
        // through runOnUiThread, since the calling thread is not known here and RecyclerView must
        // be updated on the UI thread.
        if (isDataChanging) {
            Log.d(TAG, "onReceiveData: ");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAdapterDevice.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void onDisconnected(GallelorDevice gallelorDevice) {
        Log.d(TAG, "onDisconnected: ");
        // As in onReceiveData, the refresh moves to the UI thread; a disconnected row is redrawn
        // faded with its probe values hidden.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdapterDevice.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onTimerUpdate(GallelorDevice gallelorDevice) {

    }

    @Override
    public void onHadAlert(GallelorDevice gallelorDevice, AlarmType alarmType, ArrayList<String> alerts) {
        // An alert only triggers a redraw of every row; the alarm type and messages are not used
        // here.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdapterDevice.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            // The index is the adapter position sent with the Edit button; without that extra it
            // falls back to 0. The new name is saved to Realm before the rows are redrawn.
            int index = data.getIntExtra("index", 0);
            GallelorDevice gallelorDevice = mGallelorDevices.get(index);
            String deviceName = data.getStringExtra("deviceName");
            gallelorDevice.setName(deviceName);

            RealmManager.saveDeviceIntoDB(gallelorDevice);

            mAdapterDevice.notifyDataSetChanged();
        }
    }

    public int dpToPixel(int dp, Context context) {
        // DENSITY_DEFAULT is 160, so the scale is the screen's horizontal dots per inch over 160;
        // for xdpi 320, 10 dp gives round(10 × 2) = 20 pixels.
        float scale = context.getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT;
        int pixels = Math.round(dp * scale);
        return pixels;
    }

    /**
     * Binds each GallelorDevice to a swipeable row; mItemManger, inherited from
     * RecyclerSwipeAdapter, tracks which rows are swiped open.
     */
    public class AdapterDevice extends RecyclerSwipeAdapter<AdapterDevice.MyViewHolder> {
        private Context context;
        private ArrayList<GallelorDevice> deviceList;

        class MyViewHolder extends RecyclerView.ViewHolder {
            private SwipeLayout swipeLayout;
            private LinearLayout linearRow;
            private RelativeLayout layProbeInfo;
            private ImageView imgDevice;
            private TextView tvP1Value,
                    tvP2Value;
            private Button btnEdit, btnDelete;
            private TextViewHelveticaMedium tvNameDevice;

            public MyViewHolder(View itemView) {
                super(itemView);
                imgDevice = (ImageView) itemView.findViewById(R.id.imgDevice);
                tvP1Value = (TextView) itemView.findViewById(R.id.tvP1Value);
                tvP2Value = (TextView) itemView.findViewById(R.id.tvP2Value);
                layProbeInfo = (RelativeLayout) itemView.findViewById(R.id.layProbeInfo);
                linearRow = (LinearLayout) itemView.findViewById(R.id.layRow);
                tvNameDevice = (TextViewHelveticaMedium) itemView.findViewById(R.id.tvDeviceName);
                swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe_layout);
                btnDelete = (Button) itemView.findViewById(R.id.btnDelete);
                btnEdit = (Button) itemView.findViewById(R.id.btnEdit);
            }
        }

        public AdapterDevice(Context context, ArrayList<GallelorDevice> deviceList) {
            this.context = context;
            this.deviceList = deviceList;
        }

        @Override
        public AdapterDevice.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_device, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // A position equal to the list size is bound as a hidden row with no device data or
            // listeners.
            if (position == deviceList.size()) {
                holder.linearRow.setVisibility(View.INVISIBLE);
                return;
            }
            // check device type to display image
            holder.imgDevice.setImageResource(GallelorDeviceHelper.getDeviceImage(deviceList.get(position).getType()));
            holder.linearRow.setVisibility(View.VISIBLE);

            holder.btnEdit.setText(getString(R.string.Edit));
            holder.btnDelete.setText(getString(R.string.Delete));

            // mGallelorDevices and deviceList are the same list, so either one gives the same
            // device for an index.
            Log.d(TAG, "onBindViewHolder: " + mGallelorDevices.get(position).toString());

            final GallelorDevice gallelorDevice = mGallelorDevices.get(position);

            // Probe values are read at indexes 0 and 1, so a non-null probe list needs at least
            // two entries; an inactive probe shows "--" instead of a temperature.
            if (gallelorDevice.getProbes() != null) {
                if (gallelorDevice.getProbes().get(0).isActive()) {
                    holder.tvP1Value.setText(TempUtils.getTemperatureAndUnit(ActDeviceList.this, gallelorDevice.getProbes().get(0).getCurrentTemp()));
                } else {
                    holder.tvP1Value.setText("--");
                }
                if (gallelorDevice.getProbes().get(1).isActive()) {
                    holder.tvP2Value.setText(TempUtils.getTemperatureAndUnit(ActDeviceList.this, gallelorDevice.getProbes().get(1).getCurrentTemp()));
                } else {
                    holder.tvP2Value.setText("--");
                }
            }

            // INVISIBLE keeps the probe area's space in the row layout, while the 0.6 alpha fades
            // the whole row of an offline device.
            if (gallelorDevice.isConnected()) {
                holder.layProbeInfo.setVisibility(View.VISIBLE);
                holder.linearRow.setAlpha(1f);
            } else {
                holder.layProbeInfo.setVisibility(View.INVISIBLE);
                holder.linearRow.setAlpha(0.6f);
            }

            holder.linearRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on disconnected rows do nothing; for a connected row the address is
                    // stored with PrefUtils before ActProbeList starts.
                    if (gallelorDevice.isConnected()) {
                        PrefUtils.putChoosingDeviceAddr(ActDeviceList.this, gallelorDevice.getMacAddr());
                        ActDeviceList.this.startActivity(new Intent(ActDeviceList.this, ActProbeList.class));
                    }
                }
            });
            holder.tvNameDevice.setText(gallelorDevice.getName());
            holder.btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Keeping the dialog in mDeleteAlertDialog lets waitingRunnable hold back the
                    // connection dialog while this confirmation is shown.
                    mDeleteAlertDialog = new AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog_Alert)
                            .setTitle(context.getResources().getString(R.string.delete))
                            .setMessage(context.getResources().getString(R.string.Are_you_sure_you_want_to_delete) + " " + gallelorDevice.getName() + "?")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // On confirm, the device is removed from CoreController first,
                                    // then from this adapter's list at the position captured when
                                    // the row was bound.
                                    CoreController.getInstance().removeFromDevices(gallelorDevice);
                                    deviceList.remove(position);
                                    mItemManger.removeShownLayouts(holder.swipeLayout);
                                    notifyItemRemoved(position);
                                    // Rows after the removed one move up by one; rebinding the
                                    // range from position to the end refreshes the positions their
                                    // click listeners capture.
                                    notifyItemRangeChanged(position, deviceList.size());
                                    mItemManger.closeAllItems();
                                }
                            })
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .create();
                    mDeleteAlertDialog.show();
                    // The swipe closes at once, whether or not the deletion is then confirmed.
                    holder.swipeLayout.close();
                }
            });
            holder.btnEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ActDialogRenameDevice.class);
                    intent.putExtra("deviceName", gallelorDevice.getName());
                    // The position travels with the intent and comes back as the "index" extra in
                    // onActivityResult.
                    intent.putExtra("index", position);
                    ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
                    holder.swipeLayout.close();
                }
            });
            // Registers this row with the swipe manager, which keeps track of its open or closed
            // state by position.
            mItemManger.bindView(holder.itemView, position);
        }

        @Override
        public int getItemCount() {
            return deviceList.size();
        }

        @Override
        public int getSwipeLayoutResourceId(int position) {
            // Every row uses the same SwipeLayout id inside row_device.
            return R.id.swipe_layout;
        }
    }


}
