package com.selbero.azimov.model;

import android.database.Cursor;

import com.selbero.azimov.util.SqliteDB;

/**
 * A row of a category table (event_category, venue_category...). Top-level rows have parent_ref 0.
 * Not a DataObject: category lists pass its serial on as a long.
 */
public class Category {

    protected final long mSerial;
    private final DataObject mRow;

    public Category(final String table, long serial) {
        mSerial = serial;
        mRow = new DataObject(serial) {
            @Override
            public String getTableName() {
                return table;
            }
        };
    }

    public long serial() {
        return mSerial;
    }

    public String name() {
        return mRow.getString("name");
    }

    public String picture_url() {
        return mRow.getString("picture_url");
    }

    /**
     * The parent category serial, 0 when none.
     */
    public static long getParentSerial(String table, long serial) {
        SqliteDB db = Database.getDB();
        if (db == null) {
            return 0;
        }
        Integer parent = db.getInt(table, "parent_ref", "serial = ?", new String[]{String.valueOf(serial)}, null, null, null, 0);
        return parent == null ? 0 : parent;
    }

    public static String getName(String table, long serial) {
        SqliteDB db = Database.getDB();
        if (db == null) {
            return null;
        }
        return db.getString(table, "name", "serial = ?", new String[]{String.valueOf(serial)}, null, null, null, null);
    }

    /**
     * True when a row of the table has this serial as its parent.
     */
    public static boolean hasChildren(String table, long serial) {
        SqliteDB db = Database.getDB();
        if (db == null || serial < 0) {
            return false;
        }
        Cursor c = db.query("SELECT 1 FROM " + table + " WHERE parent_ref = ? LIMIT 1", String.valueOf(serial));
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }
}
