/*
 * Base for table rows identified by serial. Subclasses name the table, and the first column read
 * loads the whole row once from the open database into a map of strings that later reads share.
 * Typed getters parse those strings, and the common columns (name, subtitle, picture_url,
 * details_display_type) get accessors. Static helpers test for empty tables and map a table name
 * to its row class. Identity is the table name plus the serial.
 */
package com.selbero.azimov.model;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.selbero.azimov.pojo.BaseFavorite;
import com.selbero.azimov.pojo.Nav;
import com.selbero.azimov.util.MathUtil;
import com.selbero.azimov.util.SqliteDB;

import java.util.HashMap;
import java.util.Map;

/**
 * One row of a content table, read lazily by serial.
 */
public abstract class DataObject {

    protected final long mSerial;

    /**
     * Null both before loading and when no row was found. mLoaded tells these apart, so a missing
     * row is not queried again.
     */
    private Map<String, String> mRow;
    private boolean mLoaded;

    public DataObject(long serial) {
        mSerial = serial;
    }

    public abstract String getTableName();

    public int serial() {
        return (int) mSerial;
    }

    public boolean isType(String table) {
        return getTableName().equalsIgnoreCase(table);
    }

    /**
     * Synchronized so that threads reading the same object run the query only once.
     */
    private synchronized Map<String, String> row() {
        if (!mLoaded) {
            mRow = readRow();
            mLoaded = true;
        }
        return mRow;
    }

    private Map<String, String> readRow() {
        SqliteDB db = Database.getDB();
        // No database or no such table counts like a missing row, so getters return null and
        // exist() is false.
        if (db == null || !SqliteDB.tableExists(db, getTableName())) {
            return null;
        }
        Cursor c = db.query("SELECT * FROM " + getTableName() + " WHERE serial = ?", String.valueOf(mSerial));
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            Map<String, String> row = new HashMap<String, String>();
            for (int i = 0; i < c.getColumnCount(); i++) {
                // Every value is stored as text via Cursor.getString, and getInt and getLong parse
                // numeric columns back.
                row.put(c.getColumnName(i), c.getString(i));
            }
            return row;
        } finally {
            c.close();
        }
    }

    public boolean exist() {
        return row() != null;
    }

    /**
     * A column of the row; null when there is no row or no such column.
     */
    public String getString(String column) {
        Map<String, String> row = row();
        return row == null ? null : row.get(column);
    }

    public int getInt(String column, int def) {
        // Parsed as a double and then truncated, so "12.7" gives 12. def is handed to the parser
        // as its fallback value.
        return MathUtil.parseDouble(getString(column), (double) def).intValue();
    }

    public long getLong(String column, long def) {
        return MathUtil.parseDouble(getString(column), (double) def).longValue();
    }

    public String title() {
        return getString("name");
    }

    public String name() {
        return title();
    }

    public String subtitle() {
        return getString("subtitle");
    }

    public String picture_url() {
        return getString("picture_url");
    }

    /**
     * The details-display type: the row's details_display_type when set, else the table name.
     */
    public String getDetailsDisplayType() {
        String type = getString("details_display_type");
        return TextUtils.isEmpty(type) ? getTableName() : type;
    }

    /**
     * The stored favorite status (0 none, 1 favorited, higher a rank, negative unfavoritable).
     */
    public int getFavoriteStatus() {
        return BaseFavorite.readStatus(getTableName(), serial());
    }

    public int getRegistrationRequirement() {
        return getInt("registration_requirement", 0);
    }

    /**
     * The details page of this object.
     */
    public Nav getNav() {
        // For example, an event with serial 12 gives "/event?serial=12".
        return new Nav("/" + getTableName() + "?serial=" + mSerial);
    }

    public static boolean isTableEmpty(Context context, String table) {
        SqliteDB db = Database.getDB(context);
        if (db == null || !SqliteDB.tableExists(db, table)) {
            return true;
        }
        Cursor c = db.query("SELECT 1 FROM " + table + " LIMIT 1");
        try {
            return !c.moveToFirst();
        } finally {
            c.close();
        }
    }

    /**
     * The object of a table, null for a table with no object class.
     */
    public static DataObject create(String table, long serial) {
        if (table == null) {
            return null;
        }
        // Table names match in any case. Both idx and event_type give an Index, and the serial of
        // a top_filter is narrowed to int.
        switch (table.toLowerCase()) {
            case "event":
                return new Event(serial);
            case "venue":
                return new Venue(serial);
            case "attendee":
                return new Attendee(serial);
            case "idx":
            case "event_type":
                return new Index(serial);
            case "top_filter":
                return new TopFilter((int) serial);
            case "map_region":
                return new MapRegion(serial);
            default:
                return null;
        }
    }

    @Override
    public boolean equals(Object o) {
        // Rows are equal when the serial and table name match exactly. Unlike isType, this
        // comparison is case-sensitive.
        return o instanceof DataObject && ((DataObject) o).mSerial == mSerial
                && ((DataObject) o).getTableName().equals(getTableName());
    }

    @Override
    public int hashCode() {
        // Hashes the same table-plus-serial text that equals compares, so "event" with 12 gives
        // "event12" and equal objects share a hash.
        return (getTableName() + mSerial).hashCode();
    }
}
