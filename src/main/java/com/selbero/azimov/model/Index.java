package com.selbero.azimov.model;

import com.selbero.azimov.util.Projection;

/**
 * A row of table idx (speakers, exhibitors... the event types). Queries alias the table as
 * event_type.
 */
public class Index extends DataObject {

    public static final String TABLE = "idx";

    public static final Projection PROJECTION_INDEX = new Projection(
            "event_type.serial AS _id",
            "event_type.name",
            "event_type.subtitle",
            "event_type.picture_url",
            "event_type.venue_ref");

    public Index(long serial) {
        super(serial);
    }

    @Override
    public String getTableName() {
        return TABLE;
    }

    @Override
    public boolean isType(String table) {
        return super.isType(table) || "event_type".equalsIgnoreCase(table);
    }

    /**
     * The venue serial, -1 if none.
     */
    public long venue() {
        return getLong("venue_ref", -1);
    }
}
