/*
 * Builds the ordered list of main navigation tabs from the open database's "navigation" rows for
 * the android device, then answers lookups over that list. The constructor queries the rows,
 * joined to their sections when a "navigation_section" table exists. It drops rows that are
 * restricted, have no target, name no loadable class or yield no Nav, and turns each remaining row
 * into a NavigationItem. getInstance creates the singleton lazily, and resetInstance rebuilds it
 * from the current database. Title lookups first search for a single matching tab and otherwise
 * fall back to Settings strings.
 */
package com.selbero.azimov.model;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.selbero.azimov.Controller;
import com.selbero.azimov.R;
import com.selbero.azimov.Settings;
import com.selbero.azimov.fragments.ActionLinks_Fragment;
import com.selbero.azimov.fragments.Discover_Fragment;
import com.selbero.azimov.fragments.FeedbackList_Activity_Fragment;
import com.selbero.azimov.fragments.IndexCategoryList_Activity_Fragment;
import com.selbero.azimov.fragments.IndexList_Fragment;
import com.selbero.azimov.fragments.Matches_Fragment;
import com.selbero.azimov.fragments.MyProfile_Fragment;
import com.selbero.azimov.fragments.Schedule_Pager_Fragment;
import com.selbero.azimov.fragments.WebView_Fragment;
import com.selbero.azimov.game.Game_Fragment;
import com.selbero.azimov.pojo.Nav;
import com.selbero.azimov.services.Restrictions;
import com.selbero.azimov.util.Log;
import com.selbero.azimov.util.Projection;
import com.selbero.azimov.util.SqliteDB;
import com.selbero.azimov.util.Util;
import com.selbero.instagram.view.InstagramGallery_Fragment;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.sqlcipher.database.SQLiteQueryBuilder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * NavigationTabs - the main navigation tabs for the app.
 */
public class NavigationTabs {

    private static final String TAG = "com.selbero.azimov.model.NavigationTabs";

    /**
     * Shared singleton; getInstance and resetInstance both assign it while holding the class lock.
     */
    private static NavigationTabs instance;

    /**
     * Tabs in query order. Each item's index equals its position here, because tabIndex grows only
     * when an item is added.
     */
    private ArrayList<NavigationItem> tabs = new ArrayList<>();

    /**
     * Maps old names, already carrying the "_Fragment" suffix the constructor appends, to current
     * class names. Most values are simple names, but the Game and Matches entries are fully
     * qualified; both forms go to Util.getClassFromString.
     */
    private final Map<String, String> mOldClassNameLookup = new HashMap<>();

    /**
     * Each returned row passes through the filters below in order, and a skipped row never uses up
     * a tab index.
     */
    private NavigationTabs(Context context) {

        // lookup for old class names mapped to their current classes
        mOldClassNameLookup.put("Events_ListToday_Activity_Fragment", Schedule_Pager_Fragment.class.getSimpleName());
        mOldClassNameLookup.put("Discover_Activity_Fragment", Discover_Fragment.class.getSimpleName());
        mOldClassNameLookup.put("MyProfile_Activity_Fragment", MyProfile_Fragment.class.getSimpleName());
        mOldClassNameLookup.put("ActionLinks_Activity_Fragment", ActionLinks_Fragment.class.getSimpleName());
        mOldClassNameLookup.put("WebView_Activity_Fragment", WebView_Fragment.class.getSimpleName());
        mOldClassNameLookup.put("InstagramGallery_Activity_Fragment", InstagramGallery_Fragment.class.getSimpleName());
        mOldClassNameLookup.put("Game_Activity_Fragment", Game_Fragment.class.getName());
        mOldClassNameLookup.put("AttendeeList_Activity_Fragment", Matches_Fragment.class.getName());
        mOldClassNameLookup.put("IndexList_Activity_Fragment", IndexList_Fragment.class.getSimpleName());
        mOldClassNameLookup.put("EventTypeCategoryList_Activity_Fragment", IndexCategoryList_Activity_Fragment.class.getSimpleName());

        // get db
        try {

            // prepare query
            SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
            SqliteDB db = Database.getDB(context);

            Cursor cursor;

            // With a section table, rows come ordered by section sort order, then section serial,
            // then the tab's own sort order. The LEFT JOIN keeps tabs whose section is missing or
            // is not an android section.
            if (SqliteDB.tableExists(db, "navigation_section")) {
                // build
                sqLiteQueryBuilder.setTables(String.format("%s AS n LEFT JOIN %s AS s ON %s = %s AND %s = 'android' COLLATE NOCASE",
                        "navigation", "navigation_section",
                        "n.navigation_section_ref", "s.serial",
                        "s.device"));

                // create projection for the nav+section
                Projection projection = new Projection(
                        "n.serial AS n_serial",
                        "s.serial AS s_serial",
                        "title",
                        "icon",
                        "classname",
                        "options",
                        "name",
                        "pinned"
                );

                // extra column
                if (SqliteDB.fieldExists(db, "navigation", "link_url")) {
                    // Optional columns are selected only when the schema has them; the parse loop
                    // finds them with getColumnIndex, which gives -1 for an absent column.
                    projection.addColumn("link_url");
                }

                // check for restrictions of the entire tabs
                if (SqliteDB.fieldExists(db, "navigation", "access_restriction")) {
                    projection.addColumn("access_restriction");
                }

                // query
                cursor = sqLiteQueryBuilder.query(
                        db.getSQLiteDatabase(),
                        projection.columnsSqlArray(),
                        "n.device = 'android' COLLATE NOCASE",
                        null,
                        null,
                        null,
                        "s.sort_order, s.serial, n.sort_order");

            } else {

                // build
                sqLiteQueryBuilder.setTables("navigation");

                // create projection for the nav only, with placeholder section columns
                Projection projection = new Projection(
                        "serial AS n_serial",
                        "'1' AS s_serial",
                        "title",
                        "icon",
                        "classname",
                        "options",
                        "'' AS name",
                        "'0' AS pinned");

                // check for restrictions of the entire tabs
                if (SqliteDB.fieldExists(db, "navigation", "access_restriction")) {
                    // On this path the placeholder columns give every row s_serial 1, an empty
                    // name and pinned 0, so the parse loop reads the same column names on both
                    // paths. link_url is never selected here, so navUrl stays null.
                    projection.addColumn("access_restriction");
                }

                // query
                cursor = sqLiteQueryBuilder.query(
                        db.getSQLiteDatabase(),
                        projection.columnsSqlArray(),
                        "device = 'android' COLLATE NOCASE",
                        null,
                        null,
                        null,
                        "sort_order");

            }

            IndexCategory.hasCategory();

            EventCategory.isEmpty(context);

            // navigation tab index
            int tabIndex = 0;

            // now parse the results
            while (cursor.moveToNext()) {

                // prepare an options map using json decoder
                JSONObject options = null;

                // get options
                String optionsJSON = cursor.getString(cursor.getColumnIndexOrThrow("options"));
                // Invalid JSON is logged and leaves options null; the row is still processed, just
                // without an options-based restriction.
                if (!TextUtils.isEmpty(optionsJSON)) {
                    // init
                    try {
                        options = new JSONObject(optionsJSON);
                    } catch (JSONException e) {
                        Log.e(TAG, "NavigationTabs", e);
                    }
                }

                // check access restriction
                String accessRestriction = null;
                int idx = cursor.getColumnIndex("access_restriction");
                // A value in this column takes precedence; the "access_restriction" key in options
                // is read only when the column is absent or empty.
                if (idx >= 0) accessRestriction = cursor.getString(idx);

                // get class name
                String className = cursor.getString(cursor.getColumnIndexOrThrow("classname"));

                // check for a link URL override
                String navUrl = null;
                int idxLinkUrl = cursor.getColumnIndex("link_url");
                if (idxLinkUrl >= 0) {
                    // get it
                    navUrl = cursor.getString(idxLinkUrl);
                    // A non-empty link URL replaces the class name from the row with the one
                    // resolved by Nav; a malformed one leaves out this row only.
                    if (!TextUtils.isEmpty(navUrl)) {
                        // overwrite class name
                        Nav nav;
                        try {
                            nav = new Nav(URI.create(navUrl));
                        } catch (IllegalArgumentException e) {
                            Log.e(TAG, "Invalid link url: " + navUrl, e);
                            continue;
                        }
                        // A class name taken from Nav still goes through the suffix step and the
                        // old-name lookup below.
                        className = nav.getClassName();
                    }
                }

                // check access restrictions
                if (TextUtils.isEmpty(accessRestriction) && options != null) {
                    // check options for restriction
                    accessRestriction = options.optString("access_restriction");
                }
                // A row whose restriction Restrictions rejects is dropped before any class lookup
                // takes place.
                if (!TextUtils.isEmpty(accessRestriction)) {
                    // check if allowed
                    if (!Restrictions.getInstance().isAllowed(context, accessRestriction)) {
                        // skip as we don't have rights
                        continue;
                    }
                }

                // now we check if we have anything on this
                if (TextUtils.isEmpty(className) && TextUtils.isEmpty(navUrl)) {
                    // skip nothing to display
                    continue;
                }

                // check for old fragment type
                if (!TextUtils.isEmpty(className) && !className.endsWith("_Fragment")) {
                    // make sure the class name is valid - this handles
                    // updates while old apps exists
                    className = className + "_Fragment";
                }

                // check if it is one of the old entries
                String replaceClassName = mOldClassNameLookup.get(className);
                // Example: a row naming "Events_ListToday_Activity" becomes
                // "Events_ListToday_Activity_Fragment" in the step above and is replaced here by
                // "Schedule_Pager_Fragment". Names not in the map are kept.
                if (!TextUtils.isEmpty(replaceClassName)) {
                    // overwrite with the current class name
                    className = replaceClassName;
                }

                // do we have the class
                Class<?> tabClass = Util.getClassFromString(className);
                // A row whose class name does not resolve to a class is dropped without using a
                // tab index.
                if (tabClass != null) {

                    // have fragment, so add this as a tab
                    NavigationItem tabItem = new NavigationItem(
                            tabIndex,
                            cursor.getInt(cursor.getColumnIndexOrThrow("n_serial")),
                            cursor.getString(cursor.getColumnIndexOrThrow("title")),
                            cursor.getString(cursor.getColumnIndexOrThrow("icon")),
                            tabClass,
                            optionsJSON,
                            cursor.getInt(cursor.getColumnIndexOrThrow("s_serial")),
                            cursor.getString(cursor.getColumnIndexOrThrow("name")),
                            cursor.getInt(cursor.getColumnIndexOrThrow("pinned")) == 1,
                            navUrl
                    );

                    // check
                    if (tabItem.getNav() != null) {
                        // only add if we have a valid nav
                        tabs.add(tabItem);

                        // increment index
                        tabIndex++;
                    }
                }
            }

            // close
            cursor.close();

        } catch (Exception e) {
            // Any other exception stops parsing, and tabs keeps only the rows added before it.
            Log.e(TAG, "Error during navigation tabs setup", e);
        }
    }

    /**
     * Lazily builds the singleton with the application context. Later calls return the same
     * instance, whatever context they pass, until resetInstance replaces it.
     */
    public static synchronized NavigationTabs getInstance(Context context) {
        if (instance == null) {
            // create
            instance = new NavigationTabs(context.getApplicationContext());
        }

        return instance;
    }

    /**
     * Reset the instance.
     */
    public static synchronized void resetInstance() {
        // we use the controller here
        instance = new NavigationTabs(Controller.getContext());
    }

    /**
     * Returns the position of the last tab whose title equals the given one, because the loop does
     * not stop at the first match. Gives -1 for a null or empty title or when nothing matches.
     */
    public int getIndexByTitle(String title) {
        int result = -1;

        if (!TextUtils.isEmpty(title)) {

            for(int i = 0; i < tabs.size(); i++) {

                if (title.equals(tabs.get(i).getTitle())) {

                    result = i;

                }
            }

        }

        return result;
    }

    /**
     * Returns the list the singleton itself holds, not a copy, so a caller's changes show up in
     * every later lookup.
     */
    public ArrayList<NavigationItem> getTabs() {
        return tabs;
    }

    public String getTitle(String className) {
        String title = "";

        if (!TextUtils.isEmpty(className)) {
            int dotIndex = className.lastIndexOf(".");

            // Strips the package: "com.selbero.azimov.fragments.Schedule_Pager_Fragment"
            // becomes "Schedule_Pager_Fragment", which then takes the "Events" path. A leading dot
            // is kept because the index must be above 0.
            if (dotIndex > 0) {
                className = className.substring(dotIndex + 1);
            }

            // The keywords are checked in this order, so a name containing both "Index" and
            // "Events" is treated as Index. For example "Discover_Fragment" matches none of them
            // and calls getTitle("", "Discover_Fragment").
            if (className.contains("Index")) {
                title = getTitle("Index", className);
            } else if (className.contains("Events") || className.contains("Schedule")) {
                title = getTitle("Events", className);
            } else if (className.contains("Attendee")) {
                title = getTitle("Attendee", className);
            } else if (className.contains("Venue")) {
                title = getTitle("Venue", className);
            } else {
                title = getTitle("", className);
            }
        }
        return title;
    }

    /**
     * Passes an empty class name. A keyword outside Index, Event, Attendee and Venue therefore
     * returns "" unless exactly one tab matches it.
     */
    public String getTitleByKeyWord(String keyWord) {
        return getTitle(keyWord, "");
    }

    /**
     * Counts tabs whose class name contains the keyword and whose Nav has a category, a negative
     * top filter and is not logout. A tab title is used only when exactly one such tab exists;
     * with none, or two or more (the loop stops at the second), the Settings fallbacks below
     * decide. getNav() is not null-checked here because the constructor adds an item only after
     * its getNav() returned non-null.
     */
    private String getTitle(String keyWord, String classShortName) {
        String title = "";
        if (!TextUtils.isEmpty(keyWord)) {
            boolean dup = false;
            int cnt = 0;

            for (NavigationItem tab : tabs) {
                // only match tabs with a category, no top filter and not logout
                if (tab.getTabClass().getName().contains(keyWord)
                        && !TextUtils.isEmpty(tab.getNav().getCategory())
                        && tab.getNav().getTopFilter() < 0 && !tab.getNav().isLogout()) {
                    title = tab.getTitle();
                    cnt++;
                    if (cnt > 1) {
                        dup = true;
                        break;
                    }
                }
            }

            if (!dup && cnt != 0) {
                return title;
            }

            // Keys come from the lower-cased keyword: "Events" gives "SEMANTICS_page_title_events"
            // with the schedule string as default, and it reaches this branch because it contains
            // "Event".
            if (keyWord.contains("Index")) {
                title = Settings.getString("SEMANTICS_page_title_" + keyWord.toLowerCase(Locale.US),
                        Controller.getContext().getString(R.string.speakers));
            } else if (keyWord.contains("Event")) {
                title = Settings.getString("SEMANTICS_page_title_" + keyWord.toLowerCase(Locale.US),
                        Controller.getContext().getString(R.string.schedule));
            } else if (keyWord.contains("Attendee")) {
                title = Settings.getString("SEMANTICS_page_title_" + keyWord.toLowerCase(Locale.US),
                        Controller.getContext().getString(R.string.attendees));
            } else if (keyWord.contains("Venue")) {
                title = Settings.getString("SEMANTICS_page_title_" + keyWord.toLowerCase(Locale.US),
                        Controller.getContext().getString(R.string.venues));
            } else {
                // An unknown keyword falls back to the per-class settings key, for example
                // "com.selbero.azimov.Discover_Fragment", and an empty class name yields "".
                if (TextUtils.isEmpty(classShortName)) {
                    return "";
                }

                if (Controller.getContext() == null) {
                    return "";
                }

                title = Settings.getString("com.selbero.azimov." + classShortName, "");
            }
        } else {

            // Reached when getTitle(String) matched no keyword. It looks up the per-class setting,
            // returning "" for an empty class name or when Controller has no context.
            if (TextUtils.isEmpty(classShortName)) {
                return "";
            }

            if (Controller.getContext() == null) {
                return "";
            }

            title = Settings.getString("com.selbero.azimov." + classShortName, "");

        }
        return title;
    }

    /**
     * Returns null, not "", for an index outside the list.
     */
    public String getTitle(int index) {
        if (index >= 0 && index < tabs.size()) {
            return tabs.get(index).getTitle();
        } else {
            return null;
        }
    }

    /**
     * Picks the first tab whose Nav is marked as the default selection, else the first tab. With
     * an empty list, tabs.get(0) throws IndexOutOfBoundsException, so callers need at least one
     * tab.
     */
    public Fragment getFirstFragment() {
        // check if we have a selected tab
        for (NavigationItem navItem : tabs) {

            if (navItem.getNav().isDefaultSelection()) {

                return navItem.getFragment();

            }
        }

        // fallback
        return tabs.get(0).getFragment();

    }

    /**
     * Same choice as getFirstFragment, but it checks each Nav for null and returns the Nav itself;
     * the empty-list precondition is the same.
     */
    public Nav getFirstNav() {
        // check if we have a selected tab
        for (NavigationItem navItem : tabs) {

            Nav nav = navItem.getNav();

            if (nav != null && nav.isDefaultSelection()) {

                return nav;

            }
        }

        // fallback
        return tabs.get(0).getNav();

    }

    /**
     * Returns true in case the feedback list fragment is present.
     */
    public boolean hasFeedbackList() {

        return hasClass(FeedbackList_Activity_Fragment.class);

    }

    /**
     * Uses isAssignableFrom, so a tab whose class is the given class or a subclass of it counts;
     * hasFeedbackList uses this for FeedbackList_Activity_Fragment.
     */
    public boolean hasClass(Class<?> clazz) {

        for (NavigationItem navItem : getTabs()) {

            if (clazz.isAssignableFrom(navItem.getTabClass())) {

                return true;
            }
        }

        return false;

    }
}
