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
    private int mVisibleCount;

    public ShowAllLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /**
     * Shows the first visibleCount items; the show-all button is added when some are left out.
     */
    public void setAdapter(ListAdapter adapter, int visibleCount) {
        removeAllViews();
        mAdapter = adapter;
        int count = adapter.getCount();
        mVisibleCount = Math.max(0, Math.min(visibleCount, count));
        for (int i = 0; i < mVisibleCount; i++) {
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
        return 0;
    }

    public int getVisibleCount() {
        return mVisibleCount;
    }

    public int getAdapterCount() {
        return mAdapter == null ? 0 : mAdapter.getCount();
    }
}
