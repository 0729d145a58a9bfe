package com.selbero.azimov.pojo;

import com.selbero.azimov.interfaces.Match;
import com.selbero.azimov.model.DataObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A match found on a data object: its type, its weight and the serials it matched.
 */
public abstract class AbsMatch {

    protected final DataObject mDataObject;

    protected final List<String> mSerials = new ArrayList<String>();

    public AbsMatch(DataObject dataObject) {
        mDataObject = dataObject;
    }

    public abstract Match.TYPE getType();

    public abstract int getWeight();

    /**
     * Writes the match back as JSON, e.g. {"type": "TAG", "serials": ["12", "40"]}.
     */
    protected JSONObject createMatchSubJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", getType().name());
            json.put("serials", new JSONArray(mSerials));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
