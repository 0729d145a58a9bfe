/*
 * Stand-in for SQLCipher's net.sqlcipher.database.SQLiteDatabase. SQLCipher's native library can't
 * load on the JVM, so this class hands every call on to android.database.sqlite.SQLiteDatabase
 * (no encryption, no key).
 */
package net.sqlcipher.database;

import android.content.ContentValues;
import android.database.Cursor;

public class SQLiteDatabase {

    public static final int OPEN_READWRITE = android.database.sqlite.SQLiteDatabase.OPEN_READWRITE;

    private final android.database.sqlite.SQLiteDatabase mDb;

    public SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        mDb = db;
    }

    /**
     * The password is ignored: the stand-in has no encryption.
     */
    public static SQLiteDatabase openDatabase(String path, String password, Object factory, int flags) {
        // The factory argument is dropped and null passed instead, so a supplied cursor factory is
        // never used, unlike SQLCipher, which creates query cursors through it.
        return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openDatabase(path, null, flags));
    }

    public android.database.sqlite.SQLiteDatabase getAndroidDatabase() {
        return mDb;
    }

    public Cursor rawQuery(String sql, String[] args) {
        return mDb.rawQuery(sql, args);
    }

    public Cursor query(String table, String[] columns, String selection, String[] args, String groupBy, String having, String orderBy, String limit) {
        return mDb.query(table, columns, selection, args, groupBy, having, orderBy, limit);
    }

    public void execSQL(String sql) {
        mDb.execSQL(sql);
    }

    public void execSQL(String sql, Object[] args) {
        mDb.execSQL(sql, args);
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return mDb.insert(table, nullColumnHack, values);
    }

    public long replace(String table, String nullColumnHack, ContentValues values) {
        return mDb.replace(table, nullColumnHack, values);
    }

    public int delete(String table, String where, String[] args) {
        return mDb.delete(table, where, args);
    }

    public boolean isOpen() {
        return mDb.isOpen();
    }

    @SuppressWarnings("deprecation")
    public boolean isDbLockedByOtherThreads() {
        return mDb.isDbLockedByOtherThreads();
    }

    public void close() {
        mDb.close();
    }
}
