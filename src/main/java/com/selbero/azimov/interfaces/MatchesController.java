/*
 * Adds to the attendee-tags controller the steps of filling, selecting, clearing, building from a
 * JSON array and saving matches.
 */
package com.selbero.azimov.interfaces;

import org.json.JSONArray;

/**
 * Controller of the matches list.
 */
public interface MatchesController extends AttendeeTagsController {

    void populateData();

    void setUpdateSelected(int position, boolean checked);

    void clearMatches();

    void createMatchesFromJSON(JSONArray data);

    void saveMatchesLocally();
}
