/*
 * Lists every index by name, merged with ad banners. A cursor loader runs the query, and its
 * result is swapped into a CategoryAdapter whose click listener opens the index whose serial is in
 * the clicked view's tag.
 */
package com.selbero.azimov.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;

import com.selbero.azimov.adapter.CategoryAdapter;
import com.selbero.azimov.model.Index;
import com.selbero.azimov.util.ReplaceInfoUtil;
import com.selbero.azimov.util.SqlCursorLoader;

/**
 * Lists the indexes by name; a tap opens the index's details.
 */
public class IndexList_Fragment extends ListWithAdBanners_F {

    private CategoryAdapter mAdapter;

    @Override
    protected void initDataset() {
        super.initDataset();
        mAdapter = new CategoryAdapter(getActivity(), null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view's tag must be a Long serial; any other tag type throws
                // ClassCastException here.
                ReplaceInfoUtil.post(new Index((Long) v.getTag()));
            }
        }, "idx");
        mMergeAdapter.addAdapter(mAdapter);
        // restartLoader, not initLoader, so each dataset setup reruns the query.
        getLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // serial is aliased to _id, the column name cursor adapters require for row ids.
        return new SqlCursorLoader(getActivity(), "SELECT serial AS _id, name FROM idx ORDER BY name", null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        mAdapter.swapCursor(data);
        super.onLoadFinished(loader, data);
    }
}
