/*
 * Lets the user pick a duration on two NumberPickers, hours 0–23 and minutes 0–59, and returns it
 * as "minutes" and "hours" extras with RESULT_OK. Both pickers are recoloured white by writing
 * private NumberPicker fields through reflection. The static isOpen flag is shared across
 * instances, and this class only ever writes false to it.
 */
package com.gallelor.dialog;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Toast;

import com.gallelor.R;

import java.lang.reflect.Field;

public class ActDialogSetTimer extends FragmentActivity implements View.OnClickListener {

    NumberPicker mNPMinute, mNPHour;
    Button mBtnCancel, mBtnStart;
    Activity mContext = this;
    /**
     * Cleared on Cancel and on a successful Start, but not on a Back press or when a zero duration
     * is rejected.
     */
    public static boolean isOpen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_dialog_set_timer);

        mNPHour = (NumberPicker)findViewById(R.id.npHours);
        mNPMinute = (NumberPicker)findViewById(R.id.npMinutes);
        mBtnCancel = (Button)findViewById(R.id.btnCancel);
        mBtnStart = (Button)findViewById(R.id.btnStart);

        mBtnCancel.setOnClickListener(this);
        mBtnStart.setOnClickListener(this);

        // A picker's value is clamped to its range, so the largest duration is 23 h 59 min; 0 h 0
        // min is rejected later in onClick.
        mNPHour.setMaxValue(23);
        mNPHour.setMinValue(0);
        mNPHour.setValue(0);

        mNPMinute.setMaxValue(59);
        mNPMinute.setMinValue(0);
        mNPMinute.setValue(0);

        setNumberPickerTextColor(mNPHour, getResources().getColor(R.color.white));
        setDividerColor(mNPHour, getResources().getColor(R.color.white));
        setNumberPickerTextColor(mNPMinute, getResources().getColor(R.color.white));
        setDividerColor(mNPMinute, getResources().getColor(R.color.white));

    }

    // Recolors the picker's wheel text through its private paint field
    public static boolean setNumberPickerTextColor(NumberPicker numberPicker, int color){
        // Looks for the EditText child the picker uses for its current value and reflects only
        // when one is found. If there is no such child, or reflection fails, the method returns
        // false and leaves the colours unchanged.
        final int count = numberPicker.getChildCount();
        for(int i = 0; i < count; i++){
            View child = numberPicker.getChildAt(i);
            if(child instanceof EditText){
                try{
                    // getDeclaredField searches only the runtime class itself, so on a subclass of
                    // NumberPicker it throws NoSuchFieldException, which is swallowed, and the
                    // loop goes on.
                    Field selectorWheelPaintField = numberPicker.getClass().getDeclaredField("mSelectorWheelPaint");
                    selectorWheelPaintField.setAccessible(true);
                    ((Paint)selectorWheelPaintField.get(numberPicker)).setColor(color);
                    ((EditText)child).setTextColor(color);
                    // Invalidating forces the wheel to redraw with the recoloured paint.
                    numberPicker.invalidate();
                    return true;
                }
                catch(NoSuchFieldException e){
                }
                catch(IllegalAccessException e){
                }
                catch(IllegalArgumentException e){
                }
            }
        }
        return false;
    }

    // Replaces the picker's private selection divider with a solid color drawable
    private void setDividerColor(NumberPicker picker, int color) {
        // Unlike the text method, this uses NumberPicker.class directly, so it also works on
        // subclasses. If no field has that name, nothing changes and nothing is reported.
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    ColorDrawable colorDrawable = new ColorDrawable(color);
                    pf.set(picker, colorDrawable);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                // Stops after the first matching field, whether or not the write succeeded.
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnCancel:
                // finish only schedules destruction, so the isOpen assignment below still runs.
                onBackPressed();
                isOpen = false;
                break;
            case R.id.btnStart:
                // For example, 1 h 0 min passes; 0 h 0 min shows a toast and keeps the dialog open
                // with no result.
                int mins = mNPMinute.getValue();
                int hours = mNPHour.getValue();
                if(mins == 0 && hours == 0) {
                    Toast.makeText(mContext, getResources().getString(R.string.pleaseselectProperTime), Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent();
                // Copies the launching intent's flags onto the result, so any flag value the
                // caller set comes back with the chosen time.
                intent.setFlags(getIntent().getFlags());
                intent.putExtra("minutes", mins);
                intent.putExtra("hours", hours);
                setResult(RESULT_OK, intent);
                finish();
                isOpen = false;
                break;
        }
    }

    /**
     * Back explicitly finishes the activity; it does not reset isOpen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }
}
