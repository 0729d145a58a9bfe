package com.selbero.azimov.model;

import android.content.Context;

/**
 * Cached values dropped whenever a database is opened; nothing is cached at present.
 */
public class PrefsCache {

    private static final PrefsCache sInstance = new PrefsCache();

    public static PrefsCache getInstance(Context context) {
        return sInstance;
    }

    public void clearPrefsCache() {
    }
}
