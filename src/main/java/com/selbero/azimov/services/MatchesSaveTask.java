package com.selbero.azimov.services;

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
        JSONArray json = this.json;

        // Only a successful result touches the cache and the local store; a failure leaves earlier
        // data in place.
        if (success) {
            if (json == null) {
                json = new JSONArray();
            }

            // Cache the raw response; the controller parses it when MatchesDownloaded arrives
            api.cleanAndSaveJson(json);
        }

        // Posted on both paths so listeners always hear back; it carries the array the controller
        // reads on success.
        BusProvider.post(new MatchesDownloaded(success, json));
    }
}
