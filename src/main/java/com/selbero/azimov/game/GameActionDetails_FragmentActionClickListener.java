/*
 * Click listener that, on any click, asks the given GameActionDetails_Fragment to open its dialog
 * for typing in a code.
 */
package com.selbero.azimov.game;

import android.view.View;

class GameActionDetails_FragmentActionClickListener implements View.OnClickListener {

    final GameActionDetails_Fragment fragment;

    GameActionDetails_FragmentActionClickListener(GameActionDetails_Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showCodeDialog();
    }
}
