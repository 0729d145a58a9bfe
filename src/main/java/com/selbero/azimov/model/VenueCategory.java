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

    /**
     * All venue categories, columns _id, name, picture_url, color, venue_count.
     */
    public static SqlCursorLoader getVenueCategoriesCursorLoader(Context context) {
        return new SqlCursorLoader(context,
                "SELECT c.serial AS _id, c.name, c.picture_url, c.color,"
                        + " (SELECT COUNT(*) FROM venue v WHERE v.category_ref = c.serial) AS venue_count"
                        + " FROM venue_category c ORDER BY c.sort_order, c.name", null);
    }
}
