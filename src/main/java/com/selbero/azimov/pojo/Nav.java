/*
 * Parses a navigation string, android Uri or java URI into a decoded path and an ordered map of
 * query parameters, and can build a Uri from them again. The first path segment picks the screen:
 * a fixed alias table maps some segments to fragment classes, and any other segment is looked up
 * as a class name. getFragment creates that screen and puts this Nav in its arguments. Typed
 * getters read parameters with defaults, and objType with obj find the data object that a details
 * path points to.
 */
package com.selbero.azimov.pojo;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.util.MathUtil;
import com.selbero.azimov.util.NavUtil;
import com.selbero.azimov.util.Util;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A navigation target: a path naming the screen and query parameters for it,
 * e.g. "/event?serial=3" or "/EventList_Activity_Fragment?category=2".
 */
public class Nav {

    public static final String PARAM_SERIAL = "serial";
    public static final String PARAM_CATEGORY = "category";
    public static final String PARAM_TOP_FILTER = "top_filter";
    public static final String PARAM_REGION = "region";
    public static final String PARAM_LOGOUT = "logout";
    public static final String PARAM_DEFAULT_SELECTION = "default_selection";
    public static final String PARAM_SELECTED_TAB = "selected_tab";
    public static final String PARAM_FILTERS = "filters";
    public static final String PARAM_PARENT_REF = "parent_ref";
    public static final String PARAM_NAVIGATION_PAGE_REF = "navigation_page_ref";
    public static final String PARAM_HIDE_CELL_IMAGE = "hide_cell_image";
    public static final String PARAM_TYPE = "obj_type";

    private static final String DETAILS_CLASS = "com.selbero.azimov.fragments.Details_Fragment";

    // fixed paths and the screens they open
    private static final Map<String, String> ALIASES = new HashMap<>();

    static {
        ALIASES.put("leaderboard", "com.selbero.azimov.game.GameLeaderBoard_F");
        ALIASES.put("game_rules", "com.selbero.azimov.game.GameRules_F");
        ALIASES.put("tags_selection", "com.selbero.azimov.fragments.TagsSelection_Fragment");
        ALIASES.put("venue_categories", "com.selbero.azimov.fragments.VenueCategoryList_Fragment");
        ALIASES.put("venues", "com.selbero.azimov.fragments.VenueList_Fragment");
        ALIASES.put("friend_schedule", "com.selbero.azimov.fragments.MyFriendSchedule_Fragment");
        ALIASES.put("tag", "com.selbero.azimov.fragments.TagList_Fragment");
        // All four data tables open the same details screen. objType relies on this to treat these
        // segments as object types.
        ALIASES.put("event", DETAILS_CLASS);
        ALIASES.put("venue", DETAILS_CLASS);
        ALIASES.put("attendee", DETAILS_CLASS);
        ALIASES.put("idx", DETAILS_CLASS);
    }

    private String mPath;

    /**
     * Insertion order is kept, so toUri writes parameters in the order they were parsed or set. A
     * repeated key keeps its last value but stays at its first position.
     */
    private final LinkedHashMap<String, String> mParams = new LinkedHashMap<>();

    public Nav(String nav) {
        parse(nav);
    }

    public Nav(URI uri) {
        this(uri.toString());
    }

    public Nav(Uri uri) {
        this(uri.toString());
    }

    private void parse(String nav) {
        String s = nav == null ? "" : nav.trim();

        // drop a fragment part
        int hash = s.indexOf('#');
        if (hash >= 0) {
            s = s.substring(0, hash);
        }

        // a scheme, e.g. "azimov://event?serial=3", makes the host the first path segment
        int scheme = s.indexOf("://");
        if (scheme >= 0) {
            s = "/" + s.substring(scheme + 3);
        }

        String query = null;
        int q = s.indexOf('?');
        if (q >= 0) {
            // Only the first '?' splits the string. Any later '?' stays in the query and so ends
            // up in a parameter value.
            query = s.substring(q + 1);
            s = s.substring(0, q);
        }

        if (!s.startsWith("/")) {
            s = "/" + s;
        }
        mPath = decode(s);

        if (!TextUtils.isEmpty(query)) {
            for (String pair : query.split("&")) {
                // Empty pairs from "&&" or a trailing '&' are skipped. A pair without '=' becomes
                // a key with an empty value, so "a&b=2" gives a="" and b="2".
                if (pair.length() == 0) {
                    continue;
                }
                int eq = pair.indexOf('=');
                if (eq >= 0) {
                    // Only the first '=' splits the pair, so "f=a=b" gives key f and value "a=b".
                    mParams.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                } else {
                    mParams.put(decode(pair), "");
                }
            }
        }
    }

    private static String decode(String s) {
        try {
            // Plus signs are escaped first so that decoding keeps them as '+' instead of turning
            // them into spaces. A malformed escape such as "%zz" makes URLDecoder throw, and the
            // raw text is returned.
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    public Uri toUri() {
        // Uri.Builder encodes the path and values again, so a value "a b" is written as "a%20b"
        // rather than as the text that was parsed.
        Uri.Builder builder = new Uri.Builder().path(mPath);
        for (Map.Entry<String, String> entry : mParams.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }

    @Override
    public String toString() {
        return toUri().toString();
    }

    public String getPath() {
        return mPath;
    }

    /**
     * The first path segment, e.g. "event" for "/event/x?serial=3".
     */
    private String firstSegment() {
        // For "/event/x?serial=3", parse has already removed the query, so p is "event/x" and the
        // result is "event". The path "/" gives an empty segment.
        String p = mPath.startsWith("/") ? mPath.substring(1) : mPath;
        int slash = p.indexOf('/');
        return slash >= 0 ? p.substring(0, slash) : p;
    }

    /**
     * The full class name of the screen, or null when none is found.
     */
    public String getClassName() {
        String segment = firstSegment();
        String alias = ALIASES.get(segment);
        if (alias != null) {
            return alias;
        }
        // A segment with no alias is treated as a class name, for example
        // "/EventList_Activity_Fragment". The result is null when that lookup returns null.
        Class<?> cls = Util.getClassFromString(segment);
        return cls != null ? cls.getName() : null;
    }

    /**
     * A new instance of the screen, with this Nav in its arguments; null when there is no screen.
     */
    public Fragment getFragment() {
        String className = getClassName();
        if (className == null) {
            return null;
        }
        Fragment fragment = Util.getFragmentFromString(className, null);
        if (fragment != null) {
            Bundle args = new Bundle();
            NavUtil.insertNavToBundle(this, args);
            fragment.setArguments(args);
        }
        return fragment;
    }

    public String getParam(String name) {
        return mParams.get(name);
    }

    public void setParam(String name, String value) {
        // A null value removes the key instead of storing null. A key given in the query without a
        // value is stored as "".
        if (value == null) {
            mParams.remove(name);
        } else {
            mParams.put(name, value);
        }
    }

    private int getIntParam(String name, int def) {
        return MathUtil.parseInteger(mParams.get(name), def);
    }

    private boolean getBooleanParam(String name) {
        String value = mParams.get(name);
        // Only "1" or "true" in any letter case count as true. A missing key, "", "0" and "yes"
        // are all false.
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    public String getSerial() {
        return mParams.get(PARAM_SERIAL);
    }

    public void setSerial(String serial) {
        setParam(PARAM_SERIAL, serial);
    }

    public String getCategory() {
        return mParams.get(PARAM_CATEGORY);
    }

    public void setCategory(String category) {
        setParam(PARAM_CATEGORY, category);
    }

    public int getTopFilter() {
        return getIntParam(PARAM_TOP_FILTER, -1);
    }

    public int getRegion() {
        return getIntParam(PARAM_REGION, -1);
    }

    public boolean isLogout() {
        return getBooleanParam(PARAM_LOGOUT);
    }

    public boolean isDefaultSelection() {
        return getBooleanParam(PARAM_DEFAULT_SELECTION);
    }

    public int getSelectedTab() {
        return getIntParam(PARAM_SELECTED_TAB, -1);
    }

    public void setSelectedTab(int tab) {
        setParam(PARAM_SELECTED_TAB, String.valueOf(tab));
    }

    public void setFilters(String filters) {
        setParam(PARAM_FILTERS, filters);
    }

    /**
     * "0" when not given.
     */
    public String getParentRef() {
        String value = mParams.get(PARAM_PARENT_REF);
        // An empty value, as from "?parent_ref" or "parent_ref=", also yields "0".
        return TextUtils.isEmpty(value) ? "0" : value;
    }

    /**
     * "0" (the default page) when not given.
     */
    public String getNavigationPageRef() {
        String value = mParams.get(PARAM_NAVIGATION_PAGE_REF);
        return TextUtils.isEmpty(value) ? "0" : value;
    }

    public boolean getHideCellImage() {
        return getBooleanParam(PARAM_HIDE_CELL_IMAGE);
    }

    /**
     * The object type: the "obj_type" parameter, else the table of a details path (event, venue,
     * attendee, idx), else null.
     */
    public String objType() {
        String type = mParams.get(PARAM_TYPE);
        if (!TextUtils.isEmpty(type)) {
            return type;
        }
        String segment = firstSegment();
        // A segment counts as a type only when its alias is the details screen. So
        // "/venue?serial=3" gives "venue", while "/venues" gives null.
        if (DETAILS_CLASS.equals(ALIASES.get(segment))) {
            return segment;
        }
        return null;
    }

    /**
     * The data object this Nav points to, or null.
     */
    public DataObject obj() {
        String type = objType();
        // A missing serial defaults to -1, which, like any negative serial, yields null. For
        // example, "/event" alone gives no object.
        int serial = getIntParam(PARAM_SERIAL, -1);
        if (TextUtils.isEmpty(type) || serial < 0) {
            return null;
        }
        return DataObject.create(type, serial);
    }
}
