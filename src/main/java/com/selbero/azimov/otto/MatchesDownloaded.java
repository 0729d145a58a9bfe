package com.selbero.azimov.otto;

import com.selbero.azimov.services.MatchesApi;

import org.json.JSONArray;

/**
 * Posted on the bus when a matches download ends.
 */
public class MatchesDownloaded {

    public final boolean success;

    public final JSONArray json;

    /** The array is the one just cached. */
    public MatchesDownloaded(boolean success) {
        this.success = success;
        this.json = new MatchesApi().getMatchesFromCache();
    }
}
