package com.selbero.azimov.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Cached values that are dropped whenever a database is opened.
 */
public class PrefsCache {

    private static PrefsCache sInstance;

    private final Context mContext;

    private PrefsCache(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized PrefsCache getInstance(Context context) {
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new PrefsCache(context);
        }
        return sInstance;
    }

    public SharedPreferences getSharedPrefs() {
        return mContext.getSharedPreferences("prefs_cache", Context.MODE_PRIVATE);
    }

    public void clearPrefsCache() {
        getSharedPrefs().edit().clear().apply();
    }
}
