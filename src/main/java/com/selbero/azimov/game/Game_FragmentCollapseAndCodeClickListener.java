/*
 * Click listener for the add menu's code option: it collapses the given FloatingActionsMenu, then
 * asks the Game_Fragment to show its manual code dialog.
 */
package com.selbero.azimov.game;

import android.view.View;

import com.getbase.floatingactionbutton.FloatingActionsMenu;

class Game_FragmentCollapseAndCodeClickListener implements View.OnClickListener {

    final Game_Fragment fragment;
    final FloatingActionsMenu addMenuFab;

    Game_FragmentCollapseAndCodeClickListener(Game_Fragment fragment, FloatingActionsMenu addMenuFab) {
        this.fragment = fragment;
        this.addMenuFab = addMenuFab;
    }

    @Override
    public void onClick(View v) {
        addMenuFab.collapse();
        fragment.showCodeDialog();
    }

}
