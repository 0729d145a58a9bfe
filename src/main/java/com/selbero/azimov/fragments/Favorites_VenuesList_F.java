/*
 * Reuses the favorite events tab for venues: the parent's query runs against the venue table
 * instead, sorted by venue name.
 */
package com.selbero.azimov.fragments;

import com.squareup.otto.Subscribe;
import com.selbero.azimov.pojo.FavoriteStatusChange;
import com.selbero.azimov.services.FavoriteSyncApi;

/**
 * Favorite venues tab
 */
public class Favorites_VenuesList_F extends Favorites_EventsList_F {

    @Override
    protected String getTable() {
        return "venue";
    }

    @Override
    protected String getOrderBy() {
        return "t.name";
    }

    @Override
    @Subscribe
    public void onStatusChange(FavoriteStatusChange statusChange) {
        super.onStatusChange(statusChange);
    }

    @Override
    @Subscribe
    public void onFavoriteSyncFinished(FavoriteSyncApi.OnFavoriteSyncFinished syncFinished) {
        super.onFavoriteSyncFinished(syncFinished);
    }
}
