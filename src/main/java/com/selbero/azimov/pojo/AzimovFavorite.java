/*
 * Two-state favorite whose click listener passes the next status to changeStatus, which stores it,
 * updates the observer and posts a bus change.
 */
package com.selbero.azimov.pojo;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.view.FavoriteView;

/**
 * Plain favorite: a tap toggles between unfavorited (0) and favorited (1)
 */
public class AzimovFavorite extends BaseFavorite {

    public AzimovFavorite(DataObject dataObject) {
        super(dataObject);
    }

    protected int nextStatus() {
        // Any positive rank, including a higher degree, goes to 0. Zero or a negative rank goes to
        // 1.
        return mRank > 0 ? 0 : 1;
    }

    @Override
    public View.OnClickListener getOnClick(FragmentActivity activity, FavoriteView view) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeStatus(nextStatus());
            }
        };
    }
}
