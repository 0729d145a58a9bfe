package com.selbero.azimov.util;

/**
 * Date helpers.
 */
public class DateUtil {

    /**
     * Called after a database is opened; no time zone is cached.
     */
    public static void refreshTimeZoneCache() {
    }

    public static long getMinutesFromMilliseconds(long ms) {
        return ms / 60000L;
    }
}
