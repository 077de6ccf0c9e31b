/*
 * Lists the temperature presets of one food in a swipeable RecyclerView, with one extra trailing
 * "custom" row after the last preset. Binding shows each preset's temperature in the unit chosen
 * in PrefUtils, taken either from the gourmet min/max strings or from the USDA value. Tapping the
 * trailing row opens ActDialogCustomTemp to add a preset. The swipe-revealed buttons edit a preset
 * through the same dialog or delete it after a confirmation. Tapping a preset row applies it to
 * the probe chosen in preferences: the target is set through CoreController, a history-master row
 * is recorded, the probe's live data is removed, and ActProbeList is shown. Swipe state lives in
 * the library's mItemManger, which bindView updates for every bound row.
 */
package com.gallelor.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallelor.R;
import com.gallelor.controller.CoreController;
import com.gallelor.database.SQLiteManager;
import com.gallelor.devices.ActProbeList;
import com.gallelor.dialog.ActDialogCustomTemp;
import com.gallelor.entity.EntFoodDetail;
import com.gallelor.entity.EntHistoryMaster;
import com.gallelor.model.GallelorDevice;
import com.gallelor.model.InitProperties;
import com.gallelor.model.LevelAlarm;
import com.gallelor.model.Probe;
import com.gallelor.util.FoodUtils;
import com.gallelor.util.PrefUtils;
import com.gallelor.util.TempUtils;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

import java.util.ArrayList;
import java.util.Calendar;

public class AdapterFoodDetail extends RecyclerSwipeAdapter<AdapterFoodDetail.ViewHolder> {

    private static final String TAG = "AdapterFoodDetail";

    private Activity mContext;
    /**
     * This is the request code for both the add and the edit launches of ActDialogCustomTemp, so
     * their results come back to mContext under this code.
     */
    public static final int RESULT_CODE = 123;
    /**
     * mFoodName is compared with R.string.smoke to pick the range-editing path and the range
     * target. mFoodId is passed to the dialog and saved in history records.
     */
    String mFoodName, mFoodId;
    private ArrayList<EntFoodDetail> mEntFoodDetails;
    private LayoutInflater mInflater;
    /**
     * This flag chooses between the gourmet min/max strings and the USDA values in binding, in
     * applying a target, and in the extras sent to the dialog.
     */
    private boolean mIsGourmet;

    private SQLiteManager mSQLiteManager, mSqliteManager;

    public AdapterFoodDetail(Activity context, ArrayList<EntFoodDetail> entFoodDetails,
                             boolean isGourmet, SQLiteManager sqliteManager, String foodName, String foodId) {
        mContext = context;
        mEntFoodDetails = entFoodDetails;
        mIsGourmet = isGourmet;
        mSQLiteManager = sqliteManager;
        mFoodName = foodName;
        mFoodId = foodId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mInflater = LayoutInflater.from(parent.getContext());
        View view = mInflater.inflate(R.layout.row_food_detail, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        String temper = "";

        // Positions 0 to size-1 are presets, and position == size is the trailing custom row added
        // by getItemCount. With 3 presets, positions 0-2 are presets and 3 shows "Custom".
        if (position != mEntFoodDetails.size()) {
            EntFoodDetail food = mEntFoodDetails.get(position);

            if (mIsGourmet) {
                if (PrefUtils.getIsCUnit(mContext)) {
                    // A custom smoke preset shows a range, and a max of "0" means no upper bound.
                    // Min "100" with max "120" shows "100 - 120", while max "0" shows just "100".
                    if (food.isCustom()) {
                        if (food.isSmoke()) {
                            String s = "";
                            if (!food.getGourmetCMax().equalsIgnoreCase("0")) {
                                s = " - " + food.getGourmetCMax();
                            }
                            temper = food.getGourmetCMin() + s;
                        } else  {
                            // A custom preset that is not smoke shows only its min, whatever its
                            // max holds.
                            Log.e(">>>","----"+food.getGourmetCMin());
                            temper = food.getGourmetCMin();
                        }
                    }else {
                        // A built-in gourmet preset shows a range by the same "0" rule, smoke or
                        // not.
                        String s = "";
                        if (!food.getGourmetCMax().equalsIgnoreCase("0")) {
                            s = " - " + food.getGourmetCMax();
                        }
                        temper = food.getGourmetCMin() + s;

                    }
                } else {
                    // The Fahrenheit branch follows the same rules using the F fields.
                    if (food.isCustom()) {
                        if (food.isSmoke()) {
                            String s = "";
                            if (!food.getGourmetFMax().equalsIgnoreCase("0")) {
                                s = " - " + food.getGourmetFMax();
                            }
                            temper = food.getGourmetFMin() + s;
                        } else  {
                            temper = food.getGourmetFMin();
                        }
                    }else {
                        String s = "";
                        if (!food.getGourmetFMax().equalsIgnoreCase("0")) {
                            s = " - " + food.getGourmetFMax();
                        }
                        temper = food.getGourmetFMin() + s;

                    }

                }
            } else {
                // A USDA preset is a single value and never a range.
                if (PrefUtils.getIsCUnit(mContext)) {
                    temper = food.getUsdaC();
                } else {
                    temper = food.getUsdaF();
                }
            }

            viewHolder.tvFood.setText(FoodUtils.getFoodTypeById(mContext, food.getFoodType()));
            viewHolder.tvFoodTemperature.setText(temper);
            viewHolder.tvFoodTemperature.setVisibility(View.VISIBLE);

            // recycled holders may carry the state of another row
            viewHolder.swipeLayout.setSwipeEnabled(mEntFoodDetails.get(position).isCustom());
        } else {
            // The trailing row cannot be swiped, hides the temperature and shows the "Custom"
            // label.
            viewHolder.swipeLayout.setSwipeEnabled(false);
            viewHolder.tvFood.setText(mContext.getText(R.string.custom));
            viewHolder.tvFoodTemperature.setVisibility(View.GONE);
        }

        // Taps on the swipe layout's surface view either add a new preset (trailing row) or apply
        // the tapped preset; position is the final value captured at bind time.
        viewHolder.swipeLayout.getSurfaceView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Add mode opens the dialog with min 0, max 1, FoodDetailId 0 and the default name
                // from R.string.MyFavourite.
                if (position == mEntFoodDetails.size()) {
                    Intent intent = new Intent(mContext, ActDialogCustomTemp.class);
                    intent.putExtra("Action", "Add");
                    intent.putExtra("CountValueMin", 0);
                    intent.putExtra("CountValueMax", 1);
                    intent.putExtra("CustomName", mContext.getResources().getString(R.string.MyFavourite));
                    intent.putExtra("FoodDetailId", 0);
                    intent.putExtra("FoodId", mFoodId);
                    intent.putExtra("FoodName", mFoodName);
                    intent.putExtra("isGourmet", mIsGourmet);
                    mContext.startActivityForResult(intent, RESULT_CODE);
                } else {
                    OnclickItemRow(position);
                }
            }
        });

        // Click on edit button
        viewHolder.btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int foodDetailId = mEntFoodDetails.get(position).getFoodDetailId();
                String foodName = mEntFoodDetails.get(position).getFoodType();
                int countVaueMin = 0;
                int countVaueMax = 0;

                EntFoodDetail foodDetail = mEntFoodDetails.get(position);

                // A smoke food edits a min/max range in the current unit. Integer.parseInt throws
                // NumberFormatException if a stored value is not a whole number.
                if (mFoodName.equalsIgnoreCase(mContext.getString(R.string.smoke))) {
                    if (PrefUtils.getIsCUnit(mContext)) {
                        countVaueMin = Integer.parseInt(foodDetail.getGourmetCMin());
                        countVaueMax = Integer.parseInt(foodDetail.getGourmetCMax());
                    } else {
                        countVaueMin = Integer.parseInt(foodDetail.getGourmetFMin());
                        countVaueMax = Integer.parseInt(foodDetail.getGourmetFMax());
                    }

                    Intent intent = new Intent(mContext, ActDialogCustomTemp.class);
                    intent.putExtra("Action", "Edit");
                    intent.putExtra("CountValueMin", countVaueMin);
                    intent.putExtra("CountValueMax", countVaueMax);
                    intent.putExtra("CustomName", foodName);
                    intent.putExtra("FoodDetailId", foodDetailId);
                    intent.putExtra("FoodId", mFoodId);
                    intent.putExtra("FoodName", mFoodName);
                    intent.putExtra("isGourmet", mIsGourmet);
                    intent.putExtra("updatePosition", position);
                    mContext.startActivityForResult(intent, RESULT_CODE);
                } else {
                    // Any other food passes its USDA value in the current unit as the min and 0 as
                    // the max, even when mIsGourmet is set.
                    if (PrefUtils.getIsCUnit(mContext)) {
                        countVaueMin = Integer.parseInt(foodDetail.getUsdaC());
                        countVaueMax = 0;
                    } else {
                        countVaueMin = Integer.parseInt(foodDetail.getUsdaF());
                        countVaueMax = 0;
                    }

                    Intent intent = new Intent(mContext, ActDialogCustomTemp.class);
                    intent.putExtra("Action", "Edit");
                    intent.putExtra("CountValueMin", countVaueMin);
                    intent.putExtra("CountValueMax", countVaueMax);
                    intent.putExtra("CustomName", foodName);
                    intent.putExtra("FoodDetailId", foodDetailId);
                    intent.putExtra("FoodId", mFoodId);
                    intent.putExtra("FoodName", mFoodName);
                    intent.putExtra("isGourmet", mIsGourmet);
                    intent.putExtra("updatePosition", position);
                    mContext.startActivityForResult(intent, RESULT_CODE);
                }
            }
        });

        // Click on delete button
        viewHolder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These values are read before the dialog is shown, and the confirm callback uses
                // the captured copies. The food id is parsed to an int because deleteFoodDetail
                // takes it that way.
                final int mFoodDetailId = mEntFoodDetails.get(position).getFoodDetailId();
                final String _foodName = mEntFoodDetails.get(position).getFoodType();
                final int _foodId = Integer.parseInt(mEntFoodDetails.get(position).getFoodId());
                new AlertDialog.Builder(mContext, R.style.Theme_AppCompat_Light_Dialog_Alert)
                        .setTitle(mContext.getResources().getString(R.string.delete))
                        .setMessage(mContext.getResources().getString(R.string.Are_you_sure_you_want_to_delete) + " " + _foodName + "?")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                mSqliteManager = SQLiteManager.getInstance();
                                // The database row is deleted first, then the entry is removed
                                // from the list, so the list and getItemCount shrink together.
                                mSqliteManager.deleteFoodDetail(_foodName, _foodId, mFoodDetailId);
                                mEntFoodDetails.remove(position);

                                // The row's swipe layout is dropped from the item manager's shown
                                // set before the adapter is told about the removal.
                                mItemManger.removeShownLayouts(viewHolder.swipeLayout);
                                notifyItemRemoved(position);
                                // Every listener captured its position as final, so rows from the
                                // removed index onward must be rebound to pick up their shifted
                                // indexes; otherwise they would act on the wrong preset.
                                notifyItemRangeChanged(position, mEntFoodDetails.size());
                                mItemManger.closeAllItems();
                            }
                        }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // do nothing
                    }
                }).show();
            }
        });

        // Registers this row with the swipe item manager so it can restore this position's open or
        // closed state on the recycled view.
        mItemManger.bindView(viewHolder.itemView, position);
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // The item manager finds each row's SwipeLayout by this id.
        return R.id.swipe_layout;
    }

    @Override
    public int getItemCount() {
        // The extra one is the trailing custom row, which has no entry in mEntFoodDetails.
        return mEntFoodDetails.size() + 1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvFood, tvFoodTemperature;
        RelativeLayout layMain;
        SwipeLayout swipeLayout;
        Button btnDelete, btnEdit;

        public ViewHolder(View view) {
            super(view);
            layMain = (RelativeLayout) view.findViewById(R.id.layMain);
            tvFood = (TextView) view.findViewById(R.id.tvFoodName);
            tvFoodTemperature = (TextView) view.findViewById(R.id.tvFoodTemperature);
            swipeLayout = (SwipeLayout)view.findViewById(R.id.swipe_layout);
            btnDelete = (Button) view.findViewById(R.id.btnDelete);
            btnEdit = (Button) view.findViewById(R.id.btnEdit);
        }
    }
    /**
     * Applies a preset only when the chosen device is connected and its chosen probe is active;
     * otherwise it shows a toast and changes nothing. probeNumber is used directly as an index
     * into getProbes().
     */
    private void OnclickItemRow(int position) {
        String deviceAddr = PrefUtils.getChoosingDeviceAddr(mContext);
        int probeNumber = PrefUtils.getChoosingProbeNumber(mContext);
        GallelorDevice gallelorDevice = CoreController.getInstance(mContext).getGallelorDevice(deviceAddr);
        if (gallelorDevice.isConnected()) {
            if (gallelorDevice.getProbes().get(probeNumber).isActive()) {
                // The wanted target is kept in Celsius whatever the unit shown, because
                // getTargetTemperature converts Fahrenheit values; the write sends it in the
                // device's unit.
                gallelorDevice.getProbes().get(probeNumber).setWantedTargetTempDevice(
                        getTargetTemperature(position, gallelorDevice.isCUnit()));
                // Records the time and current probe temperature at the moment the new target is
                // set.
                InitProperties iP = new InitProperties(System.currentTimeMillis(),
                        gallelorDevice.getProbes().get(probeNumber).getCurrentTemp());
                gallelorDevice.getProbes().get(probeNumber).setInitProperties(iP);
                // The target is sent only after the wanted target and the initial properties are
                // set on the probe object.
                CoreController.getInstance(mContext).updateTempTarget(gallelorDevice);

                gallelorDevice.getProbes().get(probeNumber)
                        .setFoodNameId(mEntFoodDetails.get(position).getFoodId());
                gallelorDevice.getProbes().get(probeNumber)
                        .setFoodType(mEntFoodDetails.get(position).getFoodType());

                // The history record stores the target in Celsius, the same value given to the
                // probe. The returned row id becomes the probe's history master id.
                int newId = saveNewFoodInDB(mEntFoodDetails.get(position).getFoodType(),
                        getTargetTemperature(position, gallelorDevice.isCUnit()));
                gallelorDevice.getProbes().get(probeNumber).setHistoryMasterId(newId);
                // A new target starts with no alarm level raised.
                gallelorDevice.getProbes().get(probeNumber).setLevelAlarm(LevelAlarm.None);

                // remove the live data records of this probe in db
                SQLiteManager.getInstance().removeLiveData(gallelorDevice.getMacAddr(), probeNumber);

                // Resets the estimator's temperature-increase flag for the new cook.
                gallelorDevice.getProbes().get(probeNumber).getEstimatingTime().setDidTempIncrease(false);

                // Smoke is detected from the preset's own food id. A smoke probe gets a range
                // whose max is the Celsius target and whose min is parsed from the Celsius gourmet
                // min field, whatever the unit in use.
                if (FoodUtils.getFoodNameById(mContext, mEntFoodDetails.get(position).getFoodId())
                        .equalsIgnoreCase(mContext.getString(R.string.smoke))) {
                    gallelorDevice.getProbes().get(probeNumber).setSmokeType(true);
                    gallelorDevice.getProbes().get(probeNumber).setTargetTempMax(
                            getTargetTemperature(position, gallelorDevice.isCUnit()));
                    gallelorDevice.getProbes().get(probeNumber).setTargetTempMin(
                            Integer.valueOf(mEntFoodDetails.get(position).getGourmetCMin()));
                } else {
                    gallelorDevice.getProbes().get(probeNumber).setSmokeType(false);
                }
                Intent intent = new Intent(mContext, ActProbeList.class);
                // With FLAG_ACTIVITY_CLEAR_TOP, an ActProbeList already in the task is brought
                // forward and the activities above it are closed.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(intent);
            } else {
                Toast.makeText(mContext, mContext.getString(R.string.probe_is_not_connected),
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(mContext, mContext.getString(R.string.device_is_not_connected), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns the preset target in Celsius. For smoke this is the upper bound of the range (the
     * min when the max is "0", which the list shows as no upper bound), and for other foods the
     * min or USDA value. A Fahrenheit value is converted, so a preset of 212 F
     * returns the convertFToC result for 212.
     */
    private int getTargetTemperature(int position, boolean _isCUnit) {
        String tempeture = "";

        if (mIsGourmet) {
            if (_isCUnit) {

                if (mFoodName.equalsIgnoreCase(mContext.getString(R.string.smoke))
                        && !mEntFoodDetails.get(position).getGourmetCMax().equalsIgnoreCase("0")) {
                    tempeture = mEntFoodDetails.get(position).getGourmetCMax();
                } else {
                    tempeture = mEntFoodDetails.get(position).getGourmetCMin();
                }
            } else {

                if (mFoodName.equalsIgnoreCase(mContext.getString(R.string.smoke))
                        && !mEntFoodDetails.get(position).getGourmetFMax().equalsIgnoreCase("0")) {
                    tempeture = mEntFoodDetails.get(position).getGourmetFMax();
                } else {
                    tempeture = mEntFoodDetails.get(position).getGourmetFMin();
                }
            }
        } else {
            if (_isCUnit) {
                tempeture = mEntFoodDetails.get(position).getUsdaC();
            } else {
                tempeture = mEntFoodDetails.get(position).getUsdaF();
            }
        }

        if (_isCUnit) {
            return Integer.valueOf(tempeture);
        } else {
            return TempUtils.convertFToC(Integer.valueOf(tempeture));
        }
    }

    /**
     * Builds an EntHistoryMaster for the chosen device and probe, stamped with the current time in
     * milliseconds, and returns the id from addHistoryMaster. The total time starts empty.
     */
    private int saveNewFoodInDB(String foodName, int targetTemp) {

        mSQLiteManager = SQLiteManager.getInstance();

        EntHistoryMaster ehm;
        long currentTime = Calendar.getInstance().getTimeInMillis();
        int id = 0;

        ehm = new EntHistoryMaster();
        ehm.setDeviceAddress(PrefUtils.getChoosingDeviceAddr(mContext));
        ehm.setFoodNameId(mFoodId);
        ehm.setFoodType(foodName);
        ehm.setProbeNumber(String.valueOf(PrefUtils.getChoosingProbeNumber(mContext)));
        ehm.setTargetTemperature(String.valueOf(targetTemp));
        ehm.setTimeStamp(String.valueOf(currentTime));
        ehm.setTotalTime("");
        id = mSQLiteManager.addHistoryMaster(ehm);

        return id;
    }
}
