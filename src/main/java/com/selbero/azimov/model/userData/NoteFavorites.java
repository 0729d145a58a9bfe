/*
 * Stores and reads the attendee's notes on data objects, and turns them into text for sharing.
 * saveNote writes a row with the current time. Both the cursor loader and getAllNotesText read
 * through NOTES_SQL, so the list screen and the export show the same non-empty notes, newest
 * first.
 */
package com.selbero.azimov.model.userData;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.selbero.azimov.R;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.Database;
import com.selbero.azimov.util.SqlCursorLoader;

/**
 * The attendee's notes on data objects, in the user-data table notes (table_name, serial, note, modified)
 */
public class NoteFavorites {

    private static final String NOTES_SQL =
            "SELECT table_name, serial, note FROM notes WHERE note IS NOT NULL AND note <> '' ORDER BY modified DESC";

    /**
     * The note on an object, "" when none
     */
    public static String getNote(DataObject object) {
        return Database.getDB().getString("notes", "note", "table_name = ? AND serial = ?",
                new String[]{object.getTableName(), String.valueOf(object.serial())}, null, null, null, "");
    }

    public static void saveNote(DataObject object, String note) {
        // Saving an empty string still writes a row, but NOTES_SQL leaves that note out of the
        // list and the export.
        Database.getDB().execSQL("INSERT OR REPLACE INTO notes (table_name, serial, note, modified) VALUES (?, ?, ?, ?)",
                new Object[]{object.getTableName(), object.serial(), note, System.currentTimeMillis()});
    }

    public static SqlCursorLoader getNotesCursorLoader(Context context) {
        return new SqlCursorLoader(context, NOTES_SQL, null);
    }

    /**
     * Text of all notes, each under the title of its object
     */
    public static String getAllNotesText() {
        StringBuilder text = new StringBuilder();
        Cursor c = Database.getDB().query(NOTES_SQL, null);
        try {
            while (c.moveToNext()) {
                // Columns follow NOTES_SQL: 0 is the table name, 1 the serial and 2 the note. When
                // no object can be built or it has no title, the note is written without a
                // heading.
                DataObject obj = DataObject.create(c.getString(0), c.getLong(1));
                String title = obj == null ? null : obj.title();
                if (title != null)
                    text.append(title).append('\n');
                text.append(c.getString(2)).append("\n\n");
            }
        } finally {
            c.close();
        }
        // trim drops the blank line after the last note. With no notes the result is an empty
        // string.
        return text.toString().trim();
    }

    /**
     * Send all notes as text to an app the attendee chooses (mail, messaging...)
     */
    public static void exportAllNotes(Activity activity) {
        String subject = activity.getString(R.string.export_all_notes);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, subject);
        send.putExtra(Intent.EXTRA_TEXT, getAllNotesText());
        activity.startActivity(Intent.createChooser(send, subject));
    }
}
