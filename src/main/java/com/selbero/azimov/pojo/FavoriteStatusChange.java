/*
 * Immutable bus event carrying the table, serial and new status of a changed favorite. isFor
 * matches a data object by both serial and type, and returns false for null.
 */
package com.selbero.azimov.pojo;

import com.selbero.azimov.model.DataObject;

/**
 * Posted on the bus when the favorite status of an object changes
 */
public class FavoriteStatusChange {

    private final String mTable;
    private final long mSerial;
    private final int mStatus;

    public FavoriteStatusChange(String table, long serial, int status) {
        mTable = table;
        mSerial = serial;
        mStatus = status;
    }

    public String getTable() {
        return mTable;
    }

    public int getStatus() {
        return mStatus;
    }

    public boolean isFor(DataObject object) {
        return object != null && object.serial() == mSerial && object.isType(mTable);
    }
}
