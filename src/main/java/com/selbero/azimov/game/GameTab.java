/*
 * Builds a tab from its JSON, turning each entry of its actions array into a GameAction.
 */
package com.selbero.azimov.game;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A tab of the game screen with its actions.
 */
public class GameTab {

    private final String mTitle;
    private final ArrayList<GameAction> mActions = new ArrayList<>();

    public GameTab(JSONObject json) {
        // optString gives "" for a missing title.
        mTitle = json.optString("title");
        JSONArray actions = json.optJSONArray("actions");
        // A missing actions array leaves the tab with no actions rather than failing.
        if (actions != null) {
            for (int i = 0; i < actions.length(); i++) {
                mActions.add(new GameAction(actions.optJSONObject(i)));
            }
        }
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * Returns the held list itself, which GameApi.getAction scans.
     */
    public ArrayList<GameAction> getActions() {
        return mActions;
    }
}
