/*
 * Builds a match on a data object from the "phrase" value in its JSON and writes that value back
 * when the match is serialized. A phrase match ranks lower than a tag match, and its divider color
 * comes from the top filter of an event, or is transparent for any other object.
 */
package com.selbero.azimov.pojo;

import android.graphics.Color;

import com.selbero.azimov.interfaces.Match;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.Event;
import com.selbero.azimov.model.TopFilter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Matches found on data objects
 */
public class MatchDescription extends AbsMatch {

    // The phrase in the description
    private String phrase = "";

    /**
     * Create the match from a given json
     * 
     * @param matchJSON
     */
    public MatchDescription(DataObject object, JSONObject matchJSON) {
        super(object);

        try {
            // If the key is missing, the exception is printed and phrase keeps its empty-string
            // default.
            phrase = matchJSON.getString("phrase");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected JSONObject createMatchSubJSON() {
        // The phrase is added under the same key the constructor reads, so a serialized match can
        // be read back.
        JSONObject json = super.createMatchSubJSON();
        try {
            json.put("phrase", phrase);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    @Override
    public Match.TYPE getType() {
        return Match.TYPE.PHRASE;
    }

    public int getWeight() {
        // Phrase matches weigh 1, half of the 2 that MatchTag returns.
        return 1;
    }

    public String getPhrase() {
        return phrase;
    }

    public int getDividerColor() {
        // Fully transparent, the fallback when no filter color applies.
        int transparent = Color.parseColor("#00000000");
        if (mDataObject instanceof Event) {
            int topFilterRef = ((Event) mDataObject).top_filter_ref();

            TopFilter topFilter = new TopFilter(topFilterRef);

            int color = topFilter.getColor();

            // A top filter color of -1 is treated as having no color, so the divider stays
            // transparent.
            return (color == -1)
                    ? transparent
                    : color;
        } else {
            return transparent;
        }
    }
}
