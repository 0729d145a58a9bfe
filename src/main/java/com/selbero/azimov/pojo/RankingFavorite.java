/*
 * Favorite with degrees that follows the base class flow for storing and broadcasting. Only the
 * next-status step, the icon and the resource name depend on the numeric rank.
 */
package com.selbero.azimov.pojo;

import android.content.Context;

import com.selbero.azimov.Controller;
import com.selbero.azimov.Settings;
import com.selbero.azimov.enums.FavoriteStatus;
import com.selbero.azimov.model.DataObject;

/**
 * Favorite with degrees: a tap steps 0, 1, ... max degree, then back to 0
 */
public class RankingFavorite extends AzimovFavorite {

    public RankingFavorite(DataObject dataObject) {
        super(dataObject);
    }

    public static int getMaxFavoriteDegree() {
        return Settings.getInt("CONFIG_favorite_max_degree", 1);
    }

    @Override
    protected int nextStatus() {
        // With max degree 2 the steps are 0→1, 1→2 and 2→0. A negative rank such as -1 also gives
        // 0.
        return (mRank + 1) % (getMaxFavoriteDegree() + 1);
    }

    @Override
    protected int getIconId() {
        // btn_favorite_<degree> where it exists, else the plain favorited icon
        if (mStatus == FavoriteStatus.FAVORITED) {
            Context context = Controller.getContext();
            int id = context.getResources().getIdentifier("btn_favorite_" + mRank, "drawable", context.getPackageName());
            if (id != 0)
                return id;
        }
        return super.getIconId();
    }

    @Override
    protected String getResourceName() {
        // Uses the raw rank instead of the status name. For example, base "star" with rank 2 gives
        // "star_2", and rank 0 gives "star_0".
        return mBaseName + "_" + mRank;
    }
}
