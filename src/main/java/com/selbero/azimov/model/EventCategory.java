package com.selbero.azimov.model;

import android.content.Context;
import android.text.TextUtils;

import com.selbero.azimov.util.SqlCursorLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of table event_category.
 */
public class EventCategory extends Category {

    public static final String TABLE = "event_category";

    public EventCategory(long serial) {
        super(TABLE, serial);
    }

    public static boolean isEmpty(Context context) {
        return DataObject.isTableEmpty(context, TABLE);
    }

    /**
     * The sub-categories of a category (the top-level ones for -1), of a top filter (any for -1),
     * whose name contains searchString when given. Columns: _id, name, picture_url, parent_ref,
     * top_filter_ref, color, child_count. With addAllOption the first row is an "All" row with
     * _id -1. orderBy defaults to sort_order, name.
     */
    public static SqlCursorLoader getEventCategoriesCursorLoaderForList(Context context, int topFilterSerial,
            long categorySerial, String searchString, boolean addAllOption, String orderBy) {
        List<String> args = new ArrayList<String>();
        StringBuilder where = new StringBuilder();
        where.append("c.parent_ref = ?");
        args.add(String.valueOf(categorySerial < 0 ? 0 : categorySerial));
        if (topFilterSerial > -1) {
            where.append(" AND c.top_filter_ref = ?");
            args.add(String.valueOf(topFilterSerial));
        }
        if (!TextUtils.isEmpty(searchString)) {
            where.append(" AND c.name LIKE ?");
            args.add("%" + searchString + "%");
        }
        String select = "SELECT c.serial AS _id, c.name AS name, c.picture_url AS picture_url, c.parent_ref AS parent_ref,"
                + " c.top_filter_ref AS top_filter_ref, c.color AS color,"
                + " (SELECT COUNT(*) FROM event_category s WHERE s.parent_ref = c.serial) AS child_count,"
                + " 1 AS list_group, c.sort_order AS sort_order"
                + " FROM event_category c WHERE " + where;
        String sql;
        if (addAllOption) {
            sql = "SELECT -1 AS _id, 'All' AS name, NULL AS picture_url, ? AS parent_ref, NULL AS top_filter_ref,"
                    + " NULL AS color, 0 AS child_count, 0 AS list_group, 0 AS sort_order"
                    + " UNION ALL " + select;
            args.add(0, String.valueOf(categorySerial < 0 ? 0 : categorySerial));
            sql += " ORDER BY list_group, " + (TextUtils.isEmpty(orderBy) ? "sort_order, name" : orderBy);
        } else {
            sql = select + " ORDER BY " + (TextUtils.isEmpty(orderBy) ? "c.sort_order, c.name" : orderBy);
        }
        return new SqlCursorLoader(context, sql, args.toArray(new String[args.size()]));
    }
}
