/*
 * Click listener that asks the given Game_Fragment to open the barcode scanner dialog on every
 * click.
 */
package com.selbero.azimov.game;

import android.view.View;

class Game_FragmentScanClickListener implements View.OnClickListener {

    final Game_Fragment fragment;

    Game_FragmentScanClickListener(Game_Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showScanner();
    }
}
