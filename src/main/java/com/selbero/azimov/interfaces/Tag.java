package com.selbero.azimov.interfaces;

/**
 * A tag attendees link themselves to (table tag).
 */
public interface Tag {

    String getSerial();

    /** the tag's name, null if the tag is unknown */
    String getName();
}
