package com.selbero.azimov.model;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.selbero.azimov.util.SqlCursorLoader;
import com.selbero.azimov.util.SqliteDB;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the query of an event list. Its cursor has _id (the event serial) and every event column.
 * Events that an access restriction hides (Allowed rows with the hidden effect) are left out.
 */
public class EventsQueryBuilder {

    private final Context mContext;
    private final List<String> mWhere = new ArrayList<String>();
    private final List<String> mArgs = new ArrayList<String>();
    private String mOrderBy = "event.time_start, event.name";

    private EventsQueryBuilder(Context context) {
        mContext = context;
    }

    public static EventsQueryBuilder with(Context context) {
        return new EventsQueryBuilder(context);
    }

    /**
     * Only these events; an empty or null array gives no events.
     */
    public EventsQueryBuilder withEventSerialsIn(Integer[] serials) {
        StringBuilder in = new StringBuilder();
        if (serials != null) {
            for (Integer serial : serials) {
                if (serial != null) {
                    in.append(in.length() == 0 ? "?" : ",?");
                    mArgs.add(String.valueOf(serial));
                }
            }
        }
        mWhere.add("event.serial IN (" + in + ")");
        return this;
    }

    /**
     * With false, the what's-on events (is_whatson = 1) are left out.
     */
    public EventsQueryBuilder withIsWhatson(boolean showWhatson) {
        if (!showWhatson) {
            mWhere.add("IFNULL(event.is_whatson, 0) = 0");
        }
        return this;
    }

    /**
     * Events of a category or of its sub-categories; -1 filters nothing.
     */
    public EventsQueryBuilder withCategory(long categorySerial) {
        if (categorySerial > -1) {
            mWhere.add("(event.category_ref = ? OR event.category_ref IN (SELECT serial FROM event_category WHERE parent_ref = ?))");
            mArgs.add(String.valueOf(categorySerial));
            mArgs.add(String.valueOf(categorySerial));
        }
        return this;
    }

    public EventsQueryBuilder withOrderBy(String orderBy) {
        mOrderBy = orderBy;
        return this;
    }

    public String getSql() {
        List<String> where = new ArrayList<String>(mWhere);
        SqliteDB db = Database.getDB(mContext);
        if (SqliteDB.tableExists(db, "Allowed")) {
            where.add("event.serial NOT IN (SELECT id FROM Allowed WHERE type LIKE '%event%' AND allowed = "
                    + com.selbero.azimov.enums.AccessEffect.hidden.getColumnValue() + ")");
        }
        String sql = "SELECT event.serial AS _id, event.* FROM event";
        if (!where.isEmpty()) {
            sql += " WHERE " + TextUtils.join(" AND ", where);
        }
        if (!TextUtils.isEmpty(mOrderBy)) {
            sql += " ORDER BY " + mOrderBy;
        }
        return sql;
    }

    public String[] getArgs() {
        return mArgs.toArray(new String[mArgs.size()]);
    }

    public SqlCursorLoader getSqlCursorLoader() {
        return new SqlCursorLoader(mContext, getSql(), getArgs());
    }
}
