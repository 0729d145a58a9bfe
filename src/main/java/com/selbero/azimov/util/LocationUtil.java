package com.selbero.azimov.util;

import com.selbero.azimov.services.LocationService;

/**
 * Location helpers: holds the app's location service.
 */
public class LocationUtil {

    public static LocationService LOCATION_SERVICE;
}
