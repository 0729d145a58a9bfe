package com.selbero.azimov.interfaces;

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
}
