/*
 * Shows the favorites of one data table. initDataset puts optional header rows, then a
 * FavoritesEventsAdapter, into the merge adapter, and starts loader 0. That loader selects the
 * serials whose favorites status lies between 1 and a max degree. On the first load the list
 * selects the first event starting this hour or later. A status change for the same table, or a
 * successful favorite sync, restarts the loader. A tap posts the tapped object through
 * ReplaceInfoUtil.
 */
package com.selbero.azimov.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ListView;

import com.commonsware.cwac.merge.MergeAdapter;
import com.squareup.otto.Subscribe;
import com.selbero.azimov.adapter.FavoritesEventsAdapter;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.Event;
import com.selbero.azimov.pojo.FavoriteStatusChange;
import com.selbero.azimov.pojo.RankingFavorite;
import com.selbero.azimov.services.FavoriteSyncApi;
import com.selbero.azimov.util.ReplaceInfoUtil;
import com.selbero.azimov.util.SqlCursorLoader;

/**
 * Favorite events tab. Subclasses list another table's favorites; as otto only sees the
 * subscriber methods a class declares itself, each subclass declares its own @Subscribe.
 */
public class Favorites_EventsList_F extends ListWithAdBanners_F {

    protected FavoritesEventsAdapter mAdapter;
    /**
     * Subclasses may clear this to skip the first-load selection; mScrolled keeps it to a single
     * run.
     */
    protected boolean mScrollToCurrentHour = true;
    private boolean mScrolled = false;

    /**
     * Data table of the listed favorites
     */
    protected String getTable() {
        return "event";
    }

    protected String getOrderBy() {
        return "t.time_start, t.name";
    }

    @Override
    public void initDataset() {
        super.initDataset();
        mAdapter = new FavoritesEventsAdapter(getActivity(), getTable());
        // Headers go in before the adapter so they sit above it; scrollToCurrentHour relies on
        // that order to offset positions.
        initHeader(mMergeAdapter);
        mMergeAdapter.addAdapter(mAdapter);
        getLoaderManager().initLoader(0, null, this);
    }

    protected void initHeader(MergeAdapter mergeAdapter) {
    }

    /**
     * Favorites of the table with a status from 1 to the tab's max degree
     */
    protected SqlCursorLoader getCursorLoader() {
        int maxDegree = RankingFavorite.getMaxFavoriteDegree();
        if (getArguments() != null)
            maxDegree = getArguments().getInt("max_degree", maxDegree);
        // The table and the order clause are written into the SQL text, and the table is also
        // bound as the first argument, so only that table's favorite rows join.
        String sql = "SELECT t.serial AS serial FROM " + getTable() + " t JOIN favorites f"
                + " ON f.table_name = ? AND f.serial = t.serial"
                + " WHERE f.status >= 1 AND f.status <= ? ORDER BY " + getOrderBy();
        return new SqlCursorLoader(getApplicationContext(), sql, new String[]{getTable(), String.valueOf(maxDegree)});
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return getCursorLoader();
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        mAdapter.swapCursor(cursor);
        super.onLoadFinished(loader, cursor);
        // Only the first load moves the selection, so reloads after favorite changes leave the
        // list where it is.
        if (mScrollToCurrentHour && !mScrolled) {
            mScrolled = true;
            scrollToCurrentHour();
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        mAdapter.swapCursor(null);
    }

    /**
     * Select the first event starting in the current hour or later
     */
    private void scrollToCurrentHour() {
        // Floors now to the whole hour by integer division: 10:47 becomes 10:00, so an event that
        // started at 10:15 still counts.
        long hourStart = System.currentTimeMillis() / 3600000L * 3600000L;
        // Counts the merge adapter's rows ahead of the favorites; for example, 8 rows with 5
        // favorites gives 3, so favorite i is list row 3 + i.
        int headers = mMergeAdapter.getCount() - mAdapter.getCount();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            DataObject obj = mAdapter.getItem(i);
            if (obj instanceof Event && ((Event) obj).timeStartMs() >= hourStart) {
                getListView().setSelection(headers + i);
                return;
            }
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Object item = l.getItemAtPosition(position);
        if (item instanceof DataObject)
            ReplaceInfoUtil.post((DataObject) item);
    }

    @Subscribe
    public void onStatusChange(FavoriteStatusChange statusChange) {
        if (getTable().equals(statusChange.getTable()))
            refreshListAfterFavoriteChanged();
    }

    @Subscribe
    public void onFavoriteSyncFinished(FavoriteSyncApi.OnFavoriteSyncFinished syncFinished) {
        if (syncFinished.isSuccess())
            refresh();
    }

    protected void refreshListAfterFavoriteChanged() {
        // Before initDataset there is no adapter and no loader, so events that arrive that early
        // are ignored.
        if (mAdapter != null)
            getLoaderManager().restartLoader(0, null, this);
    }

    protected void refresh() {
        refreshListAfterFavoriteChanged();
    }
}
