/*
 * Parses integers and doubles from strings after trimming surrounding whitespace, and returns the
 * caller's default, which may itself be null, for null or unparseable input.
 */
package com.selbero.azimov.util;

/**
 * Number parsing with a default.
 */
public class MathUtil {

    public static Integer parseInteger(String value, Integer def) {
        if (value == null) {
            return def;
        }
        try {
            // For example, " 42 " gives 42, while "4.2" throws and returns def.
            return Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static Double parseDouble(String value, Double def) {
        if (value == null) {
            return def;
        }
        try {
            return Double.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
