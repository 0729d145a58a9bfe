/*
 * Click listener that, for any click, posts a Nav for the "/leaderboard" path through
 * ReplaceInfoUtil.
 */
package com.selbero.azimov.game;

import android.view.View;

import com.selbero.azimov.pojo.Nav;
import com.selbero.azimov.util.ReplaceInfoUtil;

class GameActionDetails_FragmentLeaderboardClickListener implements View.OnClickListener {

    final GameActionDetails_Fragment fragment;

    GameActionDetails_FragmentLeaderboardClickListener(GameActionDetails_Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ReplaceInfoUtil.post(new Nav("/leaderboard"));
    }
}
