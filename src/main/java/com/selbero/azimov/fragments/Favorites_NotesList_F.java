package com.selbero.azimov.fragments;

import com.selbero.azimov.model.userData.NoteFavorites;
import com.selbero.azimov.util.SqlCursorLoader;

/**
 * Notes tab: the attendee's notes, each under its object's title; a tap opens the object
 */
public class Favorites_NotesList_F extends Favorites_EventsList_F {

    @Override
    protected String getTable() {
        return "notes";
    }

    @Override
    protected SqlCursorLoader getCursorLoader() {
        return NoteFavorites.getNotesCursorLoader(getApplicationContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Notes are edited on the details pages: reload when coming back
        if (hasPaused)
            refresh();
    }
}
