package com.selbero.azimov.beacons;

import com.selbero.azimov.Settings;
import com.selbero.azimov.util.Log;

/**
 * Plain stand-in for the Bluetooth beacon scanner: no radio is used. It keeps the limits on
 * how many beacon triggers are allowed per period (set from BeaconDebug_Fragment).
 */
public class BeaconService {

    private static final String TAG = "BeaconService";

    /** Allowed beacon triggers per period. */
    public static long sAllowedTriggersCount = 3;

    /** The period, in seconds, the allowed trigger count applies to. */
    public static long sAllowedTriggersPeriodSec = 3600;

    public static boolean isFeatureEnabled() {
        return Settings.getBoolean("CONFIG_enable_beacons", false);
    }

    public static void start() {
        if (!isFeatureEnabled()) {
            return;
        }
        Log.i(TAG, "beacon scanning stand-in started: " + sAllowedTriggersCount
                + " triggers per " + sAllowedTriggersPeriodSec + "s");
    }
}
