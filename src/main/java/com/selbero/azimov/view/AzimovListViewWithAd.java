/*
 * Shows a list with a rotating ad in an ImageSwitcher and keeps the list content clear of the ad.
 * Two blank placeholder views are used: one is the list's header and the other sits at the top of
 * the empty view. Each time the AdController reports a new ad height, both placeholders are
 * resized to it. A scroll listener tells the controller to hide the ad on a downward scroll and
 * show it on an upward one. Ads run only while the view is attached to a window, and setAdapter
 * must come before swapCursor.
 */
package com.selbero.azimov.view;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageSwitcher;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.selbero.azimov.R;
import com.selbero.azimov.controllers.AdController;
import com.selbero.azimov.interfaces.AdControllerObserver;
import com.selbero.azimov.util.Log;
import com.selbero.azimov.util.ViewUtil;

public class AzimovListViewWithAd extends RelativeLayout {

    private static final String TAG = AzimovListViewWithAd.class.toString();

    protected CursorAdapter mMainListAdapter;
    protected AdController mAdController;
    private ImageSwitcher mImageSwitcher;
    private View mAdPlaceHolderInHeader;
    private View mAdPlaceHolderInEmptyView;
    private ListView mListView;
    private ViewGroup mEmptyView;


    /**
     * Sizes both placeholders to the height of the ad just shown, so the first row and the
     * empty-view content start below it; each placeholder gets the LayoutParams type its container
     * needs.
     */
    private AdControllerObserver mObserver = new AdControllerObserver() {
        @Override
        public void onNewAdShown(int newViewHeight) {
            mAdPlaceHolderInHeader.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, newViewHeight));
            mAdPlaceHolderInEmptyView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, newViewHeight));
        }
    };

    public AzimovListViewWithAd(Context context) {
        super(context);
        initView(context);
    }

    public AzimovListViewWithAd(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AzimovListViewWithAd(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Inflating into this view must happen before the findViewById calls, and both placeholders
     * must exist before initListView adds the header; the controller starts on Page.empty until
     * showAdsFor gives it a real page.
     */
    protected void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_list_view_with_ad, this, true);
        mImageSwitcher = (ImageSwitcher) findViewById(R.id.is_switcher);
        mAdPlaceHolderInHeader = new View(context);
        mAdPlaceHolderInEmptyView = new View(context);
        mListView = (ListView) findViewById(R.id.lv_list);
        mEmptyView = (ViewGroup) findViewById(android.R.id.empty);

        initListView();

        mAdController = new AdController(AdController.Page.empty, mImageSwitcher, mObserver);
    }

    private void initListView() {
        mListView.setOnScrollListener(getNewScrollListener());
        mListView.setEmptyView(mEmptyView);
        // The header placeholder takes list position 0, so list positions run one ahead of adapter
        // rows.
        mListView.addHeaderView(mAdPlaceHolderInHeader);
    }

    private AbsListView.OnScrollListener getNewScrollListener() {

        return new AbsListView.OnScrollListener() {

            // -1 means no scroll position has been seen yet.
            private int mLastFirstVisibleItem = -1;
            // The ad is taken to be showing at first, so the first scroll-up makes no call to the
            // controller.
            private boolean mLastShowAdPost = true;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //do nothing
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Position 0 is the header placeholder; while it is the first visible row, the ad
                // state and the remembered position are left alone.
                if (firstVisibleItem != 0) {
                    Boolean showAd = null;

                    // Example: a last value of 3 and a first of 5 hides the ad, and a last of 5
                    // and a first of 2 shows it. On the first call the last value is -1, so the
                    // position is only recorded, and an unchanged position leaves showAd null.
                    if (firstVisibleItem - mLastFirstVisibleItem > 0 && mLastFirstVisibleItem > 0) {
                        //scroll down
                        showAd = false;

                    } else if (firstVisibleItem - mLastFirstVisibleItem < 0) {
                        //scroll up
                        showAd = true;
                    }

                    mLastFirstVisibleItem = firstVisibleItem;

                    // The controller is called only when the wanted state flips, not on every
                    // scroll frame.
                    if (showAd != null && showAd != mLastShowAdPost) {
                        mLastShowAdPost = showAd;
                        mAdController.showAd(showAd);
                    }
                }
            }

        };
    }

    /**
     * Re-initialises the same controller for the given page, replacing the Page.empty set in
     * initView.
     */
    public void showAdsFor(AdController.Page page) {
        Log.d(TAG, "Tag: " + getTag());
        mAdController.initAdController(page, mImageSwitcher, mObserver);
    }

    /**
     * The earlier children are removed first because the placeholder can have only one parent; it
     * is then put first so the given view sits below the ad-height gap, and each call replaces the
     * previous empty view.
     */
    public void setEmptyView(View emptyView) {
        mEmptyView.removeAllViews();
        mEmptyView.addView(mAdPlaceHolderInEmptyView);
        mEmptyView.addView(emptyView);
    }

    public void showEmptyView(boolean show) {
        mEmptyView.setVisibility(ViewUtil.getVisibility(show));
    }

    public void setAdapter(CursorAdapter adapter) {
        mMainListAdapter = adapter;
        mListView.setAdapter(mMainListAdapter);
    }

    /**
     * Requires setAdapter to have been called, since mMainListAdapter is set only there.
     */
    public void swapCursor(Cursor data) {
        mMainListAdapter.swapCursor(data);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAdController.startAds();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Ads are stopped before the superclass detaches, mirroring startAds in
        // onAttachedToWindow, which runs after attaching.
        mAdController.stopAds();
        super.onDetachedFromWindow();
    }

    /**
     * The value is a list position, so it counts the header placeholder, and it matches what
     * scrollToItem expects.
     */
    public int getFirstVisibleItem() {
        return mListView.getFirstVisiblePosition();
    }

    public void scrollToItem(int item) {
        mListView.setSelection(item);
    }
}
