package com.selbero.azimov.model;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.selbero.azimov.util.SqlCursorLoader;

/**
 * Rows of table action_link (links of a page, by section of action_link_section). A link's url is
 * an in-app Nav path ("/...") or a web address. Refs left empty mean 0 (top level, default page,
 * no section).
 */
public class ActionLink extends DataObject {

    public static final String TABLE = "action_link";

    public ActionLink(long serial) {
        super(serial);
    }

    @Override
    public String getTableName() {
        return TABLE;
    }

    public String url() {
        return getString("url");
    }

    private static String ref(String ref) {
        return (TextUtils.isEmpty(ref) || "null".equals(ref)) ? "0" : ref;
    }

    /**
     * The sections that hold links of the page: column 0 the section ref ("0" for the unsectioned
     * links), column 1 its name.
     */
    public static Cursor getSectionsCursor(Context context, String parentRef, String navigationPageRef) {
        return Database.getDB(context).query(
                "SELECT l.section_ref AS section_ref, s.name AS name, MIN(IFNULL(s.sort_order, 0)) AS sort"
                        + " FROM action_link l LEFT JOIN action_link_section s ON s.serial = l.section_ref"
                        + " WHERE l.parent_ref = ? AND l.navigation_page_ref = ?"
                        + " GROUP BY l.section_ref ORDER BY l.section_ref != 0, sort, l.section_ref",
                ref(parentRef), ref(navigationPageRef));
    }

    /**
     * The links of a section of the page: columns _id, name, subtitle, url, picture_url.
     */
    public static SqlCursorLoader getLinksCursorLoader(Context context, String sectionRef, String parentRef, String navigationPageRef) {
        return new SqlCursorLoader(context,
                "SELECT serial AS _id, name, subtitle, url, picture_url FROM action_link"
                        + " WHERE section_ref = ? AND parent_ref = ? AND navigation_page_ref = ?"
                        + " ORDER BY sort_order, serial",
                new String[]{ref(sectionRef), ref(parentRef), ref(navigationPageRef)});
    }
}
