package com.selbero.azimov.interfaces;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A match: an attendee sharing tags with the logged-in attendee.
 */
public interface Match {

    /**
     * What an object match is found on.
     */
    enum TYPE {
        TAG, PHRASE
    }

    String getAttendeeSerial();

    Collection<Tag> getTags();

    default String getSerial() {
        return getAttendeeSerial();
    }

    default Collection<String> getSerials() {
        Collection<String> serials = new ArrayList<String>();
        for (Tag tag : getTags()) serials.add(tag.getSerial());
        return serials;
    }
}
