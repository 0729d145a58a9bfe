/*
 * Lists the events beneath the object, choosing the query by its type. Sub-events are found by
 * parent_ref and a venue's events by venue_ref. An index's events come through event_idx and an
 * attendee's events through event_attendee. Every list is sorted by start time, and rows come from
 * the event table.
 */
package com.selbero.azimov.pojo.sections;

import android.database.Cursor;

import com.selbero.azimov.interfaces.DetailsView;
import com.selbero.azimov.model.DataObject;

/**
 * The events below the object: an event's sub-events, a venue's events, an index's events, an attendee's events.
 */
public class SubEventSection extends AbsListSection {

    public SubEventSection(Cursor sectionInfo, DetailsView view, DataObject dataObject) {
        super(sectionInfo, view, dataObject);
    }

    @Override
    protected String getSql() {
        if (mDataObject.isType("event")) {
            return "SELECT serial, name, subtitle FROM event WHERE parent_ref = ? ORDER BY time_start";
        } else if (mDataObject.isType("venue")) {
            return "SELECT serial, name, subtitle FROM event WHERE venue_ref = ? ORDER BY time_start";
        } else if (mDataObject.isType("idx")) {
            return "SELECT e.serial, e.name, e.subtitle FROM event e JOIN event_idx ei"
                    + " ON ei.event_ref = e.serial WHERE ei.idx_ref = ? ORDER BY e.time_start";
        } else if (mDataObject.isType("attendee")) {
            // This is the same query ParticipantsSection uses for an attendee.
            return "SELECT e.serial, e.name, e.subtitle FROM event e JOIN event_attendee ea"
                    + " ON ea.event_ref = e.serial WHERE ea.attendee_ref = ? ORDER BY e.time_start";
        }
        // Other object types get no query.
        return null;
    }

    @Override
    protected String getRowTable() {
        return "event";
    }
}
