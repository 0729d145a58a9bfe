/*
 * Fetches the attendee matches list as a GET and hands each JSON array response to a background
 * MatchesSaveTask thread. The raw array is kept as a string in Prefs under one key and can be read
 * back later, falling back to an empty array.
 */
package com.selbero.azimov.services;

import com.selbero.azimov.Controller;
import com.selbero.azimov.message.EbApiEndpoint;
import com.selbero.azimov.model.Prefs;

import org.json.JSONArray;
import org.json.JSONException;

public class MatchesApi {

    private static final String PREF_SAVED_MATCHES = "saved_matches";

    /**
     * Each response starts a new thread, so overlapping responses may save at the same time.
     */
    private ApiRequest.OnJsonArrayListener onMatchesUpdateListener = new ApiRequest.OnJsonArrayListener() {
        @Override
        public void onJsonArrayReady(boolean success, JSONArray json) {
            // Only a successful result is cached and stored; the event is posted either way.
            new Thread(new MatchesSaveTask(MatchesApi.this, success, json)).start();
        }
    };

    public void getMatches() {
        EbApiRequest.with(Controller.getContext(), EbApiEndpoint.attendee_matches)
                .asGet()
                .withJsonArrayListener(onMatchesUpdateListener)
                .startRequest();
    }

    /**
     * Package-private so MatchesSaveTask can call it; each call overwrites the previously cached
     * string.
     */
    final void saveMatchesToCache(JSONArray json) {
        Prefs.getInstance().put(PREF_SAVED_MATCHES, json.toString());
    }

    public JSONArray getMatchesFromCache() {
        // With nothing stored, the default is the text of an empty array, which parses to an empty
        // result.
        String matches = Prefs.getInstance().get(PREF_SAVED_MATCHES, new JSONArray().toString());
        try {
            return new JSONArray(matches);
        } catch (JSONException e) {
            e.printStackTrace();
            return new JSONArray();
        }
    }
}
