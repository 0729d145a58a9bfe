package com.selbero.azimov.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.selbero.azimov.interfaces.AzimovFragment;
import com.selbero.azimov.model.otto.BusProvider;
import com.selbero.azimov.pojo.Nav;
import com.selbero.azimov.util.Analytics;
import com.selbero.azimov.util.ViewUtil;

/**
 * Base of the app's list screens. Once the activity is created it sets up the list
 * (initListView) and its data (initDataset). Subclasses load cursors through the loader
 * callbacks. It is on the bus while resumed unless registerBusProviderOnResumeOnPause() says no.
 */
public class AzimovList_F extends ListFragment implements AzimovFragment, LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * The page path reported to analytics.
     */
    protected String mGAPageUri;

    /**
     * True once the fragment has been paused.
     */
    protected boolean hasPaused;

    private boolean mOnBus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Nav nav = getNavFromArgs();
        mGAPageUri = nav != null ? nav.getPath() : "/" + getClass().getSimpleName();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initListView();
        initDataset();
    }

    /**
     * Styles the list.
     */
    protected void initListView() {
        ViewUtil.applyListStyle(getActivity(), getListView(), true);
    }

    /**
     * Fills the list; called once the activity is created.
     */
    protected void initDataset() {
    }

    /**
     * Reports the page view.
     */
    protected void initGA() {
        Analytics.getInstance().trackPageView(mGAPageUri);
    }

    /**
     * True to be on the bus between onResume and onPause.
     */
    protected boolean registerBusProviderOnResumeOnPause() {
        return true;
    }

    /**
     * Puts the fragment on the bus now (it is taken off in onPause and put back in onResume).
     */
    protected void registerForBus() {
        if (!mOnBus) {
            BusProvider.register(this);
            mOnBus = true;
        }
    }

    private void unregisterFromBus() {
        if (mOnBus) {
            BusProvider.unregister(this);
            mOnBus = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (registerBusProviderOnResumeOnPause()) {
            registerForBus();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        hasPaused = true;
        unregisterFromBus();
    }

    @Override
    public void onDestroy() {
        unregisterFromBus();
        super.onDestroy();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
