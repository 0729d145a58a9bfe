package com.selbero.azimov.model.userData;

import android.content.Context;
import android.database.Cursor;

import com.selbero.azimov.Settings;
import com.selbero.azimov.model.Database;

/**
 * Reminders of favorite events, kept in the user-data table reminders (event_ref, minutes_before).
 * Setting the system alarm for a reminder is the device's part and is not done here.
 */
public class EventFavorites {

    /**
     * Give every favorite event without a reminder the default one
     */
    public static void addRemindersOnFreshStart(Context context) {
        int minutes = Settings.getInt("CONFIG_reminder_default_minutes", 10);
        Database.getDB().execSQL("INSERT OR IGNORE INTO reminders (event_ref, minutes_before) "
                + "SELECT serial, ? FROM favorites WHERE table_name = 'event' AND status >= 1", new Object[]{minutes});
    }

    /**
     * Drop the reminders of events that are no longer favorites
     */
    public static void refreshRemindersAndCalendarItems(Context context) {
        Database.getDB().execSQL("DELETE FROM reminders WHERE event_ref NOT IN "
                + "(SELECT serial FROM favorites WHERE table_name = 'event' AND status >= 1)", new Object[]{});
    }

    public static boolean hasReminder(long eventSerial) {
        Cursor c = Database.getDB().query("SELECT 1 FROM reminders WHERE event_ref = ?", new String[]{String.valueOf(eventSerial)});
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }
}
