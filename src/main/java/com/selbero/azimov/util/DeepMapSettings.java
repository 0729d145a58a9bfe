package com.selbero.azimov.util;

import com.selbero.azimov.Settings;

/**
 * Deep map configuration: whether deep maps are on (CONFIG_deep_map_enabled) and the map regions
 * that have one (CONFIG_deep_map_regions, comma separated serials).
 */
public class DeepMapSettings {

    private static DeepMapSettings sInstance;

    private String[] mRegions;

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

    public synchronized boolean isRegionInDeepMap(int regionSerial) {
        if (mRegions == null) {
            mRegions = Settings.getArray("CONFIG_deep_map_regions", ",");
        }
        for (String region : mRegions) {
            if (region.trim().equals(Integer.toString(regionSerial))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Forgets the cached regions, so they are read again from the settings.
     */
    public synchronized void clearDeepMap() {
        mRegions = null;
    }
}
