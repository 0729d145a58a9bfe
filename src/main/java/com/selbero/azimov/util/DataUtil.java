package com.selbero.azimov.util;

/**
 * Data helpers.
 */
public class DataUtil {

    /**
     * True for null, empty or blank text.
     */
    public static boolean isStringEmpty(String value) {
        return value == null || value.trim().length() == 0;
    }
}
