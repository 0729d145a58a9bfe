/*
 * Reads one event row. Start and end times, stored as unix seconds, are turned into milliseconds
 * and Dates. The top filter and venue references use -1 as their default. The event's linked
 * indexes are loaded through the event_idx join table.
 */
package com.selbero.azimov.model;

import android.content.Context;

import com.selbero.azimov.util.SqlCursorLoader;

import java.util.Date;

/**
 * A row of table event. Times are stored in unix seconds.
 */
public class Event extends DataObject {

    public static final String TABLE = "event";

    public Event(long serial) {
        super(serial);
    }

    @Override
    public String getTableName() {
        return TABLE;
    }

    public int top_filter_ref() {
        return getInt("top_filter_ref", -1);
    }

    public int venue_ref() {
        return getInt("venue_ref", -1);
    }

    public long venueSerial() {
        return venue_ref();
    }

    public long timeStartMs() {
        // Seconds are multiplied by 1000, so time_start 3600 gives 3600000. The default of 0 maps
        // to the epoch.
        return getLong("time_start", 0) * 1000L;
    }

    public long timeEndMs() {
        return getLong("time_end", 0) * 1000L;
    }

    public long timeDurationMs() {
        // Clamped at 0, so an end before the start, or an end left at 0, gives no negative
        // duration.
        return Math.max(0, timeEndMs() - timeStartMs());
    }

    public Date timeStart() {
        return new Date(timeStartMs());
    }

    public Date timeStop() {
        return new Date(timeEndMs());
    }

    /**
     * The indexes (event types) linked to this event through event_idx, columns as
     * Index.PROJECTION_INDEX.
     */
    public SqlCursorLoader eventTypesCursorLoader(Context context) {
        // Reads idx under the alias event_type and keeps the event_idx links whose event_ref is
        // this event's serial.
        String sql = "SELECT " + Index.PROJECTION_INDEX.toSql()
                + " FROM idx AS event_type JOIN event_idx ON event_idx.idx_ref = event_type.serial"
                + " WHERE event_idx.event_ref = ? ORDER BY event_type.sort_order, event_type.name";
        return new SqlCursorLoader(context, sql, new String[]{String.valueOf(mSerial)});
    }
}
