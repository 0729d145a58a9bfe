package com.selbero.azimov.enums;

/**
 * What happens to an event whose access restriction is refused; the column value is stored in
 * Allowed.allowed.
 */
public enum AccessEffect {

    /** shown, but not opened */
    disabled(0),

    /** left out of the lists */
    hidden(-1);

    private final int mColumnValue;

    AccessEffect(int columnValue) {
        mColumnValue = columnValue;
    }

    public int getColumnValue() {
        return mColumnValue;
    }
}
