/*
 * Share-target listener that handles the chosen share app by package name: Twitter gets the
 * prepared intent started as is, while Facebook gets a share built through FacebookApi from the
 * stored GameAction and message.
 */
package com.selbero.azimov.game;

import android.content.Intent;

import com.selbero.azimov.services.FacebookApi;
import com.selbero.azimov.view.AzimovShareActionProvider;

class GameActionDetails_FragmentShareTargetListener implements AzimovShareActionProvider.OnShareTargetSelectedListener {

    final GameActionDetails_Fragment fragment;
    final GameAction action;
    final String message;

    GameActionDetails_FragmentShareTargetListener(GameActionDetails_Fragment fragment, GameAction action, String message) {
        this.fragment = fragment;
        this.action = action;
        this.message = message;
    }

    @Override
    public boolean onShareTargetSelected(final AzimovShareActionProvider source, final Intent intent) {

        boolean consumed = false;

        // Assumes the intent names an explicit component; the package name is compared
        // case-insensitively.
        String packageName = intent.getComponent().getPackageName();
        if ("com.twitter.android".equalsIgnoreCase(packageName)) {
            consumed = true;
            // handle Twitter
            // just start the activity, do not intervene
            fragment.getActivity().startActivity(intent);

        } else if ("com.facebook.katana".equalsIgnoreCase(packageName)) {
            consumed = true;
            // Passes the action's label, an empty string, its description, the stored message and
            // its picture URL, in that order.
            FacebookApi.getInstance().shareViaFacebook(
                    fragment.getActivity(),
                    action.getLabel(),
                    "",
                    action.getDescription(), message,
                    action.getPictureUrl());

        }

        // True only for the two handled packages; any other target returns false.
        return consumed;
    }
}
