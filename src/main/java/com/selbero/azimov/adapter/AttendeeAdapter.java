/*
 * Starts with no cursor, so rows appear only once a cursor is supplied through the adapter's swap
 * or change methods, and text() shows missing or null columns as empty.
 */
package com.selbero.azimov.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbero.azimov.R;

/**
 * Attendee rows (name, company, placeholder picture) of a cursor on the attendee table.
 */
public class AttendeeAdapter extends CursorAdapter {

    public AttendeeAdapter(Context context) {
        // Null cursor and flags 0: no automatic requery and no content observer.
        super(context, null, 0);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.row_attendee, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((TextView) view.findViewById(R.id.txt_name)).setText(text(cursor, "name"));
        ((TextView) view.findViewById(R.id.txt_company)).setText(text(cursor, "company"));
        ((ImageView) view.findViewById(R.id.img_attendee)).setImageResource(R.drawable.placeholder_generic_attendee);
    }

    private static String text(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        // A missing column (index -1) or a SQL NULL gives an empty string instead of null text.
        return index < 0 || cursor.isNull(index) ? "" : cursor.getString(index);
    }
}
