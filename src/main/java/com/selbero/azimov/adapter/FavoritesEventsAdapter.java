/*
 * Reads the whole cursor in swapCursor into parallel lists of DataObjects and notes, and getView
 * builds rows only from those lists, so the cursor is not read again afterwards. A row shows the
 * title; a subtitle from the note, or else the event time and venue or the attendee company; a
 * reminder marker for events that have one; and a favorite toggle unless a note is present.
 */
package com.selbero.azimov.adapter;

import android.database.Cursor;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selbero.azimov.R;
import com.selbero.azimov.model.Attendee;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.Event;
import com.selbero.azimov.model.Venue;
import com.selbero.azimov.model.userData.EventFavorites;
import com.selbero.azimov.view.FavoriteView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Rows of favorite objects (events by default) from a cursor with a "serial" column, and
 * optionally "table_name" and "note" columns (a note row shows the note and no favorite toggle).
 */
public class FavoritesEventsAdapter extends BaseAdapter {

    private final FragmentActivity mActivity;
    private final String mTable;
    /**
     * mObjects and mNotes stay index-aligned: each kept row adds to both, and a skipped row adds
     * to neither.
     */
    private final List<DataObject> mObjects = new ArrayList<DataObject>();
    private final List<String> mNotes = new ArrayList<String>();
    /**
     * Once set by setHideReminders it cannot be cleared.
     */
    private boolean mHideReminders = false;
    /**
     * Example: a Tuesday start at 14:05 shows as "Tue 2:05 PM" in an English locale.
     */
    private final DateFormat mTimeFormat = new SimpleDateFormat("EEE h:mm a", Locale.getDefault());

    public FavoritesEventsAdapter(FragmentActivity activity, String table) {
        mActivity = activity;
        mTable = table;
    }

    public void setHideReminders() {
        mHideReminders = true;
        notifyDataSetChanged();
    }

    public void swapCursor(Cursor cursor) {
        mObjects.clear();
        mNotes.clear();
        // A null or closed cursor leaves the adapter empty.
        if (cursor != null && !cursor.isClosed()) {
            int serialCol = cursor.getColumnIndex("serial");
            int tableCol = cursor.getColumnIndex("table_name");
            int noteCol = cursor.getColumnIndex("note");
            // Rewinds to before the first row so every row is read wherever the cursor was left.
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                // Without a table_name column, every row uses the constructor's table; with it,
                // rows may mix tables.
                String table = tableCol >= 0 ? cursor.getString(tableCol) : mTable;
                DataObject obj = DataObject.create(table, cursor.getLong(serialCol));
                // Rows that DataObject.create cannot build are dropped, so positions count kept
                // rows only.
                if (obj == null)
                    continue;
                mObjects.add(obj);
                mNotes.add(noteCol >= 0 ? cursor.getString(noteCol) : null);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mObjects.size();
    }

    @Override
    public DataObject getItem(int position) {
        return mObjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mObjects.get(position).serial();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated each time and convertView is ignored, so state such as a hidden
        // favorite view never carries over to another row.
        View row = LayoutInflater.from(mActivity).inflate(R.layout.row_favorite, parent, false);
        DataObject obj = getItem(position);
        String note = mNotes.get(position);

        ((TextView) row.findViewById(R.id.title)).setText(obj.title());

        String subtitle = note != null ? note : getSubtitle(obj);
        TextView subtitleTV = (TextView) row.findViewById(R.id.subtitle);
        subtitleTV.setText(subtitle);
        subtitleTV.setVisibility(TextUtils.isEmpty(subtitle) ? View.GONE : View.VISIBLE);

        // Reminders are looked up by serial only for events.
        boolean reminder = !mHideReminders && obj instanceof Event && EventFavorites.hasReminder(obj.serial());
        row.findViewById(R.id.txt_reminder).setVisibility(reminder ? View.VISIBLE : View.GONE);

        FavoriteView favoriteView = (FavoriteView) row.findViewById(R.id.favorite);
        // Note rows hide the toggle; other rows set it up for their object.
        if (note != null) {
            favoriteView.setVisibility(View.GONE);
        } else {
            favoriteView.initFavoriteViewWith(obj, "", mActivity);
        }
        return row;
    }

    private String getSubtitle(DataObject obj) {
        if (obj instanceof Event) {
            Event event = (Event) obj;
            String text = mTimeFormat.format(new Date(event.timeStartMs()));
            // A venue_ref of 0 or below means no venue, and a venue without a title leaves only
            // the time.
            if (event.venue_ref() > 0) {
                String venue = new Venue(event.venue_ref()).title();
                if (venue != null)
                    text += " - " + venue;
            }
            return text;
        }
        // Objects that are neither events nor attendees get no subtitle, so the subtitle view is
        // hidden.
        if (obj instanceof Attendee)
            return ((Attendee) obj).company();
        return null;
    }
}
