/*
 * Wraps one SQLCipher database opened read-write at a path and offers raw queries, statements,
 * single-value reads and schema checks. Table existence is cached per instance in mTables under
 * lowercase names. tableExists checks that cache first and falls back to tableExistNoCache, which
 * queries sqlite_master and updates the cache whichever way the answer goes.
 */
package com.selbero.azimov.util;

import android.content.ContentValues;
import android.database.Cursor;

import net.sqlcipher.database.SQLiteDatabase;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app database: the bundled content and the user data in one SQLite file.
 */
public class SqliteDB {

    private static final String TAG = "SqliteDB";

    private final SQLiteDatabase mDb;
    private final String mPath;

    // only positive answers are cached: a table may be created later
    private final Set<String> mTables = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    public SqliteDB(String path) {
        mPath = path;
        // The database is opened in the constructor, so opening failures show up here rather than
        // on the first query.
        mDb = SQLiteDatabase.openDatabase(path, "", null, SQLiteDatabase.OPEN_READWRITE);
    }

    public SQLiteDatabase getSQLiteDatabase() {
        return mDb;
    }

    public String getPath() {
        return mPath;
    }

    public Cursor query(String sql, String... args) {
        return mDb.rawQuery(sql, args);
    }

    /**
     * A null or empty argument array goes to the plain execSQL; otherwise the arguments are bound.
     */
    public void execSQL(String sql, Object... args) {
        if (args == null || args.length == 0) {
            mDb.execSQL(sql);
        } else {
            mDb.execSQL(sql, args);
        }
    }

    /**
     * Returns the new row id, or -1 when the insert fails, as SQLiteDatabase.insert does.
     */
    public long insert(String table, ContentValues values) {
        return mDb.insert(table, null, values);
    }

    /**
     * Inserts the row, or replaces the existing one whose unique key conflicts; it returns the
     * same values as insert.
     */
    public long replace(String table, ContentValues values) {
        return mDb.replace(table, null, values);
    }

    public int delete(String table, String where, String[] args) {
        return mDb.delete(table, where, args);
    }

    /**
     * First column of the first row, def when there is no row or it is null.
     */
    public Integer getInt(String table, String column, String selection, String[] args,
                          String groupBy, String having, String orderBy, Integer def) {
        // The limit "1" asks for a single row, which is the first in orderBy when one is given.
        // isNull is checked so that a NULL gives def rather than whatever getInt reads for it. The
        // cursor is closed in every case.
        Cursor c = mDb.query(table, new String[]{column}, selection, args, groupBy, having, orderBy, "1");
        try {
            return (c.moveToFirst() && !c.isNull(0)) ? Integer.valueOf(c.getInt(0)) : def;
        } finally {
            c.close();
        }
    }

    public String getString(String table, String column, String selection, String[] args,
                            String groupBy, String having, String orderBy, String def) {
        Cursor c = mDb.query(table, new String[]{column}, selection, args, groupBy, having, orderBy, "1");
        try {
            return (c.moveToFirst() && !c.isNull(0)) ? c.getString(0) : def;
        } finally {
            c.close();
        }
    }

    /**
     * Case-insensitive: names are cached in lowercase and sqlite_master is matched with COLLATE
     * NOCASE, so "Users" and "users" share one entry. A cache hit needs no query; a miss always
     * queries.
     */
    public static boolean tableExists(SqliteDB db, String table) {
        if (db == null || table == null) {
            return false;
        }
        if (db.mTables.contains(table.toLowerCase())) {
            return true;
        }
        return tableExistNoCache(db, table);
    }

    public static boolean tableExistNoCache(SqliteDB db, String table) {
        if (db == null || table == null) {
            return false;
        }
        // Views count as tables too. A negative answer removes the name, so a dropped table stops
        // showing as present after the next uncached check.
        Cursor c = db.mDb.rawQuery("SELECT 1 FROM sqlite_master WHERE type IN ('table','view') AND name = ? COLLATE NOCASE",
                new String[]{table});
        try {
            boolean exists = c.moveToFirst();
            if (exists) {
                db.mTables.add(table.toLowerCase());
            } else {
                db.mTables.remove(table.toLowerCase());
            }
            return exists;
        } finally {
            c.close();
        }
    }

    public static boolean fieldExists(SqliteDB db, String table, String field) {
        if (db == null || table == null || field == null) {
            return false;
        }
        Cursor c = db.mDb.rawQuery("PRAGMA table_info(" + quote(table) + ")", null);
        try {
            int nameIdx = c.getColumnIndexOrThrow("name");
            while (c.moveToNext()) {
                if (field.equalsIgnoreCase(c.getString(nameIdx))) {
                    return true;
                }
            }
            return false;
        } finally {
            c.close();
        }
    }

    /**
     * Wraps the name in double quotes and doubles any quote inside it, so a"b becomes "a""b".
     */
    private static String quote(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    public void close() {
        // A runtime failure while closing is logged, not thrown.
        try {
            mDb.close();
        } catch (RuntimeException e) {
            Log.e(TAG, "close", e);
        }
    }
}
