/*
 * Lists favorite indexes through the events tab's loader, reading the idx table ordered by name.
 * Both bus handlers only call super; they are declared again with @Subscribe so otto registers
 * them for this class.
 */
package com.selbero.azimov.fragments;

import com.squareup.otto.Subscribe;
import com.selbero.azimov.pojo.FavoriteStatusChange;
import com.selbero.azimov.services.FavoriteSyncApi;

/**
 * Favorite indexes tab
 */
public class Favorites_IndexesList_F extends Favorites_EventsList_F {

    @Override
    protected String getTable() {
        return "idx";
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
