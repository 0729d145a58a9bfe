package com.selbero.azimov.util;

import com.selbero.azimov.pojo.Nav;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the analytics service (Google Analytics): events and page views are written to
 * the log and kept in memory for the running app; nothing is sent anywhere.
 */
public class Analytics {

    private static final String TAG = "Analytics";

    private static Analytics sInstance;

    private final List<String> mTracked = new ArrayList<>();

    public static synchronized Analytics getInstance() {
        if (sInstance == null) {
            sInstance = new Analytics();
        }
        return sInstance;
    }

    /**
     * Drops the instance (and what it tracked); the next getInstance() makes a new one.
     */
    public synchronized void clearInstance() {
        synchronized (Analytics.class) {
            if (sInstance == this) {
                sInstance = null;
            }
        }
    }

    public synchronized void trackEvent(String category, String action, String label) {
        String entry = category + " | " + action + " | " + label;
        mTracked.add(entry);
        Log.i(TAG, "event: " + entry);
    }

    /**
     * An event in the category of the screen's Nav path.
     */
    public void trackEvent(Nav nav, String action, String label) {
        trackEvent(nav != null ? nav.getPath() : "", action, label);
    }

    public synchronized void trackPageView(String page) {
        mTracked.add("page | " + page);
        Log.i(TAG, "page: " + page);
    }

    /**
     * What was tracked so far, as "category | action | label" or "page | path".
     */
    public synchronized List<String> getTracked() {
        return new ArrayList<>(mTracked);
    }
}
