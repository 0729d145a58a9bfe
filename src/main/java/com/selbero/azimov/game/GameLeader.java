/*
 * Reads one leaderboard row from JSON; optLong and optInt turn a missing attendee, points or rank
 * into 0, and the values never change after construction.
 */
package com.selbero.azimov.game;

import org.json.JSONObject;

/**
 * A leaderboard row: an attendee with points and rank.
 */
public class GameLeader {

    private final long mAttendeeSerial;
    private final int mPoints;
    private final int mRank;

    public GameLeader(JSONObject json) {
        mAttendeeSerial = json.optLong("attendee");
        mPoints = json.optInt("points");
        mRank = json.optInt("rank");
    }

    public long getAttendeeSerial() {
        return mAttendeeSerial;
    }

    public int getPoints() {
        return mPoints;
    }

    public int getRank() {
        return mRank;
    }
}
