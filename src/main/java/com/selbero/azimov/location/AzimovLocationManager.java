package com.selbero.azimov.location;

import android.content.Context;

/**
 * Holder of the app's location manager, assigned at start (Model.step0_initModel).
 */
public class AzimovLocationManager {

    private static final AzimovLocationManager INSTANCE = new AzimovLocationManager();

    private AzimovLocationManager() {
    }

    public static AzimovLocationManager getInstance(Context context) {
        return INSTANCE;
    }
}
