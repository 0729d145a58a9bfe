package com.selbero.azimov.pojo.sections;

import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.selbero.azimov.Controller;
import com.selbero.azimov.interfaces.DetailsView;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.util.SqlCursorLoader;
import com.selbero.azimov.view.ShowAllLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A section listing related rows through its loader. The query gives column 0 serial, 1 name, 2
 * subtitle (may be null), 3 (optional) a group name; a tap opens the row's details page. At most "max_items" (option,
 * default 5) show at first, the rest behind show-all.
 */
public abstract class AbsListSection extends AbsDetailsSection {

    protected final List<String[]> mRows = new ArrayList<String[]>();

    protected AbsListSection(Cursor sectionInfo, DetailsView view, DataObject dataObject) {
        super(sectionInfo, view, dataObject);
    }

    /**
     * The query for this object, or null when the section does not apply to its type.
     */
    protected abstract String getSql();

    /**
     * The table of the listed rows, their details path being "/table?serial=N".
     */
    protected abstract String getRowTable();

    protected String getRowNav(String serial) {
        return "/" + getRowTable() + "?serial=" + serial;
    }

    @Override
    public boolean hasContent() {
        return getSql() != null;
    }

    @Override
    protected void fillContent(LinearLayout content) {
        mView.getLoaderManager().initLoader(mLoaderId, null, mCallBack);
    }

    @Override
    public void onRefresh() {
        if (mContent != null) {
            mView.getLoaderManager().restartLoader(mLoaderId, null, mCallBack);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(Bundle args) {
        return new SqlCursorLoader(Controller.getContext(), getSql(), new String[]{serialArg()});
    }

    @Override
    public void onLoadFinished(Cursor cursor) {
        mRows.clear();
        if (cursor != null) {
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                String[] row = new String[4];
                for (int i = 0; i < row.length && i < cursor.getColumnCount(); i++) {
                    row[i] = cursor.getString(i);
                }
                mRows.add(row);
            }
        }
        if (mContent == null) {
            return;
        }
        mContent.removeAllViews();
        mLayout.setVisibility(mRows.isEmpty() ? View.GONE : View.VISIBLE);
        showRows(mContent);
    }

    /**
     * Shows the loaded rows in a ShowAllLayout.
     */
    protected void showRows(LinearLayout content) {
        showRows(content, mRows);
    }

    protected void showRows(LinearLayout content, List<String[]> rows) {
        ShowAllLayout showAll = new ShowAllLayout(content.getContext());
        showAll.setAdapter(new RowsAdapter(rows), mOptions.optInt("max_items", 5));
        content.addView(showAll);
    }

    protected class RowsAdapter implements ShowAllLayout.ListAdapter {
        private final List<String[]> mItems;

        protected RowsAdapter(List<String[]> items) {
            mItems = items;
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public View createView(int position, ViewGroup parent) {
            String[] row = mItems.get(position);
            return makeRow(row[1], row[2],
                    openNavOnClick(getRowNav(row[0])));
        }

        @Override
        public View createDivider() {
            View divider = new View(mView.getActivity());
            divider.setBackgroundColor(Color.LTGRAY);
            divider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            return divider;
        }
    }
}
