/*
 * Wraps a tag serial and reads its name from the database at most once per instance. Equality and
 * hash go by serial only, so two instances with one serial match whatever their names.
 */
package com.selbero.azimov.pojo;

import com.selbero.azimov.interfaces.Tag;
import com.selbero.azimov.model.Database;
import com.selbero.azimov.util.SqliteDB;

/**
 * A tag by serial; its name is read from table tag when first asked.
 */
public class TagImpl implements Tag {

    private final String mSerial;
    private String mName;
    private boolean mNameRead;

    public TagImpl(String serial) {
        mSerial = serial;
    }

    @Override
    public String getSerial() {
        return mSerial;
    }

    @Override
    public synchronized String getName() {
        // The mNameRead flag, not a null name, marks the lookup as done. A serial with no row, no
        // tag table or no database is not queried again, and its name stays null.
        if (!mNameRead) {
            SqliteDB db = Database.getDB();
            if (db != null && SqliteDB.tableExists(db, "tag")) {
                mName = db.getString("tag", "name", "serial = ?", new String[]{mSerial}, null, null, null, null);
            }
            mNameRead = true;
        }
        return mName;
    }

    @Override
    public boolean equals(Object o) {
        // A null serial equals nothing, not even the same instance.
        return o instanceof Tag && mSerial != null && mSerial.equals(((Tag) o).getSerial());
    }

    @Override
    public int hashCode() {
        return mSerial == null ? 0 : mSerial.hashCode();
    }

    @Override
    public String toString() {
        String name = getName();
        return name == null ? mSerial : name;
    }
}
