package com.selbero.azimov.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.selbero.azimov.R;

/**
 * A vertical list showing a window of an adapter's items, each followed by a divider, and a
 * show-all button as the last child that adds the items before and after the window.
 */
public class ShowAllLayout extends LinearLayout {

    public interface ListAdapter {
        int getCount();

        View createView(int position, ViewGroup parent);

        View createDivider();
    }

    private ListAdapter mAdapter;
    private int mHiddenStartIndex;
    private int mVisibleCount;

    public ShowAllLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /**
     * Shows the items from hiddenStartIndex, visibleCount of them; the show-all button is added
     * when some are left out.
     */
    public void setAdapter(ListAdapter adapter, int hiddenStartIndex, int visibleCount) {
        removeAllViews();
        mAdapter = adapter;
        int count = adapter.getCount();
        mHiddenStartIndex = Math.max(0, Math.min(hiddenStartIndex, count));
        mVisibleCount = Math.max(0, Math.min(visibleCount, count - mHiddenStartIndex));
        for (int i = mHiddenStartIndex; i < mHiddenStartIndex + mVisibleCount; i++) {
            addView(adapter.createView(i, this));
            addView(adapter.createDivider());
        }
        if (mVisibleCount < count) {
            final Button showAll = new Button(getContext());
            showAll.setText(getContext().getString(R.string.details_show_all, count));
            showAll.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAll.setOnClickListener(null);
                    new ShowAllRunnable(ShowAllLayout.this, false, null).run();
                    showAll.setVisibility(View.GONE);
                }
            });
            addView(showAll);
        }
    }

    public ListAdapter getListAdapter() {
        return mAdapter;
    }

    public int getHiddenStartIndex() {
        return mHiddenStartIndex;
    }

    public int getVisibleCount() {
        return mVisibleCount;
    }

    public int getAdapterCount() {
        return mAdapter == null ? 0 : mAdapter.getCount();
    }
}
