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

    private final int mIndex;
    private final int mSerial;
    private final String mTitle;
    private final String mIcon;
    private final Class<?> mTabClass;
    private final String mOptions;
    private final int mSectionSerial;
    private final String mSectionName;
    private final boolean mPinned;
    private final String mNavUrl;
    private final Nav mNav;

    public NavigationItem(int index, int serial, String title, String icon, Class<?> tabClass, String options,
                          int sectionSerial, String sectionName, boolean pinned, String navUrl) {
        mIndex = index;
        mSerial = serial;
        mTitle = title;
        mIcon = icon;
        mTabClass = tabClass;
        mOptions = options;
        mSectionSerial = sectionSerial;
        mSectionName = sectionName;
        mPinned = pinned;
        mNavUrl = navUrl;
        mNav = buildNav();
    }

    /**
     * The link URL when given, else "/<tab class>"; every option of the row is added as a
     * parameter (without overriding the link URL's own).
     */
    private Nav buildNav() {
        if (mTabClass == null) {
            return null;
        }
        Nav nav = new Nav(TextUtils.isEmpty(mNavUrl) ? "/" + mTabClass.getSimpleName() : mNavUrl);
        if (!TextUtils.isEmpty(mOptions)) {
            try {
                JSONObject options = new JSONObject(mOptions);
                Iterator<String> keys = options.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    if (nav.getParam(key) == null && !options.isNull(key)) {
                        nav.setParam(key, options.optString(key));
                    }
                }
            } catch (JSONException e) {
                Log.e(TAG, "invalid options " + mOptions, e);
            }
        }
        return nav;
    }

    public int getSerial() {
        return mSerial;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getIcon() {
        return mIcon;
    }

    public Class<?> getTabClass() {
        return mTabClass;
    }

    public String getOptions() {
        return mOptions;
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
