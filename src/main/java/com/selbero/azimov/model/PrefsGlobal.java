/*
 * Subclass of Prefs that keeps every get, put and remove method but points them at one fixed file,
 * prefs_global, whatever database is open.
 */
package com.selbero.azimov.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.selbero.azimov.Controller;

/**
 * Preferences shared by every event database of the app.
 */
public class PrefsGlobal extends Prefs {

    private static final PrefsGlobal INSTANCE = new PrefsGlobal();

    public static PrefsGlobal getInstance() {
        return INSTANCE;
    }

    @Override
    public SharedPreferences getSharedPrefs() {
        return Controller.getContext().getSharedPreferences("prefs_global", Context.MODE_PRIVATE);
    }
}
