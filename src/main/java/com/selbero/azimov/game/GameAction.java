/*
 * Holds one action parsed from a JSON object. Its fields are read once in the constructor and
 * exposed only through getters, so an instance never changes.
 */
package com.selbero.azimov.game;

import org.json.JSONObject;

/**
 * One action of a game tab, as the game server sends it.
 */
public class GameAction {

    private final int mId;
    private final String mType;
    private final String mLabel;
    private final String mDescription;
    private final String mPictureUrl;
    private final int mPoints;
    private final boolean mDone;

    public GameAction(JSONObject json) {
        // The opt getters never throw: a missing id, points or done becomes 0 or false, and a
        // missing string field becomes an empty string.
        mId = json.optInt("id");
        mType = json.optString("type");
        mLabel = json.optString("label");
        mDescription = json.optString("description");
        // Unlike the other strings, a missing picture_url stays null.
        mPictureUrl = json.optString("picture_url", null);
        mPoints = json.optInt("points");
        mDone = json.optBoolean("done");
    }

    public int getId() {
        return mId;
    }

    public String getType() {
        return mType;
    }

    public String getLabel() {
        return mLabel;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getPictureUrl() {
        return mPictureUrl;
    }

    public int getPoints() {
        return mPoints;
    }

    public boolean isDone() {
        return mDone;
    }
}
