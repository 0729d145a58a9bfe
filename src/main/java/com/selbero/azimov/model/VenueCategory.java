/*
 * Only tells whether the venue_category table is empty, by delegating to DataObject.isTableEmpty.
 */
package com.selbero.azimov.model;

import android.content.Context;

/**
 * Queries on table venue_category.
 */
public class VenueCategory {

    public static final String TABLE = "venue_category";

    public static boolean isEmpty(Context context) {
        return DataObject.isTableEmpty(context, TABLE);
    }
}
