package com.selbero.azimov.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.selbero.azimov.Controller;

/**
 * Preferences shared by every event database of the app.
 */
public class PrefsGlobal {

    private static final PrefsGlobal INSTANCE = new PrefsGlobal();

    public static PrefsGlobal getInstance() {
        return INSTANCE;
    }

    public SharedPreferences getSharedPrefs() {
        return Controller.getContext().getSharedPreferences("prefs_global", Context.MODE_PRIVATE);
    }

    public String get(String key, String def) {
        return getSharedPrefs().getString(key, def);
    }

    public boolean get(String key, boolean def) {
        return getSharedPrefs().getBoolean(key, def);
    }

    public long get(String key, long def) {
        return getSharedPrefs().getLong(key, def);
    }

    public void put(String key, String value) {
        getSharedPrefs().edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        getSharedPrefs().edit().putBoolean(key, value).apply();
    }

    public void put(String key, long value) {
        getSharedPrefs().edit().putLong(key, value).apply();
    }

    public void remove(String key) {
        getSharedPrefs().edit().remove(key).apply();
    }
}
