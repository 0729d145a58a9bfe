/*
 * Lists the attendees of an event, or the events an attendee joins, both through the
 * event_attendee link table. The object's type decides which side of the link the ? matches.
 * Attendees are sorted by name and events by start time.
 */
package com.selbero.azimov.pojo.sections;

import android.database.Cursor;

import com.selbero.azimov.interfaces.DetailsView;
import com.selbero.azimov.model.DataObject;

/**
 * An event's participating attendees, or an attendee's events (table event_attendee).
 */
public class ParticipantsSection extends AbsListSection {

    public ParticipantsSection(Cursor sectionInfo, DetailsView view, DataObject dataObject) {
        super(sectionInfo, view, dataObject);
    }

    @Override
    protected String getSql() {
        if (mDataObject.isType("event")) {
            return "SELECT a.serial, a.name, a.company FROM attendee a JOIN event_attendee ea"
                    + " ON ea.attendee_ref = a.serial WHERE ea.event_ref = ? ORDER BY a.name";
        } else if (mDataObject.isType("attendee")) {
            return "SELECT e.serial, e.name, e.subtitle FROM event e JOIN event_attendee ea"
                    + " ON ea.event_ref = e.serial WHERE ea.attendee_ref = ? ORDER BY e.time_start";
        }
        return null;
    }

    @Override
    protected String getRowTable() {
        // Any type other than event maps to event, including types for which getSql returns null.
        return mDataObject.isType("event") ? "attendee" : "event";
    }
}
