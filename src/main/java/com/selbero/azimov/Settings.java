/*
 * Reads and writes key/value settings in the settings table of the current database and keeps a
 * ConcurrentHashMap copy tagged with that database's path. cache() reloads when there is no copy
 * or Database.getDB() now points to another file, so a switch of database is picked up on the next
 * read. load and put are synchronized on the class. The typed getters all go through getString,
 * and most fall back to the caller's default when the key is absent or empty.
 */
package com.selbero.azimov;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.selbero.azimov.model.Database;
import com.selbero.azimov.util.Log;
import com.selbero.azimov.util.MathUtil;
import com.selbero.azimov.util.SqliteDB;

import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

/**
 * Key/value settings of the app database (table settings), read into a cache; the caller's
 * default is used when a key is absent.
 */
public class Settings {

    private static final String TAG = "Settings";
    private static final String TABLE = "settings";

    /**
     * volatile so readers outside the lock see the map and path published by load; sCachePath is
     * the database the map was read from.
     */
    private static volatile Map<String, String> sCache;
    private static volatile String sCachePath;

    public static void initSettings(Context context) {
        load(Database.getDB(context));
    }

    /**
     * Rereads the table even when the path is unchanged, which cache() alone would not do.
     */
    public static void reinitSettingsKVcache() {
        load(Database.getDB());
    }

    private static Map<String, String> cache() {
        SqliteDB db = Database.getDB();
        if (db == null) {
            return null;
        }
        Map<String, String> cache = sCache;
        // A missing map or a different database path triggers a reload; an unchanged path reuses
        // the map without touching the table.
        if (cache == null || !db.getPath().equals(sCachePath)) {
            cache = load(db);
        }
        return cache;
    }

    /**
     * Builds a new map and swaps it in. With no database the cache is cleared, and a missing table
     * gives an empty map, so every getter returns its default.
     */
    private static synchronized Map<String, String> load(SqliteDB db) {
        if (db == null) {
            sCache = null;
            return null;
        }
        Map<String, String> map = new ConcurrentHashMap<String, String>();
        if (SqliteDB.tableExists(db, TABLE)) {
            Cursor c = db.query("SELECT key, value FROM " + TABLE);
            try {
                while (c.moveToNext()) {
                    // Rows with a null key or value are skipped because ConcurrentHashMap rejects
                    // nulls.
                    if (c.getString(0) != null && c.getString(1) != null) {
                        map.put(c.getString(0), c.getString(1));
                    }
                }
            } finally {
                c.close();
            }
        }
        sCachePath = db.getPath();
        sCache = map;
        return map;
    }

    /**
     * Stores a value in the settings table and the cache.
     */
    public static synchronized void put(String key, String value) {
        SqliteDB db = Database.getDB();
        if (db == null) {
            Log.e(TAG, "put " + key + ": no database");
            return;
        }
        ContentValues cv = new ContentValues();
        cv.put("key", key);
        cv.put("value", value);
        db.replace(TABLE, cv);
        Map<String, String> cache = cache();
        if (cache != null) {
            // A null value is removed from the map instead of stored, since ConcurrentHashMap does
            // not accept null values; getString then reports the key as absent.
            if (value == null) {
                cache.remove(key);
            } else {
                cache.put(key, value);
            }
        }
    }

    /**
     * Null when absent.
     */
    public static String getString(String key) {
        Map<String, String> cache = cache();
        // A null key returns null here because ConcurrentHashMap.get throws on a null key.
        return (cache == null || key == null) ? null : cache.get(key);
    }

    public static String getString(String key, String def) {
        String value = getString(key);
        return value == null ? def : value;
    }

    public static String getString(String key, int defResId) {
        String value = getString(key);
        if (value != null) {
            return value;
        }
        Context context = Controller.getContext();
        // Before the application is created there is no context, so the result is null instead of
        // the resource default.
        return context == null ? null : context.getString(defResId);
    }

    /**
     * "1" and "true" are true, any other stored value false.
     */
    public static boolean getBoolean(String key, boolean def) {
        String value = getString(key);
        // Examples: " TRUE " gives true, "0" or "yes" gives false, and "" or an absent key gives
        // def.
        if (TextUtils.isEmpty(value)) {
            return def;
        }
        value = value.trim();
        return value.equals("1") || value.equalsIgnoreCase("true");
    }

    public static int getInt(String key, int def) {
        // Double.intValue truncates toward zero and clamps to the int range, so a parsed 2.9 gives
        // 2 and a very large value gives Integer.MAX_VALUE.
        return MathUtil.parseDouble(getString(key), (double) def).intValue();
    }

    public static long getLong(String key, long def) {
        return MathUtil.parseDouble(getString(key), (double) def).longValue();
    }

    public static float getFloat(String key, float def) {
        return MathUtil.parseDouble(getString(key), (double) def).floatValue();
    }

    public static Double getDouble(String key, Double def) {
        return MathUtil.parseDouble(getString(key), def);
    }

    /**
     * The value split by the separator, entries trimmed; an empty array when absent or empty.
     */
    public static String[] getArray(String key, String separator) {
        String value = getString(key);
        if (TextUtils.isEmpty(value)) {
            return new String[0];
        }
        // Pattern.quote makes the separator literal, so "|" or "." split where they appear instead
        // of acting as regex. split drops trailing empty parts: "a, b,," with "," gives ["a",
        // "b"].
        String[] parts = value.split(java.util.regex.Pattern.quote(separator));
        for (int i = 0; i < parts.length; i++) {
            parts[i] = parts[i].trim();
        }
        return parts;
    }
}
