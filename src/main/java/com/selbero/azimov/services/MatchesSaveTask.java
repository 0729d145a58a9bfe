/*
 * Handles one matches response on its own thread. On success it caches the raw array through
 * MatchesApi, then builds matches from it and saves them with a new controller. It then posts a
 * MatchesDownloaded event carrying the success flag.
 */
package com.selbero.azimov.services;

import com.selbero.azimov.controllers.MatchesControllerImpl;
import com.selbero.azimov.interfaces.MatchesController;
import com.selbero.azimov.model.otto.BusProvider;
import com.selbero.azimov.otto.MatchesDownloaded;

import org.json.JSONArray;

class MatchesSaveTask implements Runnable {

    final MatchesApi api;

    final boolean success;

    final JSONArray json;

    MatchesSaveTask(MatchesApi api, boolean success, JSONArray json) {
        this.api = api;
        this.success = success;
        this.json = json;
    }

    @Override
    public void run() {
        // A local copy lets a null response be replaced without touching the final field.
        JSONArray json = this.json;

        if (success) {
            // A successful but null response counts as an empty list, so the cache is cleared, not
            // left stale.
            if (json == null) {
                json = new JSONArray();
            }

            // Cache the raw response and store the parsed matches
            api.saveMatchesToCache(json);
            MatchesController controller = new MatchesControllerImpl();
            controller.createMatchesFromJSON(json);
            controller.saveMatchesLocally();
        }

        // Posted only after caching and saving, so subscribers reading stored matches see this
        // response.
        BusProvider.post(new MatchesDownloaded(success));
    }
}
