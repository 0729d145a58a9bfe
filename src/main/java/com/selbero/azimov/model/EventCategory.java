package com.selbero.azimov.model;

import android.content.Context;

import com.selbero.azimov.util.SqlCursorLoader;

/**
 * Queries on table event_category.
 */
public class EventCategory {

    public static final String TABLE = "event_category";

    public static boolean isEmpty(Context context) {
        return DataObject.isTableEmpty(context, TABLE);
    }

    /**
     * The sub-categories of a category (the top-level ones for -1), of a top filter (any for -1).
     * Columns: _id, name, picture_url. searchString, addAllOption and orderBy are not used.
     */
    public static SqlCursorLoader getEventCategoriesCursorLoaderForList(Context context, int topFilterSerial,
            long categorySerial, String searchString, boolean addAllOption, String orderBy) {
        String parent = String.valueOf(categorySerial < 0 ? 0 : categorySerial);
        String sql = "SELECT serial AS _id, name, picture_url FROM event_category WHERE parent_ref = ?";
        if (topFilterSerial > -1) {
            return new SqlCursorLoader(context, sql + " AND top_filter_ref = ? ORDER BY sort_order, name",
                    new String[]{parent, String.valueOf(topFilterSerial)});
        }
        return new SqlCursorLoader(context, sql + " ORDER BY sort_order, name", new String[]{parent});
    }
}
