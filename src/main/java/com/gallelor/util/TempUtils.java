/*
 * Formats Celsius values in the unit chosen in PrefUtils (e.g. 100 gives "212°F" when Fahrenheit
 * is set) and converts between the two scales.
 */
package com.gallelor.util;

import android.content.Context;

public class TempUtils {

    private static final String TAG = TempUtils.class.getSimpleName();

    public static String getTemperatureAndUnit(Context context, int tempC){
        return getTemp(context, tempC) + "°" + getUnit(context);
    }

    public static int getTemp(Context context, int tempC){
        if(PrefUtils.getIsCUnit(context)){
            return tempC;
        }else {
            return convertCToF(tempC);
        }
    }

    public static int convertFToC( int f ){
        // Rounds to the nearest degree: 100 °F is 37.78, giving 38.
        int c = (int) Math.round( ( ((double)( f-32 ) ) * 5 / 9) );
        return c;
    }

    public static int convertCToF( int c ){
        // Truncates toward zero: 37 °C is 98.6, giving 98.
        int f = (int) ( ( (double)(c) )*9/5 + 32);
        return f;
    }

    public static String getUnit(Context context){
        return PrefUtils.getIsCUnit(context) ? "C" : "F";
    }
}
