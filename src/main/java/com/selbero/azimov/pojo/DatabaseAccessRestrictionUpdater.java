package com.selbero.azimov.pojo;

import android.content.Context;
import android.database.Cursor;

import com.selbero.azimov.Controller;
import com.selbero.azimov.enums.AccessEffect;
import com.selbero.azimov.factories.AccessRestrictionValidatorFactory;
import com.selbero.azimov.interfaces.AccessRestrictionValidator;
import com.selbero.azimov.model.Database;
import com.selbero.azimov.util.SqliteDB;

import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * This class reads all the events with an 'access_restriction' set and <br>
 * evaluates them with the <code>AccessRestrictionValidator</code>, storing
 * the invalid ones in the 'Allowed' table
 */
public class DatabaseAccessRestrictionUpdater {

    private final Context mContext;

    /**
     * List of all the events with an access restriction
     */
    private ArrayList<EventWithRestriction> mEventsList;

    // Column order
    private final int COL_ACCESS_RESTRICTION = 2;
    /**
     * Indexes follow the column order of the SELECT in createEventsList (serial, access_effect,
     * access_restriction); changing either side alone makes the reads pick the wrong column.
     */
    private final int COL_ACCESS_EFFECT = 1;
    private final int COL_SERIAL = 0;

    public DatabaseAccessRestrictionUpdater() {
        mContext = Controller.getContext();

        // Without a database the table is not created; updateDb checks again before touching it.
        if (canRun()) {
            createAllowedTable();
        }
    }

    public SqliteDB getDatabase() {
        return Database.getDB(mContext);
    }

    private void createAllowedTable() {
        // Creating only when absent lets the constructor run repeatedly without failing on an
        // existing table.
        if (!SqliteDB.tableExistNoCache(getDatabase(), "Allowed")) {
            getDatabase().execSQL("CREATE TABLE Allowed( "
                    + "id TEXT PRIMARY KEY, "
                    + "allowed INTEGER, "
                    + "type TEXT  )");
        }
    }

    /**
     * Deletes the saved table and create it empty
     */
    public void resetTable() {
        // Ignore if db is closed
        if (isDbClosed()) {
            return;
        }

        // Drop, create, then refill: markInvalid only inserts and id is the primary key, so rows
        // from an earlier run must be gone first. Entries for events that have since become valid
        // also disappear.
        dropAllowedTable();
        createAllowedTable();
        updateDb(); // Evaluate the table again
    }

    private boolean isDbClosed() {
        SqliteDB db = getDatabase();
        // realDb is null only when db is null, and that case returns before realDb is used.
        SQLiteDatabase realDb = (db == null)
                ? null
                : db.getSQLiteDatabase();

        // Ignore if db is closed
        return db == null || realDb.isOpen() == false || realDb.isDbLockedByOtherThreads();
    }

    private void dropAllowedTable() {
        getDatabase().execSQL("DROP TABLE Allowed");
    }

    /**
     * Updates all the event with 'access restriction'.
     */
    public void updateDb() {
        if (canRun()) {
            createEventsList();

            // When no event has a restriction, the Allowed table is left as it is.
            if (mEventsList.size() > 0) {
                processEvents();

                // This must come after processEvents. Before it, every valid flag is still false,
                // so every event would be inserted.
                markInvalid();
            }
        }
    }

    private boolean canRun() {
        return getDatabase() != null;
    }

    private void markInvalid() {
        for (EventWithRestriction event : mEventsList) {
            // Only event that fail validation get a row, with their access effect's column value
            // as allowed.
            if (!event.valid) {
                getDatabase().execSQL("INSERT INTO Allowed(id,allowed,type) " +
                        "VALUES (?,?,?)",
                        String.valueOf(event.serial),
                        String.valueOf(event.accessColumnValue()),
                        event.getType());
            }
        }
    }

    private void createEventsList() {
        Cursor eventsWithAccessRestriction = getDatabase().query(
                "SELECT serial, access_effect,access_restriction"
                        + "  FROM event "
                        + "WHERE access_restriction IS NOT NULL");
        mEventsList = new ArrayList<DatabaseAccessRestrictionUpdater.EventWithRestriction>();

        while (eventsWithAccessRestriction.moveToNext()) {
            long serial = eventsWithAccessRestriction.getLong(COL_SERIAL);
            String accessEffectValue = eventsWithAccessRestriction.getString(COL_ACCESS_EFFECT);
            String accessRestriction = eventsWithAccessRestriction.getString(COL_ACCESS_RESTRICTION);

            AccessEffect accessEffect;
            try {
                // An access_effect value that is NULL or names no AccessEffect constant falls
                // back to disabled.
                accessEffect = AccessEffect.valueOf(accessEffectValue);
            } catch (IllegalArgumentException | NullPointerException e) {
                accessEffect = AccessEffect.disabled;
            }

            mEventsList.add(new EventWithRestriction(serial, accessRestriction, accessEffect));
        }

        eventsWithAccessRestriction.close();
    }

    private void processEvents() {
        AccessRestrictionValidator validator = AccessRestrictionValidatorFactory.getValidator();

        for (EventWithRestriction event : mEventsList) {
            boolean valid = validator.valid(event.accessRestriction);

            event.setValid(valid);
        }
    }

    /**
     * An event together with its access restriction and validation result.
     */
    private class EventWithRestriction {

        private final long serial;
        private final String accessRestriction;
        private final AccessEffect accessEffect;
        private boolean valid;

        public EventWithRestriction(long serial, String accessRestriction, AccessEffect effect) {
            this.serial = serial;
            this.accessRestriction = accessRestriction;
            this.accessEffect = effect;
        }

        public int accessColumnValue() {
            return accessEffect.getColumnValue();
        }

        /**
         * The type stored in the 'Allowed' table
         */
        public String getType() {
            // Every row written by this class has the same type.
            return "event";
        }

        public void setValid(boolean valid) {
            this.valid = valid;
        }
    }
}
