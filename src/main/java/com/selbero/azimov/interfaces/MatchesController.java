package com.selbero.azimov.interfaces;

/**
 * Controller of the matches list.
 */
public interface MatchesController extends AttendeeTagsController {

    void populateData();

    void setUpdateSelected(int position, boolean checked);

    void clearMatches();
}
