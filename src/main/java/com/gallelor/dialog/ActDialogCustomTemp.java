/*
 * Adds or edits one custom food temperature entry, choosing between the two by the "Action" extra.
 * The food name, ids, existing values and custom name also come from intent extras. Wheel pickers
 * list whole temperatures in the user's chosen unit, and a picked position is read back as a
 * number. A smoke food uses a minimum and a maximum; any other food uses only the minimum. On
 * confirm, the code validates the input, writes both Celsius and Fahrenheit values into an
 * EntFoodDetail and saves it through SQLiteManager, either as an insert or as an update of the
 * given row. It then returns RESULT_OK to the caller.
 */
package com.gallelor.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.aigestudio.wheelpicker.WheelPicker;
import com.gallelor.R;
import com.gallelor.database.SQLiteManager;
import com.gallelor.entity.EntFoodDetail;
import com.gallelor.util.PrefUtils;
import com.gallelor.util.TempUtils;

import java.util.ArrayList;

public class ActDialogCustomTemp extends Activity {
    private static final String TAG = "ActDialogCustomTemp";
    
    private Activity mContext = this;
    /**
     * "Add" selects insert mode; the screen treats any other value as edit mode, and only "Edit"
     * reads the update position.
     */
    private String mIntentAction;


    private TextView mTvAdd, mTvSkip;
    private EditText mEdtCustomName;
    private String mIntentFoodId;
    private String mIntentFoodName;
    private String mIntentCustomFoodName;
    /**
     * Row id handed to updateFoodDetail in edit mode; it is never read in add mode.
     */
    private int mIntentFoodDetailId = 0;
    /**
     * Existing range for edit mode. Each value is matched as text against temperatureArray, so its
     * unit must match the one the list is built in.
     */
    private int mIntentTempValueMin = 0, mIntentTempValueMax = 0;
    private int mIntentUpdatePosition = 0;

    private WheelPicker mWvMin, mWvMax;


    private SQLiteManager mSQLiteManager;

    /**
     * Picker items as strings, in the current unit. A picker position indexes this list and
     * Integer.parseInt turns the item back into degrees.
     */
    private ArrayList<String> temperatureArray;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_dialog_custom_temp);

        mSQLiteManager = SQLiteManager.getInstance();

        // The extras are read only when an intent exists; otherwise the defaults above stay in
        // place.
        if (getIntent() != null) {
            mIntentAction = getIntent ().getStringExtra ("Action");
            mIntentTempValueMin = getIntent ().getIntExtra ("CountValueMin", 0);
            mIntentTempValueMax = getIntent ().getIntExtra ("CountValueMax", 0);
            mIntentFoodDetailId = getIntent ().getIntExtra ("FoodDetailId", 0);
            mIntentFoodId = getIntent ().getStringExtra ("FoodId");
            mIntentFoodName = getIntent ().getStringExtra ("FoodName");
            mIntentCustomFoodName = getIntent ().getStringExtra ("CustomName");
            if (mIntentAction.equalsIgnoreCase ("Edit")) {
                mIntentUpdatePosition = getIntent ().getIntExtra ("updatePosition", 0);
            }
        }
        initPageControl();

        // Resizes the window when the keyboard opens, so the name field and buttons stay
        // reachable.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Fills the pickers, picks which pickers to show by food type, presets values in edit mode and
     * wires both buttons.
     */
    private void initPageControl() {
        mEdtCustomName = findViewById(R.id.edtAddOnName);

        mWvMin = findViewById(R.id.numberPicker1);
        mWvMax = findViewById(R.id.numberPicker2);

        temperatureArray = new ArrayList<>();
        // In Celsius the list has 250 items, "0" to "249", so a position equals its degrees.
        if (PrefUtils.getIsCUnit (mContext)) {
            temperatureArray.clear();
            for (int i =0; i<250; i++) {
                temperatureArray.add(""+i);
            }
            mWvMin.setData(temperatureArray);
            mWvMax.setData(temperatureArray);
        } else {
            // In Fahrenheit the list has 448 items, "32" to "479", so position p shows p+32; for
            // example position 180 shows "212".
            temperatureArray.clear();
            for (int i =0; i<448; i++) {
                temperatureArray.add(""+(i+32));
            }
            mWvMin.setData(temperatureArray);
            mWvMax.setData(temperatureArray);
        }
        // Starts min at the first item and max at the second, so a new entry begins with max above
        // min: 0 and 1 in Celsius, 32 and 33 in Fahrenheit.
        mWvMin.setSelectedItemPosition(0);
        mWvMax.setSelectedItemPosition(1);

        Log.d(TAG, "initPageControl: intent = " + mIntentFoodName + ", food = " + getString(R.string.smoke));

        // Smoke is recognised by comparing the food name to the localized smoke string, ignoring
        // case. That same test decides the branch in the click handler, so the visible pickers and
        // the saved fields stay in step.
        if (mIntentFoodName.equalsIgnoreCase(getString(R.string.smoke))) {
            Log.d(TAG, "initPageControl: isSmoke");
            
            mWvMin.setVisibility(View.VISIBLE);
            mWvMax.setVisibility(View.VISIBLE);
        } else {
            Log.d(TAG, "initPageControl: not isSmoke");
            mWvMin.setVisibility(View.VISIBLE);
            mWvMax.setVisibility(View.GONE);
        }

        mTvAdd=(TextView)findViewById(R.id.tvAdd);
        // Add mode only sets the button label. Edit mode pre-fills the name and moves both pickers
        // to the stored values' positions.
        if (mIntentAction.equalsIgnoreCase("Add")) {
            mTvAdd.setText(getResources().getString(R.string.Add));
        } else {
            mEdtCustomName.setText(mIntentCustomFoodName);
            Log.e(TAG, "min = " + temperatureArray.indexOf(mIntentTempValueMin + "") + ", max = " + temperatureArray.indexOf(mIntentTempValueMax + ""));
            mWvMin.setSelectedItemPosition(temperatureArray.indexOf(mIntentTempValueMin + ""), false);
            mWvMax.setSelectedItemPosition(temperatureArray.indexOf(mIntentTempValueMax + ""), false);

            mTvAdd.setText(getResources().getString(R.string.Update));
        }
        // Four branches, smoke or not crossed with add or edit, follow the same steps. Each hides
        // the keyboard, reads the picker and name, validates, converts units, builds the entity
        // and saves it, then returns RESULT_OK and finishes. The keyboard is hidden even when
        // validation then fails.
        mTvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (mIntentFoodName.equalsIgnoreCase(getString(R.string.smoke))) {
                    if (mIntentAction.equalsIgnoreCase("Add")) {
                        InputMethodManager imManager = (InputMethodManager) mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imManager.hideSoftInputFromWindow(v.getWindowToken(), 0);


                        // Position to text to int; for example, in Fahrenheit position 193 gives
                        // "225" and so 225.
                        int countValMin = Integer.parseInt(temperatureArray.get(mWvMin.getCurrentItemPosition()));
                        int countValMax = Integer.parseInt(temperatureArray.get(mWvMax.getCurrentItemPosition()));
                        String custName = mEdtCustomName.getText().toString().trim();

                        // A name that is empty after trimming shows a toast and returns; nothing
                        // is saved and the screen stays open.
                        if (custName.equalsIgnoreCase("")) {
                            Toast.makeText(mContext, getResources().getString(R.string.please_enter_foodtype), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // The max must be strictly above the min, so equal values such as 110 and
                        // 110 are rejected as well.
                        if (countValMin >= countValMax) {
                            Toast.makeText(mContext, getResources().getString(R.string.error_Please_enter_max_value_greater_then_min_value), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        String fMax, fMin, cMax, cMin, UsdaC, UsdaF;
                        
                        // The picked values are in the display unit, and TempUtils supplies the
                        // other unit. Both Usda fields store the minimum value, in Celsius and
                        // Fahrenheit.
                        if (PrefUtils.getIsCUnit (mContext)) {
                            fMax = String.valueOf(TempUtils.convertCToF(countValMax));
                            fMin = String.valueOf(TempUtils.convertCToF(countValMin));
                            cMax = String.valueOf(countValMax);
                            cMin = String.valueOf(countValMin);

                            UsdaC = String.valueOf(countValMin);
                            UsdaF = String.valueOf(TempUtils.convertCToF(countValMin));
                        } else {
                            fMax = String.valueOf(countValMax);
                            fMin = String.valueOf(countValMin);
                            cMax = String.valueOf(TempUtils.convertFToC(countValMax));
                            cMin = String.valueOf(TempUtils.convertFToC(countValMin));

                            UsdaC = String.valueOf(TempUtils.convertFToC(countValMin));
                            UsdaF = String.valueOf(countValMin);
                        }

                        EntFoodDetail ent = new EntFoodDetail();
                        ent.setFoodId(mIntentFoodId);
                        ent.setFoodName(mIntentFoodName);
                        ent.setFoodType(custName);

                        // Smoke entries are flagged as smoke. Every entry saved from this screen
                        // is marked custom.
                        ent.setSmoke(true);

                        ent.setGourmetFMin(fMin);
                        ent.setGourmetFMax(fMax);
                        ent.setGourmetCMin(cMin);
                        ent.setGourmetCMax(cMax);

                        ent.setUsdaF(UsdaF);
                        ent.setUsdaC(UsdaC);

                        ent.setCustom(true);

                        // Inserts a new row. The empty result intent carries no data, so the
                        // RESULT_OK code alone tells the caller to refresh.
                        mSQLiteManager.addFoodDetail(ent);

                        Intent returnIntent = new Intent ();
                        setResult(Activity.RESULT_OK, returnIntent);
                        finish();
                    } else {
                        InputMethodManager imManager = (InputMethodManager) mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imManager.hideSoftInputFromWindow(v.getWindowToken(), 0);


                        int countValMin = Integer.parseInt(temperatureArray.get(mWvMin.getCurrentItemPosition()));
                        int countValMax = Integer.parseInt(temperatureArray.get(mWvMax.getCurrentItemPosition()));
                        String custName = mEdtCustomName.getText().toString().trim();

                        if (custName.equalsIgnoreCase("")) {
                            Toast.makeText(mContext, getResources().getString(R.string.please_enter_foodtype), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (countValMin >= countValMax) {
                            Toast.makeText(mContext, getResources().getString(R.string.error_Please_enter_max_value_greater_then_min_value), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        String fMax, fMin, cMax, cMin, UsdaC, UsdaF;
                        
                        if (PrefUtils.getIsCUnit (mContext)) {
                            fMax = String.valueOf(TempUtils.convertCToF(countValMax));
                            fMin = String.valueOf(TempUtils.convertCToF(countValMin));
                            cMax = String.valueOf(countValMax);
                            cMin = String.valueOf(countValMin);

                            UsdaC = String.valueOf(countValMin);
                            UsdaF = String.valueOf(TempUtils.convertCToF(countValMin));
                        } else {
                            fMax = String.valueOf(countValMax);
                            fMin = String.valueOf(countValMin);
                            cMax = String.valueOf(TempUtils.convertFToC(countValMax));
                            cMin = String.valueOf(TempUtils.convertFToC(countValMin));

                            UsdaC = String.valueOf(TempUtils.convertFToC(countValMin));
                            UsdaF = String.valueOf(countValMin);
                        }

                        EntFoodDetail ent = new EntFoodDetail();
                        ent.setFoodId(mIntentFoodId);
                        ent.setFoodName(mIntentFoodName);
                        ent.setFoodType(custName);

                        ent.setSmoke(true);

                        ent.setGourmetFMin(fMin);
                        ent.setGourmetFMax(fMax);
                        ent.setGourmetCMin(cMin);
                        ent.setGourmetCMax(cMax);

                        ent.setUsdaF(UsdaF);
                        ent.setUsdaC(UsdaC);

                        ent.setCustom(true);

                        // Overwrites the row named by the FoodDetailId extra with the new values.
                        mSQLiteManager.updateFoodDetail(mIntentFoodDetailId, ent);

                        Intent returnIntent = new Intent ();
                        setResult(Activity.RESULT_OK, returnIntent);
                        finish();
                    }
                } else {
                    // For a non-smoke food only the min picker is read, because the max picker is
                    // hidden, so there is no min/max comparison.
                    if (mIntentAction.equalsIgnoreCase("Add")) {
                        InputMethodManager imManager = (InputMethodManager) mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imManager.hideSoftInputFromWindow(v.getWindowToken(), 0);


                        int countValMin = Integer.parseInt(temperatureArray.get(mWvMin.getCurrentItemPosition()));
                        String custName = mEdtCustomName.getText().toString().trim();

                        if (custName.equalsIgnoreCase("")) {
                            Toast.makeText(mContext, getResources().getString(R.string.please_enter_foodtype), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        String fMin, cMin, UsdaC, UsdaF;
                        
                        if (PrefUtils.getIsCUnit (mContext)) {
                            fMin = String.valueOf(TempUtils.convertCToF(countValMin));
                            cMin = String.valueOf(countValMin);

                            UsdaC = String.valueOf(countValMin);
                            UsdaF = String.valueOf(TempUtils.convertCToF(countValMin));
                        } else {
                            fMin = String.valueOf(countValMin);
                            cMin = String.valueOf(TempUtils.convertFToC(countValMin));

                            UsdaC = String.valueOf(TempUtils.convertFToC(countValMin));
                            UsdaF = String.valueOf(countValMin);
                        }

                        EntFoodDetail ent = new EntFoodDetail();
                        ent.setFoodId(mIntentFoodId);
                        ent.setFoodName(mIntentFoodName);
                        ent.setFoodType(custName);

                        ent.setSmoke(false);

                        ent.setGourmetFMin(fMin);
                        // The max is stored as "0" in both units because non-smoke entries have no
                        // upper bound.
                        ent.setGourmetFMax("0");
                        ent.setGourmetCMin(cMin);
                        ent.setGourmetCMax("0");

                        ent.setUsdaF(UsdaF);
                        ent.setUsdaC(UsdaC);

                        ent.setCustom(true);

                        // Inserts the non-smoke entry, then returns RESULT_OK and closes the
                        // screen, as the smoke branch does.
                        mSQLiteManager.addFoodDetail(ent);
                        Intent returnIntent = new Intent ();
                        setResult(Activity.RESULT_OK, returnIntent);
                        finish();
                    } else {
                        InputMethodManager imManager = (InputMethodManager) mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imManager.hideSoftInputFromWindow(v.getWindowToken(), 0);


                        int countValMin = Integer.parseInt(temperatureArray.get(mWvMin.getCurrentItemPosition()));
                        String custName = mEdtCustomName.getText().toString().trim();

                        if (custName.equalsIgnoreCase("")) {
                            Toast.makeText(mContext, getResources().getString(R.string.please_enter_foodtype), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        String fMin, cMin, UsdaC, UsdaF;
                        
                        if (PrefUtils.getIsCUnit (mContext)) {
                            fMin = String.valueOf(TempUtils.convertCToF(countValMin));
                            cMin = String.valueOf(countValMin);

                            UsdaC = String.valueOf(countValMin);
                            UsdaF = String.valueOf(TempUtils.convertCToF(countValMin));
                        } else {
                            fMin = String.valueOf(countValMin);
                            cMin = String.valueOf(TempUtils.convertFToC(countValMin));

                            UsdaC = String.valueOf(TempUtils.convertFToC(countValMin));
                            UsdaF = String.valueOf(countValMin);
                        }

                        EntFoodDetail ent = new EntFoodDetail();
                        ent.setFoodId(mIntentFoodId);
                        ent.setFoodName(mIntentFoodName);
                        ent.setFoodType(custName);

                        ent.setSmoke(false);

                        ent.setGourmetFMin(fMin);
                        ent.setGourmetFMax("0");
                        ent.setGourmetCMin(cMin);
                        ent.setGourmetCMax("0");

                        ent.setUsdaF(UsdaF);
                        ent.setUsdaC(UsdaC);

                        ent.setCustom(true);

                        // Updates the existing row by its id instead of inserting a new one.
                        mSQLiteManager.updateFoodDetail(mIntentFoodDetailId, ent);
                        Intent returnIntent = new Intent ();
                        setResult(Activity.RESULT_OK, returnIntent);
                        finish();
                    }
                }
            }
        });
        // Skip hides the keyboard and goes back without calling setResult, so the caller receives
        // RESULT_CANCELED and nothing is saved.
        mTvSkip = (TextView)findViewById(R.id.tvSkip);
        mTvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                onBackPressed();
            }
        });
    }

    /**
     * Only delegates to the default behaviour, which finishes the activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
