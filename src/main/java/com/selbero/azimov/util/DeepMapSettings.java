package com.selbero.azimov.util;

import com.selbero.azimov.Settings;

/**
 * Deep map configuration: whether deep maps are on (CONFIG_deep_map_enabled) and the map regions
 * that have one (CONFIG_deep_map_regions, comma separated serials).
 */
public class DeepMapSettings {

    private static DeepMapSettings sInstance;

    public static synchronized DeepMapSettings getInstance() {
        if (sInstance == null) {
            sInstance = new DeepMapSettings();
        }
        return sInstance;
    }

    public static synchronized void clearInstance() {
        sInstance = null;
    }

    public boolean isEnabled() {
        return Settings.getBoolean("CONFIG_deep_map_enabled", false);
    }

    public boolean isRegionInDeepMap(int regionSerial) {
        return ArrayUtil.contains(Settings.getArray("CONFIG_deep_map_regions", ","), Integer.toString(regionSerial));
    }

    /**
     * Nothing is cached: the regions are read from the settings each time.
     */
    public void clearDeepMap() {
    }
}
