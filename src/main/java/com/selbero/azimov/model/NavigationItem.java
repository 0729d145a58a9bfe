package com.selbero.azimov.model;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.selbero.azimov.pojo.Nav;
import com.selbero.azimov.util.Log;
import com.selbero.azimov.util.NavUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * One tab of the main navigation (a row of the navigation table).
 */
public class NavigationItem {

    private static final String TAG = "NavigationItem";

    private final String mTitle;
    private final Class<?> mTabClass;
    private final int mSectionSerial;
    private final String mSectionName;
    private final Nav mNav;

    public NavigationItem(int index, int serial, String title, String icon, Class<?> tabClass, String options,
                          int sectionSerial, String sectionName, boolean pinned, String navUrl) {
        mTitle = title;
        mTabClass = tabClass;
        mSectionSerial = sectionSerial;
        mSectionName = sectionName;
        mNav = buildNav(options, navUrl);
    }

    /**
     * The link URL when given, else "/<tab class>"; every option of the row is added as a
     * parameter (without overriding the link URL's own).
     */
    private Nav buildNav(String optionsJson, String navUrl) {
        if (mTabClass == null) {
            return null;
        }
        Nav nav = new Nav(TextUtils.isEmpty(navUrl) ? "/" + mTabClass.getSimpleName() : navUrl);
        if (!TextUtils.isEmpty(optionsJson)) {
            try {
                JSONObject options = new JSONObject(optionsJson);
                Iterator<String> keys = options.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    if (nav.getParam(key) == null && !options.isNull(key)) {
                        nav.setParam(key, options.optString(key));
                    }
                }
            } catch (JSONException e) {
                Log.e(TAG, "invalid options " + optionsJson, e);
            }
        }
        return nav;
    }

    public String getTitle() {
        return mTitle;
    }

    public Class<?> getTabClass() {
        return mTabClass;
    }

    public int getSectionSerial() {
        return mSectionSerial;
    }

    public String getSectionName() {
        return mSectionName;
    }

    public Nav getNav() {
        return mNav;
    }

    /**
     * A new instance of the tab's screen with the tab's Nav in its arguments; null if it can't
     * be made.
     */
    public Fragment getFragment() {
        try {
            Fragment fragment = (Fragment) mTabClass.newInstance();
            Bundle args = new Bundle();
            NavUtil.insertNavToBundle(mNav, args);
            fragment.setArguments(args);
            return fragment;
        } catch (Exception e) {
            Log.e(TAG, "getFragment " + mTabClass, e);
            return null;
        }
    }
}
