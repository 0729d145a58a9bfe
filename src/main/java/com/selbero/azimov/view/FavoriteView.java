/*
 * Shows a favorite toggle icon with an optional separator for one DataObject. The matching
 * Favorite comes from a FavoriteFactory on a background thread. Once it arrives, the UI thread
 * gives it a base name and this view as its observer, sets the icon, routes clicks through the
 * Favorite's own click listener and sets separator visibility. While attached, the view listens on
 * the event bus for FavoriteStatusChange events and passes them to the Favorite. The Favorite can
 * then call onFavoriteStatusChanged to refresh the icon.
 */
package com.selbero.azimov.view;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.squareup.otto.Subscribe;
import com.selbero.azimov.R;
import com.selbero.azimov.Settings;
import com.selbero.azimov.enums.FavoriteStatus;
import com.selbero.azimov.factories.FavoriteFactory;
import com.selbero.azimov.interfaces.Favorite;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.otto.BusProvider;
import com.selbero.azimov.pojo.FavoriteStatusChange;
import com.selbero.azimov.util.Util;
import com.selbero.azimov.util.ViewUtil;

public class FavoriteView extends RelativeLayout implements Favorite.FavoriteObserver {

    private static final String TAG = FavoriteView.class.getCanonicalName();
    private ImageView mImgIcon;
    private Favorite mFavorite;
    private View mSeparator;
    /**
     * Chosen by the current Favorite; the click listener reads it at click time, so a later init
     * swaps behaviour without a new listener.
     */
    private View.OnClickListener mOnClickDelegate;
    /**
     * Written by the thread that calls init and read by the worker thread to tell whether its
     * fetch is still current, so each write has to be visible across threads.
     */
    private volatile DataObject mDataObject;

    public FavoriteView(Context context) {
        super(context);
        // Only this constructor marks the view clickable up front; the others rely on
        // setOnClickListener doing so once a favorite is loaded.
        setClickable(true);
        createView();
    }

    public FavoriteStatus getStatus() {
        return getFavorite().getStatus();
    }

    private void createView() {

        LayoutInflater inflater = LayoutInflater.from(getContext());

        View view = inflater.inflate(R.layout.view_favorite, this, true);
        mImgIcon = (ImageView) view.findViewById(R.id.img_fav);

        mSeparator = view.findViewById(R.id.view_separator);

        // Skipped in the layout editor preview, where Settings would be read outside a running
        // app.
        if (!isInEditMode()) updateSeparatorWidth();
    }

    private void updateSeparatorWidth() {

        // The separator is widened to 3dp only when the category-colour setting is on; otherwise
        // it keeps its width from the layout.
        if (Settings.getBoolean("CONFIG_enable_category_color_in_schedule", false)) {
            mSeparator.getLayoutParams().width = Util.dpToPixel(3);
        }
    }


    public FavoriteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        createView();
    }

    public FavoriteView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        createView();
    }

    /**
     * Uses the shared FavoriteFactory instance.
     */
    public void initFavoriteViewWith(final DataObject dataObj, String baseName, FragmentActivity activity) {
        initFavoriteViewWith(dataObj, baseName, activity, FavoriteFactory.getInstance());
    }


    /**
     * The favorite is fetched on a new thread, and the view is set up afterwards on the UI thread.
     * The TAG string is one shared lock, so fetches from all FavoriteViews run one at a time.
     * A fetch that ends after a later init of this view is dropped.
     */
    public final synchronized void initFavoriteViewWith(final DataObject dataObj, final String baseName, final FragmentActivity activity, final FavoriteFactory favoriteFactory) {
        mDataObject = dataObj;
        new Thread(new Runnable() {
            @Override
            public void run() {

                synchronized (TAG) {
                    Favorite favorite = favoriteFactory.getFavorite(dataObj);
                    // Example: init with A, then with B before A's fetch returns; A's result is
                    // compared with mDataObject, which is now B, so it is discarded and never set.
                    if (dataObj != mDataObject) {
                        return;
                    }
                    setFavorite(favorite);
                }

                // The UI step reads getFavorite() rather than the local result, so it configures
                // whatever favorite was stored last when it runs.
                Util.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getFavorite().setBaseName(baseName);
                        getFavorite().setObserver(FavoriteView.this);

                        updateIcon();

                        mOnClickDelegate = getFavorite().getOnClick(activity, FavoriteView.this);
                        setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mOnClickDelegate.onClick(v);
                            }
                        });

                        showSeparator();

                    }
                });

            }

        }

        ).start();
    }


    private void showSeparator() {
        mSeparator.setVisibility(ViewUtil.getVisibility(getFavorite().hasSeparator()));
    }

    public void setSeparatorColor(int color) {
        mSeparator.setBackgroundColor(color);
    }

    protected void updateIcon() {
        mImgIcon.setImageDrawable(getFavorite().getIcon());
    }

    /**
     * Events that arrive before the fetch has stored a favorite are ignored.
     */
    @Subscribe
    public void onFavoriteChange(FavoriteStatusChange change) {
        if (getFavorite() != null) {
            getFavorite().onFavouriteStatusChanged(change, this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Bus registration follows attachment, so a detached view gets no status events and is not
        // held by the bus.
        BusProvider.getInstance().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        BusProvider.unregister(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onFavoriteStatusChanged() {
        updateIcon();
    }

    private synchronized Favorite getFavorite() {
        return mFavorite;
    }

    private void setFavorite(Favorite favorite) {
        this.mFavorite = favorite;
    }

}
