/*
 * Shows the events of one category in a list with ad banners, filled by a single cursor loader
 * that EventsQueryBuilder builds. The category serial comes from the nav arguments, and an absent
 * or empty category gives -1. Rows are ordered by start time, then name, and are swapped into the
 * list's adapter; a loader reset swaps in null. Tapping a row posts a new Event of that row's
 * serial through ReplaceInfoUtil.
 */
package com.selbero.azimov.fragments;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selbero.azimov.R;
import com.selbero.azimov.controllers.AdController;
import com.selbero.azimov.model.Event;
import com.selbero.azimov.model.EventsQueryBuilder;
import com.selbero.azimov.pojo.Nav;
import com.selbero.azimov.util.ReplaceInfoUtil;
import com.selbero.azimov.util.ViewUtil;
import com.selbero.azimov.view.AzimovListViewWithAd;

/**
 * Lists the events of the nav's category (all events without one, or for -1) under the events
 * page's ad banners. A tap opens the event's details.
 */
public class EventList_Activity_Fragment extends AzimovFragmentImpl implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Only loader of this screen; onActivityCreated restarts it by this id.
     */
    private static final int LOADER_EVENTS = 0;

    protected AzimovListViewWithAd mListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mListView = new AzimovListViewWithAd(getActivity());
        // The adapter starts without a cursor; rows appear once onLoadFinished swaps one in, and
        // until then the empty view shows.
        mListView.setAdapter(new EventAdapter(getActivity()));

        mListView.setEmptyView(ViewUtil.MakeRowItem.with(getActivity(), getString(R.string.tba_title)).getView());

        // Banners are loaded now, so they are ready when the view is attached and starts them.
        mListView.showAdsFor(AdController.Page.events);
        return mListView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // restartLoader, not initLoader: a recreated activity runs the query again instead of
        // reusing a loader already held under this id.
        getLoaderManager().restartLoader(LOADER_EVENTS, null, this);
    }

    protected long getCategorySerial() {
        Nav nav = getNavFromArgs();
        if (nav == null || TextUtils.isEmpty(nav.getCategory())) {
            return -1;
        }
        // For example, category "12" gives 12; a non-numeric category makes Long.parseLong throw
        // NumberFormatException.
        return Long.parseLong(nav.getCategory());
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return EventsQueryBuilder.with(getActivity())
                .withCategory(getCategorySerial())
                .withOrderBy("event.time_start, event.name")
                .getSqlCursorLoader();
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        mListView.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        mListView.swapCursor(null);
    }

    /**
     * One row per event: its name; a tap opens the event.
     */
    protected static class EventAdapter extends CursorAdapter {

        public EventAdapter(Context context) {
            // A null cursor with flags 0 turns off the adapter's auto-requery; the cursor arrives
            // later through swapCursor.
            super(context, null, 0);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.row_1line, parent, false);
            // The row layout has a thumbnail that event rows do not use, so it is removed from
            // layout.
            view.findViewById(R.id.thumbnail).setVisibility(View.GONE);
            return view;
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            // Read on each bind and held as final, so every row's listener opens its own event
            // even when the view is recycled for another row.
            final long serial = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
            ((TextView) view.findViewById(R.id.title)).setText(cursor.getString(cursor.getColumnIndexOrThrow("name")));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReplaceInfoUtil.post(new Event(serial));
                }
            });
        }
    }
}
