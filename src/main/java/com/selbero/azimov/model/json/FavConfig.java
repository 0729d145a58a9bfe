/*
 * Builds the list of favorites tabs and caches it in a static field until resetInstance: for each
 * key from Favorites_Activity_Fragment.getTabs it reads the JSON setting
 * CONFIG_favorites_tab_<key> and parses it into a TabConfig.FavTab. Keys with no setting or
 * invalid JSON are skipped. Position lookups can be narrowed to a comma list of tables, and
 * isTypeFavoritable maps the old table name event_type to idx before comparing.
 */
package com.selbero.azimov.model.json;

import android.text.TextUtils;

import com.selbero.azimov.Settings;
import com.selbero.azimov.fragments.Favorites_Activity_Fragment;
import com.selbero.azimov.pojo.RankingFavorite;
import com.selbero.azimov.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Favorites configuration: the tabs named by CONFIG_favorites_tabs (comma list of keys), each
 * described by the JSON setting CONFIG_favorites_tab_<key>.
 */
public class FavConfig {

    private static final String TAG = FavConfig.class.getName();
    private static FavConfig sInstance;

    private final List<TabConfig.FavTab> mTabs = new ArrayList<TabConfig.FavTab>();

    private FavConfig() {
        // Read once and shared by every tab built in this pass.
        int maxDegree = RankingFavorite.getMaxFavoriteDegree();
        for (String key : Favorites_Activity_Fragment.getTabs()) {
            String json = Settings.getString("CONFIG_favorites_tab_" + key.trim());
            if (json == null)
                continue;
            try {
                mTabs.add(new TabConfig.FavTab(new JSONObject(json), maxDegree));
            } catch (JSONException e) {
                Log.e(TAG, "bad favorites tab " + key, e);
            }
        }
    }

    /**
     * Null when no favorites tab is configured
     */
    public static synchronized FavConfig getInstance() {
        if (sInstance == null) {
            FavConfig config = new FavConfig();
            // An empty config is not cached, so each later call rebuilds it and returns null until
            // some tab is configured.
            if (config.mTabs.isEmpty())
                return null;
            sInstance = config;
        }
        return sInstance;
    }

    public static synchronized void resetInstance() {
        sInstance = null;
    }

    /**
     * Data table of a tab table ("event_type" is the old name of the index table)
     */
    public static String getDataTable(String tabTable) {
        return "event_type".equalsIgnoreCase(tabTable) ? "idx" : tabTable;
    }

    private List<TabConfig.FavTab> getTabs(String objectTypes) {
        if (TextUtils.isEmpty(objectTypes))
            return mTabs;
        // The list is split on commas without trimming and matched exactly against each tab's
        // table, so in "venue, idx" the second entry is " idx" with its space.
        List<String> types = Arrays.asList(objectTypes.split(","));
        List<TabConfig.FavTab> tabs = new ArrayList<TabConfig.FavTab>();
        for (TabConfig.FavTab tab : mTabs) {
            if (types.contains(tab.getTable()))
                tabs.add(tab);
        }
        return tabs;
    }

    public TabConfig.FavTab getTabAt(int position) {
        return getTabAt(position, null);
    }

    public TabConfig.FavTab getTabAt(int position, String objectTypes) {
        // Positions index the filtered list; a position outside it throws
        // IndexOutOfBoundsException.
        return getTabs(objectTypes).get(position);
    }

    public String getTabNameAt(int position, String objectTypes) {
        return getTabAt(position, objectTypes).getName();
    }

    public int getNumOfTabs(String objectTypes) {
        return getTabs(objectTypes).size();
    }

    /**
     * A type is favoritable when a "fav" tab lists its table
     */
    public boolean isTypeFavoritable(String type) {
        for (TabConfig.FavTab tab : mTabs) {
            // Comparison ignores case and uses the data table, so a fav tab on event_type makes
            // "idx" favoritable.
            if ("fav".equals(tab.getStyle()) && getDataTable(tab.getTable()).equalsIgnoreCase(type))
                return true;
        }
        return false;
    }
}
