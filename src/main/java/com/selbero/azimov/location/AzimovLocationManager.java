package com.selbero.azimov.location;

import android.content.Context;

/**
 * Holder of the app's location manager, assigned at start (Model.step0_initModel).
 */
public class AzimovLocationManager {

    private static AzimovLocationManager sInstance;

    private final Context mContext;

    private AzimovLocationManager(Context context) {
        mContext = context;
    }

    public static synchronized AzimovLocationManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AzimovLocationManager(context.getApplicationContext());
        }
        return sInstance;
    }
}
