package com.selbero.azimov.model;

import com.selbero.azimov.Controller;
import com.selbero.azimov.interfaces.Tag;
import com.selbero.azimov.util.SqlCursorLoader;

/**
 * The links between tags and attendees (table attendee_tag).
 */
public class TagLinks {

    /**
     * The serials of the attendees linked to the tag, in column 0.
     */
    public SqlCursorLoader getAttendeesLoaderFor(Tag tag) {
        return new SqlCursorLoader(Controller.getContext(),
                "SELECT attendee_ref FROM attendee_tag WHERE tag_ref = ?", new String[]{tag.getSerial()});
    }
}
