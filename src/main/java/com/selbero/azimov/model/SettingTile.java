package com.selbero.azimov.model;

import com.selbero.azimov.R;
import com.selbero.azimov.interfaces.ProfileTile;

/**
 * Profile tile: The attendee's settings (no settings screen in the app).
 */
public class SettingTile extends ProfileTile.Base {

    public SettingTile(String title) {
        super(title);
    }

    @Override
    protected int getPlaceholderResId() {
        return R.drawable.tile_settings;
    }
}
