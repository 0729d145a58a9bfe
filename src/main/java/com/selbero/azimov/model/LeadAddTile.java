package com.selbero.azimov.model;

import com.selbero.azimov.R;
import com.selbero.azimov.interfaces.ProfileTile;

/**
 * Profile tile: Adds a lead (no lead screen in the app).
 */
public class LeadAddTile extends ProfileTile.Base {

    public LeadAddTile(String title) {
        super(title);
    }

    @Override
    protected int getPlaceholderResId() {
        return R.drawable.tile_lead_add;
    }
}
