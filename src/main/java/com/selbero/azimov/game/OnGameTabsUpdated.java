package com.selbero.azimov.game;

import java.util.ArrayList;

/**
 * Bus event: GameApi fetched fresh game tabs.
 */
public class OnGameTabsUpdated {

    private final ArrayList<GameTab> mGameTabs;

    public OnGameTabsUpdated(ArrayList<GameTab> gameTabs) {
        mGameTabs = gameTabs;
    }

    public ArrayList<GameTab> getGameTabs() {
        return mGameTabs;
    }
}
