/*
 * Profile tile with the notes placeholder picture; opening it ignores the activity and posts a Nav
 * to the favorites notes list through ReplaceInfoUtil.
 */
package com.selbero.azimov.model;

import android.support.v4.app.FragmentActivity;

import com.selbero.azimov.R;
import com.selbero.azimov.interfaces.ProfileTile;
import com.selbero.azimov.pojo.Nav;
import com.selbero.azimov.util.ReplaceInfoUtil;

/**
 * Profile tile: opens the notes favorites.
 */
public class NoteTile extends ProfileTile.Base {

    public NoteTile(String title) {
        super(title);
    }

    @Override
    protected int getPlaceholderResId() {
        return R.drawable.tile_notes;
    }

    @Override
    public void open(FragmentActivity activity) {
        ReplaceInfoUtil.post(new Nav("/Favorites_NotesList_F"));
    }
}
