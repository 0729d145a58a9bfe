package com.selbero.azimov.services;

import android.content.Context;

import com.selbero.azimov.Settings;
import com.selbero.azimov.util.Log;

/**
 * Plain stand-in for the Urban Airship push service: there is no push here. Push messages
 * ("air mail") count as enabled when the setting says so; updating the push registration only logs.
 */
public class UrbanAirship {

    private static final String TAG = "UrbanAirship";

    public static boolean isAirMailEnabled() {
        return Settings.getBoolean("CONFIG_enable_airmail", false);
    }

    public static void updatePid(Context context) {
        Log.d(TAG, "updatePid: no push service (stand-in)");
    }
}
