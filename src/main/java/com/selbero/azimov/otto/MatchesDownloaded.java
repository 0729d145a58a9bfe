package com.selbero.azimov.otto;

import org.json.JSONArray;

/**
 * Posted on the bus when a matches download ends.
 */
public class MatchesDownloaded {

    public final boolean success;

    public final JSONArray json;

    public MatchesDownloaded(boolean success, JSONArray json) {
        this.success = success;
        this.json = json;
    }
}
