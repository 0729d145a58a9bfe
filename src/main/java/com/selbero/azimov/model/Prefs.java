/*
 * Singleton key/value store over SharedPreferences whose file name includes the current event
 * database pid, so each event keeps its own preferences. Every call fetches the file again from
 * Model.getPid(), so after a database switch reads and writes go to the new event's file. Writes
 * use apply(), which returns before the value reaches disk.
 */
package com.selbero.azimov.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.selbero.azimov.Controller;

/**
 * Preferences of the current event database (one SharedPreferences file per pid).
 */
public class Prefs {

    private static final Prefs INSTANCE = new Prefs();

    public static Prefs getInstance() {
        return INSTANCE;
    }

    public SharedPreferences getSharedPrefs() {
        return Controller.getContext().getSharedPreferences("prefs_" + Model.getPid(), Context.MODE_PRIVATE);
    }

    public String get(String key, String def) {
        return getSharedPrefs().getString(key, def);
    }

    public boolean get(String key, boolean def) {
        return getSharedPrefs().getBoolean(key, def);
    }

    public int get(String key, int def) {
        return getSharedPrefs().getInt(key, def);
    }

    public void put(String key, String value) {
        getSharedPrefs().edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        getSharedPrefs().edit().putBoolean(key, value).apply();
    }

    public void put(String key, int value) {
        getSharedPrefs().edit().putInt(key, value).apply();
    }

    public void remove(String key) {
        getSharedPrefs().edit().remove(key).apply();
    }
}
