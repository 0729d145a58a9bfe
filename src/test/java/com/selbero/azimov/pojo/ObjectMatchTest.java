/*
 * Builds a tag match and a phrase match from one JSON object and checks the JSON each writes,
 * their weights and their divider colours.
 */
package com.selbero.azimov.pojo;

import com.selbero.azimov.AppRun;
import com.selbero.azimov.model.Event;
import com.selbero.azimov.model.Venue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Object matches' JSON, weight and divider colour. */
@RunWith(RobolectricTestRunner.class)
public class ObjectMatchTest {

    @Test
    public void objectMatchesRoundTrip() throws Exception {
        AppRun.start();
        JSONObject in = new JSONObject("{'serials':['12',40],'phrase':'big data'}");
        MatchTag tag = new MatchTag(null, in);
        MatchDescription phrase = new MatchDescription(new Event(1), in);
        // The number 40 comes back as the string "40". The tag match writes no phrase, and the
        // phrase match writes empty serials.
        assertEquals("{\"type\":\"TAG\",\"serials\":[\"12\",\"40\"]}", tag.createMatchSubJSON().toString());
        assertEquals("{\"type\":\"PHRASE\",\"serials\":[],\"phrase\":\"big data\"}", phrase.createMatchSubJSON().toString());
        assertEquals(2, tag.getWeight());
        assertEquals(1, phrase.getWeight());
        assertEquals(0xFF3366CC, phrase.getDividerColor());
        // A venue gives divider colour 0, where an event gives 0xFF3366CC.
        assertEquals(0, new MatchDescription(new Venue(1), in).getDividerColor());
    }
}
