package com.selbero.azimov.model;

import com.selbero.azimov.R;
import com.selbero.azimov.interfaces.ProfileTile;

/**
 * Profile tile: Lists leads (no lead screen in the app).
 */
public class LeadListTile extends ProfileTile.Base {

    public LeadListTile(String title) {
        super(title);
    }

    @Override
    protected int getPlaceholderResId() {
        return R.drawable.tile_lead_list;
    }
}
