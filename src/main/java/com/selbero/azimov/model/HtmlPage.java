package com.selbero.azimov.model;

import java.util.HashMap;
import java.util.Map;

/**
 * HTML contents kept in memory by name, dropped when a new database opens.
 */
public class HtmlPage {

    private static final Map<String, String> sCache = new HashMap<>();

    public static synchronized String get(String name) {
        return sCache.get(name);
    }

    public static synchronized void put(String name, String html) {
        sCache.put(name, html);
    }

    public static synchronized void clearCache() {
        sCache.clear();
    }
}
