/*
 * Click listener that only shows an alert with the game_no_input_methods string on the fragment's
 * activity; the clicked view is ignored.
 */
package com.selbero.azimov.game;

import android.view.View;

import com.selbero.azimov.R;
import com.selbero.azimov.util.ViewUtil;

class Game_FragmentNoInputClickListener implements View.OnClickListener {

    final Game_Fragment fragment;

    Game_FragmentNoInputClickListener(Game_Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ViewUtil.displayAlertMsgOnUI(fragment.getActivity(), R.string.game_no_input_methods);
    }
}
