/*
 * Runs one raw SQL query on the app database in a background loader and manages the cursor's
 * lifetime. The last delivered cursor is kept in mCursor, delivered again on restart, and closed
 * when it is replaced, cancelled or reset.
 */
package com.selbero.azimov.util;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.AsyncTaskLoader;

import com.selbero.azimov.model.Database;

/**
 * Loads the cursor of one SQL query on the app database.
 */
public class SqlCursorLoader extends AsyncTaskLoader<Cursor> {

    private final String mSql;
    private final String[] mArgs;
    private Cursor mCursor;

    public SqlCursorLoader(Context context, String sql, String[] args) {
        super(context);
        mSql = sql;
        mArgs = args;
    }

    public String getSql() {
        return mSql;
    }

    public String[] getArgs() {
        return mArgs;
    }

    @Override
    public Cursor loadInBackground() {
        // Gives a null result when the database is not available.
        SqliteDB db = Database.getDB(getContext());
        if (db == null) {
            return null;
        }
        Cursor cursor = db.query(mSql, mArgs);
        if (cursor != null) {
            // fill the window off the UI thread
            cursor.getCount();
        }
        return cursor;
    }

    @Override
    public void deliverResult(Cursor cursor) {
        // A result that arrives after reset has no receiver, so it is closed here.
        if (isReset()) {
            if (cursor != null) {
                cursor.close();
            }
            return;
        }
        // The new cursor is stored even while stopped. The old one is closed only after the client
        // has the new one, so the client never holds a closed cursor.
        Cursor old = mCursor;
        mCursor = cursor;
        if (isStarted()) {
            super.deliverResult(cursor);
        }
        if (old != null && old != cursor && !old.isClosed()) {
            old.close();
        }
    }

    @Override
    protected void onStartLoading() {
        if (mCursor != null) {
            deliverResult(mCursor);
        }
        // Reloads only when content changed while the loader was stopped or when there is no
        // cursor yet.
        if (takeContentChanged() || mCursor == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    public void onCanceled(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
        if (mCursor != null && !mCursor.isClosed()) {
            mCursor.close();
        }
        mCursor = null;
    }
}
