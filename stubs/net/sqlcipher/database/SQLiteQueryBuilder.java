/*
 * Stand-in for SQLCipher's net.sqlcipher.database.SQLiteQueryBuilder: hands on to
 * android.database.sqlite.SQLiteQueryBuilder over the stand-in SQLiteDatabase.
 */
package net.sqlcipher.database;

import android.database.Cursor;

public class SQLiteQueryBuilder {

    private final android.database.sqlite.SQLiteQueryBuilder mBuilder = new android.database.sqlite.SQLiteQueryBuilder();

    public void setTables(String tables) {
        mBuilder.setTables(tables);
    }

    public Cursor query(SQLiteDatabase db, String[] columns, String selection, String[] args,
                        String groupBy, String having, String orderBy) {
        // Unlike SQLCipher, this runs on the wrapped plain Android database, so no key or
        // decryption takes part.
        return mBuilder.query(db.getAndroidDatabase(), columns, selection, args, groupBy, having, orderBy);
    }
}
