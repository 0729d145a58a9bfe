/*
 * Implements the section interface as a no-op. It has loader id -1, never has content, returns a
 * null view and no loader, and ignores callbacks, load results and refreshes. Callers that honour
 * hasContent never ask it for a view.
 */
package com.selbero.azimov.pojo.sections;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;

import com.selbero.azimov.interfaces.DetailsSection;

/**
 * Stands for a row no section is made for, and for an unknown loader id: it shows nothing.
 */
public class InvalidSection implements DetailsSection {

    @Override
    public int getLoaderId() {
        return -1;
    }

    @Override
    public void setLoaderCallback(LoaderManager.LoaderCallbacks<Cursor> callback) {
    }

    @Override
    public boolean hasContent() {
        return false;
    }

    @Override
    public View getView(Context context) {
        return null;
    }

    @Override
    public Loader<Cursor> onCreateLoader(Bundle args) {
        return null;
    }

    @Override
    public void onLoadFinished(Cursor cursor) {
    }

    @Override
    public void onRefresh() {
    }
}
