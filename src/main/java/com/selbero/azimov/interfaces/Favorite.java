/*
 * Declares the favorite contract a FavoriteView works through: status, icon, click handler,
 * separator and the reaction to a status change, plus a base name and an observer.
 */
package com.selbero.azimov.interfaces;

import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.selbero.azimov.enums.FavoriteStatus;
import com.selbero.azimov.pojo.FavoriteStatusChange;
import com.selbero.azimov.view.FavoriteView;

/**
 * Favorite behaviour of a data object, shown by a FavoriteView
 */
public interface Favorite {

    FavoriteStatus getStatus();

    void setBaseName(String baseName);

    void setObserver(FavoriteObserver observer);

    Drawable getIcon();

    View.OnClickListener getOnClick(FragmentActivity activity, FavoriteView view);

    boolean hasSeparator();

    void onFavouriteStatusChanged(FavoriteStatusChange change, FavoriteView view);

    /**
     * Implemented by whatever must hear of a status change; it is set through setObserver.
     */
    interface FavoriteObserver {
        void onFavoriteStatusChanged();
    }
}
