package com.selbero.azimov.pojo;

import com.selbero.azimov.interfaces.Match;
import com.selbero.azimov.model.DataObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Matches found on data objects
 */
public class MatchTag extends AbsMatch {

    /**
     * Create the match from a given json
     * 
     * @param matchJson
     */
    public MatchTag(DataObject dataObject, JSONObject matchJson) {
        super(dataObject);

        // A missing "serials" array gives a match with no serials instead of an error.
        JSONArray tagsJson = matchJson.optJSONArray("serials");
        if (tagsJson == null) {
            tagsJson = new JSONArray();
        }
        for (int i = 0; i < tagsJson.length(); i++) {
            try {
                // A bad entry is skipped and the remaining entries are still added.
                String tagSerial = tagsJson.getString(i);
                mSerials.add(tagSerial);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public Match.TYPE getType() {
        return Match.TYPE.TAG;
    }

    public int getWeight() {
        // matches with tags weigh more than phrase matches
        return 2;
    }

}
