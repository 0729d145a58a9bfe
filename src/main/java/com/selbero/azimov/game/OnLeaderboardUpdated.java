/*
 * Carries the leader list GameApi has just stored, the same instance, to subscribers on the bus.
 */
package com.selbero.azimov.game;

import java.util.ArrayList;

/**
 * Bus event: GameApi fetched a fresh leaderboard.
 */
public class OnLeaderboardUpdated {

    private final ArrayList<GameLeader> mLeaders;

    public OnLeaderboardUpdated(ArrayList<GameLeader> leaders) {
        mLeaders = leaders;
    }

    public ArrayList<GameLeader> getLeaders() {
        return mLeaders;
    }
}
