package com.selbero.azimov.services;

import com.selbero.azimov.AppRun;
import com.selbero.azimov.model.Database;
import com.selbero.azimov.model.otto.BusProvider;
import com.selbero.azimov.otto.MatchesDownloaded;
import com.squareup.otto.Subscribe;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

/** Job 9: MatchesSaveTask stores a successful download only. */
@RunWith(RobolectricTestRunner.class)
public class MatchesSaveTaskTest {

    MatchesDownloaded d;

    @Subscribe
    public void on(MatchesDownloaded e) {
        d = e;
    }

    @Test
    public void storesOnlySuccess() throws Exception {
        AppRun.start();
        BusProvider.register(this);
        MatchesApi api = new MatchesApi();
        String json = "[{\"serial\":\"4\",\"matched_tags\":[\"1\"]}]";
        new MatchesSaveTask(api, true, new JSONArray(json)).run();
        assertEquals(json, d.json.toString());
        assertEquals(1, Database.getDB().query("SELECT 1 FROM attendee_tag WHERE attendee_ref = 4 AND tag_ref = 1").getCount());
        new MatchesSaveTask(api, false, null).run();
        assertFalse(d.success);
        assertEquals(json, api.getMatchesFromCache().toString());
    }
}
