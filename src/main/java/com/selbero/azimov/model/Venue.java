/*
 * Venue record read through DataObject; mapRegionRef reads map_region_ref with -1 as default, and
 * isRegionInDeepMap passes that value unchanged to DeepMapSettings.
 */
package com.selbero.azimov.model;

import com.selbero.azimov.util.DeepMapSettings;

/**
 * A row of table venue.
 */
public class Venue extends DataObject {

    public static final String TABLE = "venue";

    public Venue(long serial) {
        super(serial);
    }

    @Override
    public String getTableName() {
        return TABLE;
    }

    public int mapRegionRef() {
        return getInt("map_region_ref", -1);
    }

    public String address() {
        return getString("address");
    }

    public boolean isRegionInDeepMap() {
        return DeepMapSettings.getInstance().isRegionInDeepMap(mapRegionRef());
    }
}
