package com.selbero.azimov.interfaces;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;

/**
 * One section of a details page.
 */
public interface DetailsSection {

    int getLoaderId();

    void setLoaderCallback(LoaderManager.LoaderCallbacks<Cursor> callback);

    /**
     * False when the section has nothing to show for its object.
     */
    boolean hasContent();

    /**
     * Builds the section's view (started loading, if it loads); null when it shows nothing.
     */
    View getView(Context context);

    Loader<Cursor> onCreateLoader(Bundle args);

    void onLoadFinished(Cursor cursor);

    void onRefresh();
}
