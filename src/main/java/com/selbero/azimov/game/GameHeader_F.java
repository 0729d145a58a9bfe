/*
 * Shows either a login prompt or the logged-in attendee's name with the points and rank GameApi
 * holds. It reads those values without fetching, and redraws when fresh tabs arrive, since they
 * carry points and rank, and when an attendee logs in.
 */
package com.selbero.azimov.game;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.selbero.azimov.R;
import com.selbero.azimov.fragments.AzimovFragmentImpl;
import com.selbero.azimov.model.Attendee;
import com.selbero.azimov.services.AttendeeApi;
import com.selbero.azimov.util.Util;

/**
 * Game header: the attendee's name, points and rank.
 */
public class GameHeader_F extends AzimovFragmentImpl {

    private TextView mNameTV;
    private TextView mScoreTV;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = Util.dpToPixel(10);
        layout.setPadding(padding, padding, padding, padding);
        mNameTV = new TextView(getActivity());
        mNameTV.setTextSize(18);
        mScoreTV = new TextView(getActivity());
        layout.addView(mNameTV);
        layout.addView(mScoreTV);
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showHeader();
    }

    private void showHeader() {
        AttendeeApi api = AttendeeApi.getInstance();
        // When logged out, the score line is cleared so no earlier score stays shown.
        if (!api.isLoggedIn(getActivity())) {
            mNameTV.setText(R.string.game_login_to_play);
            mScoreTV.setText("");
            return;
        }
        // The name comes from an Attendee built on the current id; a null title shows as empty
        // text.
        String name = new Attendee(api.getCurrentAttendeeId(getActivity())).title();
        mNameTV.setText(name == null ? "" : name);
        GameApi game = GameApi.getInstance();
        // Both numbers stay 0 until GameApi's first tab fetch succeeds.
        mScoreTV.setText(getString(R.string.game_points_rank, game.getPoints(), game.getRank()));
    }

    /**
     * Points and rank change with each tab fetch, so this is when the score line updates.
     */
    @Subscribe
    public void onGameTabsUpdated(OnGameTabsUpdated onGameTabsUpdated) {
        showHeader();
    }

    @Subscribe
    public void onAttendeeLogin(AttendeeApi.OnAttendeeLogin onAttendeeLogin) {
        showHeader();
    }
}
