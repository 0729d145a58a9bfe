/*
 * Builds one TextView tab per page of a ViewPager's adapter inside a scrolling horizontal
 * LinearLayout. setViewPager takes over the pager's page listener. A page change then marks the
 * matching tab and scrolls to it before the event is passed on to the delegate listener. A tab tap
 * sets the pager's current item. Tabs are rebuilt from the adapter by notifyDataSetChanged, and
 * the style setters either rebuild the tabs or restyle the existing ones.
 */
package com.selbero.azimov.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * A scrolling row of tab titles bound to a ViewPager: a tap on a title shows its page, and the
 * current page's title is marked.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Child i is the tab for page i; updateSelection, setTextColor and getTabsWidth rely on that,
     * and setTextColor casts every child to TextView.
     */
    private final LinearLayout mTabsContainer;

    private ViewPager mPager;

    /**
     * The pager's own listener slot holds mPageListener, so other code gets page events by
     * registering here.
     */
    private ViewPager.OnPageChangeListener mDelegateListener;

    private boolean mAllCaps = true;

    private boolean mShouldExpand = false;

    private int mTextColor = Color.DKGRAY;

    private int mIndicatorColor = Color.LTGRAY;

    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (mDelegateListener != null) {
                mDelegateListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            updateSelection(position);
            if (mDelegateListener != null) {
                mDelegateListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (mDelegateListener != null) {
                mDelegateListener.onPageScrollStateChanged(state);
            }
        }
    };

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // Fill viewport lets the container stretch to the strip's width, which the weighted tabs
        // of mShouldExpand need.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        mTabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mTabsContainer);
    }

    public void setViewPager(ViewPager pager) {
        mPager = pager;
        // If the pager has no adapter yet, the strip stays empty until notifyDataSetChanged is
        // called again.
        pager.setOnPageChangeListener(mPageListener);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mDelegateListener = listener;
    }

    /**
     * Rebuilds the titles from the pager's adapter.
     */
    public void notifyDataSetChanged() {
        // Clearing first makes each call replace the tabs rather than add to them.
        mTabsContainer.removeAllViews();
        if (mPager == null || mPager.getAdapter() == null) {
            return;
        }
        PagerAdapter adapter = mPager.getAdapter();
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            CharSequence title = adapter.getPageTitle(i);
            // A null title gives an empty tab.
            String text = title == null ? "" : title.toString();
            TextView tab = new TextView(getContext());
            // Upper-cased in the default locale at build time, so a change of mAllCaps needs a
            // rebuild, which setAllCaps does.
            tab.setText(mAllCaps ? text.toUpperCase(Locale.getDefault()) : text);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(pad, pad, pad, pad);
            tab.setTextColor(mTextColor);
            tab.setFocusable(true);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.setCurrentItem(position);
                }
            });
            mTabsContainer.addView(tab, tabLayoutParams());
        }
        // Marks the pager's current page so that a rebuilt strip matches it at once.
        updateSelection(mPager.getCurrentItem());
    }

    private LinearLayout.LayoutParams tabLayoutParams() {
        // Width 0 with weight 1 splits the width evenly among the tabs; otherwise each tab is as
        // wide as its text and padding.
        return mShouldExpand
                ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    private void updateSelection(int position) {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            View tab = mTabsContainer.getChildAt(i);
            tab.setSelected(i == position);
            tab.setBackgroundColor(i == position ? mIndicatorColor : Color.TRANSPARENT);
        }
        // An out-of-range position, such as an index past a shorter adapter, only clears the marks
        // and does not scroll.
        if (position >= 0 && position < mTabsContainer.getChildCount()) {
            View tab = mTabsContainer.getChildAt(position);
            // Brings the chosen tab's left edge to the strip's left edge, as far as the scroll
            // range allows.
            smoothScrollTo(tab.getLeft(), 0);
        }
    }

    public void setAllCaps(boolean allCaps) {
        mAllCaps = allCaps;
        notifyDataSetChanged();
    }

    /**
     * True to spread the tabs over the whole width.
     */
    public void setShouldExpand(boolean shouldExpand) {
        mShouldExpand = shouldExpand;
        // Stored for tabs built later and applied to the current ones without a rebuild.
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            mTabsContainer.getChildAt(i).setLayoutParams(tabLayoutParams());
        }
    }

    public void setTextColor(int color) {
        mTextColor = color;
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            ((TextView) mTabsContainer.getChildAt(i)).setTextColor(color);
        }
    }

    public void setIndicatorColor(int color) {
        mIndicatorColor = color;
        // Before a pager is set, the color is only stored for the next rebuild.
        if (mPager != null) {
            updateSelection(mPager.getCurrentItem());
        }
    }

    /**
     * The width the titles take together.
     */
    public int getTabsWidth() {
        int width = 0;
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            View tab = mTabsContainer.getChildAt(i);
            // An unmeasured tab is measured with no bound to get its natural width; the
            // UNSPECIFIED constant used as a whole spec means size 0 with no limit. A tab that is
            // already measured keeps its last width, which with mShouldExpand may be its stretched
            // width.
            if (tab.getMeasuredWidth() == 0) {
                tab.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            }
            width += tab.getMeasuredWidth();
        }
        return width;
    }
}
