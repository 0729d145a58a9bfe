/*
 * Favorite with no state. Its status is always UNSET, it returns no icon and draws no separator,
 * and it ignores calls that set a base name, an observer or a status change.
 */
package com.selbero.azimov.pojo;

import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.selbero.azimov.enums.FavoriteStatus;
import com.selbero.azimov.interfaces.Favorite;
import com.selbero.azimov.view.FavoriteView;

/**
 * Favorite of a type that cannot be favorited: no icon, a tap does nothing
 */
public class HiddenFavorite implements Favorite {

    @Override
    public FavoriteStatus getStatus() {
        return FavoriteStatus.UNSET;
    }

    @Override
    public void setBaseName(String baseName) {
    }

    @Override
    public void setObserver(FavoriteObserver observer) {
    }

    @Override
    public Drawable getIcon() {
        return null;
    }

    @Override
    public View.OnClickListener getOnClick(FragmentActivity activity, FavoriteView view) {
        // A listener that does nothing is returned instead of null, so callers can attach it
        // without a null check.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        };
    }

    @Override
    public boolean hasSeparator() {
        return false;
    }

    @Override
    public void onFavouriteStatusChanged(FavoriteStatusChange change, FavoriteView view) {
    }
}
