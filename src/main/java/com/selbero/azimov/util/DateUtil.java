package com.selbero.azimov.util;

import android.text.TextUtils;

import com.selbero.azimov.Settings;

import java.util.TimeZone;

/**
 * Date helpers; event times are shown in the event's time zone (setting CONFIG_timezone).
 */
public class DateUtil {

    private static volatile TimeZone sTimeZone;

    /**
     * Re-reads the event time zone from the settings (after a database is opened).
     */
    public static void refreshTimeZoneCache() {
        String id = Settings.getString("CONFIG_timezone");
        sTimeZone = TextUtils.isEmpty(id) ? TimeZone.getDefault() : TimeZone.getTimeZone(id);
    }

    public static TimeZone getTimeZone() {
        if (sTimeZone == null) {
            refreshTimeZoneCache();
        }
        return sTimeZone;
    }

    public static long getMinutesFromMilliseconds(long ms) {
        return ms / 60000L;
    }
}
