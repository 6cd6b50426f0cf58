/*
 * Reads what sign-in stored in the private "login" preferences: the signed-in email and the garage
 * with its prices and discount, all kept as strings.
 */
package com.example.panac.beltevel;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.panac.beltevel.model.GaredgeModel;

public class SharePrefClass {
    SharedPreferences preferences;

    public SharePrefClass(Context context) {
        preferences = context.getSharedPreferences("login", Context.MODE_PRIVATE);
    }

    public String getEmail() {
        // Falls back to the text "null" rather than a null reference, so the result is never null.
        return preferences.getString("email", "null");
    }

    public GaredgeModel getGaredge() {
        // Builds a fresh model on each call; unset ids, prices and discount read as "0", and an
        // unset name reads as empty.
        GaredgeModel garedgeModel = new GaredgeModel();
        garedgeModel.setGaredge_id(preferences.getString("garedge_id", "0"));
        garedgeModel.setGaredge_name(preferences.getString("garedge_name", ""));
        garedgeModel.setCar_price_fst_two(preferences.getString("car_price_fst_two", "0"));
        garedgeModel.setCar_price_next_two(preferences.getString("car_price_next_two", "0"));
        garedgeModel.setBike_price_fst_two(preferences.getString("bike_price_fst_two", "0"));
        garedgeModel.setBike_price_next_two(preferences.getString("bike_price_next_two", "0"));
        garedgeModel.setDiscount(preferences.getString("discount", "0"));
        return garedgeModel;
    }
}
