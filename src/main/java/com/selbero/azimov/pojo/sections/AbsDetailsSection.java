/*
 * Gives every details section its shared state and view skeleton. The constructor reads the title,
 * adapter and parsed style options from the current row of the section cursor. getView builds a
 * vertical layout with an optional header over a content layout, which subclasses fill through
 * fillContent. onRefresh empties and refills that content. Helper methods build text views,
 * tappable rows and click listeners that post navigation or open web pages. Loader methods do
 * nothing by default, for sections that load nothing.
 */
package com.selbero.azimov.pojo.sections;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbero.azimov.factories.DetailsSectionFactory;
import com.selbero.azimov.interfaces.DetailsSection;
import com.selbero.azimov.interfaces.DetailsView;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.Event;
import com.selbero.azimov.model.Venue;
import com.selbero.azimov.pojo.Nav;
import com.selbero.azimov.util.ReplaceInfoUtil;
import com.selbero.azimov.util.Util;
import com.selbero.azimov.util.ViewUtil;

import org.json.JSONObject;

/**
 * Common part of the details sections: the details-display row (column 1 title, 3 adapter, 4
 * options JSON), a section header with the title, and the content below it.
 */
public abstract class AbsDetailsSection implements DetailsSection {

    protected final DetailsView mView;
    protected final DataObject mDataObject;
    protected final String mTitle;
    protected final String mAdapter;
    protected final JSONObject mOptions;
    protected final int mLoaderId;
    protected LoaderManager.LoaderCallbacks<Cursor> mCallBack;
    protected LinearLayout mLayout;
    protected LinearLayout mContent;

    protected AbsDetailsSection(Cursor sectionInfo, DetailsView view, DataObject dataObject) {
        mView = view;
        mDataObject = dataObject;
        mTitle = sectionInfo.getString(1);
        mAdapter = sectionInfo.getString(3);
        mOptions = DetailsSectionFactory.getStyleOptions(sectionInfo.getString(4));
        // Rows are read once per page, so the row position is unique within it.
        mLoaderId = sectionInfo.getPosition() + 1;
    }

    @Override
    public int getLoaderId() {
        return mLoaderId;
    }

    @Override
    public void setLoaderCallback(LoaderManager.LoaderCallbacks<Cursor> callback) {
        mCallBack = callback;
    }

    @Override
    public boolean hasContent() {
        return true;
    }

    /**
     * Each call builds new layouts and replaces mLayout and mContent, so refreshes act on the view
     * made last.
     */
    @Override
    public View getView(Context context) {
        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        if (!TextUtils.isEmpty(mTitle)) {
            mLayout.addView(ViewUtil.MakeSectionHeaderItem.with(context, mTitle).getView());
        }
        mContent = new LinearLayout(context);
        mContent.setOrientation(LinearLayout.VERTICAL);
        mLayout.addView(mContent);
        // fillContent runs only after mLayout and mContent are assigned and linked, so fill code
        // can reach both fields.
        fillContent(mContent);
        return mLayout;
    }

    /**
     * Adds the section's views to its (empty) content layout.
     */
    protected abstract void fillContent(LinearLayout content);

    /**
     * Defaults for sections without a loader: no loader is created, and a finished load is
     * ignored.
     */
    @Override
    public Loader<Cursor> onCreateLoader(Bundle args) {
        return null;
    }

    @Override
    public void onLoadFinished(Cursor cursor) {
    }

    @Override
    public void onRefresh() {
        // Before getView, mContent is null and a refresh does nothing. After it, the content is
        // emptied first, so fillContent always starts from an empty layout.
        if (mContent != null) {
            mContent.removeAllViews();
            fillContent(mContent);
        }
    }

    protected TextView addText(LinearLayout content, String text) {
        TextView tv = new TextView(content.getContext());
        tv.setText(text);
        // 8 dp of padding on every side, converted to pixels for the current screen.
        int pad = Util.dpToPixel(8);
        tv.setPadding(pad, pad, pad, pad);
        content.addView(tv);
        return tv;
    }

    protected View makeRow(String title, String subtitle, View.OnClickListener onClick) {
        ViewUtil.MakeRowItem row = ViewUtil.MakeRowItem.with(mView.getActivity(), title);
        // A null or empty subtitle adds no subtitle line. A null listener leaves the row without a
        // click handler.
        if (!TextUtils.isEmpty(subtitle)) {
            row.setSubtitle(subtitle);
        }
        View view = row.getView();
        if (onClick != null) {
            view.setOnClickListener(onClick);
        }
        return view;
    }

    protected View.OnClickListener openNavOnClick(final String navPath) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new Nav is built from the captured path on each tap and posted through
                // ReplaceInfoUtil.
                ReplaceInfoUtil.post(new Nav(navPath));
            }
        };
    }

    protected View.OnClickListener openUrlOnClick(final String url) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is fetched from the details view at tap time, not when the listener
                // is made.
                Util.OpenWebSite.with(mView.getActivity(), url).open();
            }
        };
    }

    /**
     * The venue of a venue or of an event; null for other objects or an event without venue.
     */
    protected Venue getVenue() {
        // A venue returns itself. An event with venue_ref 12 gets a new Venue(12) on each call. An
        // event whose venue_ref is 0 or less, and any other object, gets null.
        if (mDataObject instanceof Venue) {
            return (Venue) mDataObject;
        } else if (mDataObject instanceof Event && ((Event) mDataObject).venue_ref() > 0) {
            return new Venue(((Event) mDataObject).venue_ref());
        }
        return null;
    }

    protected String serialArg() {
        // The serial as a decimal string for query arguments, for example 42 becomes "42".
        return Long.toString(mDataObject.serial());
    }
}
