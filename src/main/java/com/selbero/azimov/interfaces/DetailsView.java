package com.selbero.azimov.interfaces;

import android.database.Cursor;
import android.support.v4.app.LoaderManager;

/**
 * The screen showing a data object's details sections.
 */
public interface DetailsView extends AzimovFragment {

    /**
     * The loader callbacks the sections load through.
     */
    LoaderManager.LoaderCallbacks<Cursor> getCallBack();

    void addLifeCycleObserver(LifeCycleObserver observer);
}
