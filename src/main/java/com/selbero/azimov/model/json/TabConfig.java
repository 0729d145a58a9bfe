/*
 * Holds tab settings parsed from JSON. FavTab copies each field once in its constructor and uses a
 * default when a key is missing, so its getters only return stored values.
 */
package com.selbero.azimov.model.json;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Tab configuration read from a JSON setting
 */
public class TabConfig {

    /**
     * A favorites tab: {"name": "Events", "table": "event", "style": "fav"|"note"|"friend",
     * "types": ["..."], "max_degree": 1}
     */
    public static class FavTab {
        private final String mName;
        private final String mTable;
        private final String mStyle;
        private final String[] mTypes;
        private final int mMaxDegree;

        /**
         * defaultMaxDegree is used only when "max_degree" is absent or cannot be read as a number.
         */
        public FavTab(JSONObject json, int defaultMaxDegree) {
            mName = json.optString("name", "");
            mTable = json.optString("table", "event");
            mStyle = json.optString("style", "fav");
            JSONArray types = json.optJSONArray("types");
            // A missing or non-array "types" gives an empty array rather than null, so callers can
            // loop over getTypes without a check.
            mTypes = new String[types == null ? 0 : types.length()];
            for (int i = 0; i < mTypes.length; i++) {
                // optString turns an entry that is not a string into its text form.
                mTypes[i] = types.optString(i);
            }
            mMaxDegree = json.optInt("max_degree", defaultMaxDegree);
        }

        public String getName() {
            return mName;
        }

        public String getTable() {
            return mTable;
        }

        public String getStyle() {
            return mStyle;
        }

        public String[] getTypes() {
            return mTypes;
        }

        public int getMaxDegree() {
            return mMaxDegree;
        }
    }
}
