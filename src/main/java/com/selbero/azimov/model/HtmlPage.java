package com.selbero.azimov.model;

/**
 * HTML contents are not cached: Model still clears the cache when a new database opens.
 */
public class HtmlPage {

    public static void clearCache() {
    }
}
