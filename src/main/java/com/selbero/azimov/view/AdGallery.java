/*
 * Rotates a list of banners through one image view. The constructor shows the first banner. While
 * the view is attached, mNextRunnable re-posts itself every mIntervalMs; each run advances the
 * index, loads that banner's picture and logs an impression. Pictures come back through a
 * FileCache callback and are applied on the UI thread only if their banner is still current. A tap
 * logs a click and opens the current banner's link.
 */
package com.selbero.azimov.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;

import com.selbero.azimov.R;
import com.selbero.azimov.model.IBanner;
import com.selbero.azimov.util.Analytics;
import com.selbero.azimov.util.FileCache;
import com.selbero.azimov.util.Util;

import java.util.ArrayList;

/**
 * Shows a page's banners one after the other, switching every interval while its timer runs.
 * A tap opens the shown banner's link.
 */
public class AdGallery extends FrameLayout {

    private final ArrayList<IBanner> mBanners;
    private final int mIntervalMs;
    private final ResizableImageView mImageView;
    private int mPosition;
    private boolean mFirstImageShown;
    private Runnable mOnFirstImageDownloadedListener;

    private final Runnable mNextRunnable = new Runnable() {
        @Override
        public void run() {
            // Wraps to 0 after the last banner: with 3 banners the index runs 0, 1, 2, 0. The list
            // has at least 2 entries here, because startTimer posts this runnable only when there
            // is more than one banner.
            mPosition = (mPosition + 1) % mBanners.size();
            showBanner();
            trackImpression();
            // A single post keeps the rotation going until pauseTimer removes it.
            postDelayed(this, mIntervalMs);
        }
    };

    public AdGallery(Fragment fragment, ArrayList<IBanner> banners, int intervalMs) {
        super(fragment.getActivity());
        mBanners = banners;
        mIntervalMs = intervalMs;

        mImageView = new ResizableImageView(getContext(), null);
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IBanner banner = getCurrentBanner();
                if (banner != null) {
                    Analytics.getInstance().trackEvent("Advertising/Banners", "Click Through", banner.text());
                    Util.OpenWebSite.with(getContext(), banner.url_link()).open();
                }
            }
        });

        // An empty list loads and tracks nothing, so the image stays blank.
        if (!mBanners.isEmpty()) {
            showBanner();
            trackImpression();
        }
    }

    public IBanner getCurrentBanner() {
        return mBanners.isEmpty() ? null : mBanners.get(mPosition);
    }

    private void showBanner() {
        Context context = getContext();
        boolean isLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        boolean isTablet = context.getResources().getBoolean(R.bool.is_dual);
        final IBanner banner = mBanners.get(mPosition);
        banner.loadPicture(context, isLandscape, isTablet, new FileCache.ListenerBitmap() {
            @Override
            public void resourceLoaded(String url, final Bitmap bitmap, boolean newThread) {
                if (bitmap == null) {
                    return;
                }
                // The callback may arrive off the UI thread, so the view is touched only inside
                // post.
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Drops a late picture: if banner 0's load ends after the timer has moved
                        // to banner 1, banner 1 stays on screen.
                        if (banner != getCurrentBanner()) {
                            return;
                        }
                        mImageView.setImageBitmap(bitmap);
                        // Fires once, for the first picture actually shown; a listener set after
                        // that is never called.
                        if (!mFirstImageShown) {
                            mFirstImageShown = true;
                            if (mOnFirstImageDownloadedListener != null) {
                                // runs before the layout pass the new picture triggers
                                mOnFirstImageDownloadedListener.run();
                            }
                        }
                    }
                });
            }
        });
    }

    public void trackImpression() {
        IBanner banner = getCurrentBanner();
        if (banner != null) {
            Analytics.getInstance().trackEvent("Advertising/Banners", "Impression", banner.text());
        }
    }

    public void startTimer() {
        // Removing first stops repeated calls, such as attach plus an explicit start, from
        // stacking two loops that would switch twice per interval.
        removeCallbacks(mNextRunnable);
        if (mBanners.size() > 1) {
            postDelayed(mNextRunnable, mIntervalMs);
        }
    }

    public void pauseTimer() {
        removeCallbacks(mNextRunnable);
    }

    public void setOnFirstImageDownloadedListener(Runnable listener) {
        mOnFirstImageDownloadedListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rotation runs only while attached; detaching removes the pending switch.
        startTimer();
    }

    @Override
    protected void onDetachedFromWindow() {
        pauseTimer();
        super.onDetachedFromWindow();
    }
}
