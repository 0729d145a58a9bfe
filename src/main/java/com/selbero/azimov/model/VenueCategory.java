package com.selbero.azimov.model;

import android.content.Context;

import com.selbero.azimov.util.SqlCursorLoader;

/**
 * A row of table venue_category.
 */
public class VenueCategory extends Category {

    public static final String TABLE = "venue_category";

    public VenueCategory(long serial) {
        super(TABLE, serial);
    }

    public static boolean isEmpty(Context context) {
        return DataObject.isTableEmpty(context, TABLE);
    }
}
