/*
 * Null-safe membership test over an array; a null array holds nothing.
 */
package com.selbero.azimov.util;

/**
 * Array helpers.
 */
public class ArrayUtil {

    public static <T> boolean contains(T[] array, T value) {
        if (array == null) {
            return false;
        }
        for (T item : array) {
            // A null value matches a null item.
            if (item == null ? value == null : item.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
