/*
 * Turns stored food identifiers into localized display labels. A numeric id picks a fixed
 * food-name string resource, and a type key is looked up as a string resource by its name. The two
 * are then joined into one label.
 */
package com.gallelor.util;

import android.content.Context;
import android.content.res.Resources;

import com.gallelor.R;

public class FoodUtils {

    public static String getFoodNameById(Context context, String id) {
        int resId;
        // Integer.valueOf throws NumberFormatException for a non-numeric id, and nothing here
        // catches it. Ids with no case, such as 10 or 0, fall through to the generic MEAT string.
        switch (Integer.valueOf(id)) {
            case 1:
                resId = R.string.beef_steaks;
                break;
            case 2:
                resId = R.string.beef_roasts;
                break;
            case 3:
                resId = R.string.rack_of_lamb;
                break;
            case 4:
                resId = R.string.lamb_chops;
                break;
            case 5:
                resId = R.string.pork_chops;
                break;
            case 6:
                resId = R.string.veal_racks;
                break;
            case 7:
                resId = R.string.veal_chops;
                break;
            case 8:
                resId = R.string.whole_chicken;
                break;
            case 9:
                resId = R.string.turkey;
                break;
            case 11:
                resId = R.string.burgers;
                break;
            case 12:
                resId = R.string.rolled_roast;
                break;
            case 13:
                resId = R.string.sausage;
                break;
            case 14:
                resId = R.string.pork_butt;
                break;
            case 15:
                resId = R.string.pork_ribs;
                break;
            case 16:
                resId = R.string.fish;
                break;
            case 17:
                resId = R.string.tuna;
                break;
            case 18:
                resId = R.string.smoke;
                break;
            default:
                resId = R.string.MEAT;
                break;
        }
        return context.getResources().getString(resId);
    }

    public static String getFoodTypeById(Context context, String key) {
        Resources res = context.getResources();
        try {
            // getIdentifier returns 0 when no string resource has this name, and getString(0) then
            // throws, so an unknown key comes back unchanged; e.g. key "xyz" yields "xyz".
            return res.getString(res.getIdentifier(key, "string", context.getPackageName()));
        }catch (Exception e){
            return key;
        }
    }

    public static String getFullFoodLabel(Context context, String id, String typeId){
        // A null id yields only the MEAT string, with no type part. Otherwise the label is name, "
        // - ", type; e.g. id "9" with the unknown key "xyz" gives the turkey string followed by "
        // - xyz".
        if(id == null) return context.getString(R.string.MEAT);
        String foodName = getFoodNameById(context, id);
        String foodType = getFoodTypeById(context, typeId);
        return foodName + " - " + foodType;
    }
}
