package com.selbero.azimov.model;

import com.selbero.azimov.R;
import com.selbero.azimov.interfaces.ProfileTile;

/**
 * Profile tile: The attendee's inbox (no inbox screen in the app).
 */
public class InboxTile extends ProfileTile.Base {

    public InboxTile(String title) {
        super(title);
    }

    @Override
    protected int getPlaceholderResId() {
        return R.drawable.tile_inbox;
    }
}
