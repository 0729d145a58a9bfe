package com.selbero.azimov.services;

import android.content.Context;

/**
 * The app's location service, set up at start (Model.step1_initApp). With no map renderer
 * there is nothing that asks it for positions yet.
 */
public class LocationService {

    public LocationService(Context context) {
    }
}
