/*
 * Builds a scrolling column in code with one tappable row per tile from ProfileTileFactory, each
 * row an icon and a colored title. A tap opens the tile. A tile that needs login first runs the
 * attendee login and opens only once the attendee is activated; failure or cancel leave the screen
 * as it is.
 */
package com.selbero.azimov.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selbero.azimov.factories.ProfileTileFactory;
import com.selbero.azimov.interfaces.ProfileTile;
import com.selbero.azimov.services.AttendeeApi;
import com.selbero.azimov.util.Util;

/**
 * The attendee's profile screen: the tiles of ProfileTileFactory. A tile that needs login asks
 * for it first.
 */
public class MyProfile_Fragment extends AzimovFragmentImpl {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(getActivity());
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(layout);

        int padding = Util.dpToPixel(10);
        // Icons are fixed to a 48 dp square, whatever the drawable's own size.
        int iconSize = Util.dpToPixel(48);
        for (final ProfileTile tile : ProfileTileFactory.getTiles()) {
            LinearLayout row = new LinearLayout(getActivity());
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding, padding);

            ImageView icon = new ImageView(getActivity());
            icon.setImageDrawable(tile.getIcon(getActivity()));
            TextView title = new TextView(getActivity());
            title.setText(tile.getTitle());
            title.setTextColor(tile.getTitleColor());
            title.setTextSize(18);
            title.setPadding(padding, 0, 0, 0);

            row.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
            row.addView(title);
            // The loop variable is final so the anonymous listener captures the tile of its own
            // row.
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openTile(tile);
                }
            });
            layout.addView(row);
        }
        return scroll;
    }

    private void openTile(final ProfileTile tile) {
        // The activity is captured before login because the callback may run later, when
        // getActivity() could return null.
        final FragmentActivity activity = getActivity();
        if (tile.needsLogin()) {
            AttendeeApi.getInstance().login(activity, new AttendeeApi.OnAttendeeActivatedListener() {
                @Override
                public void onAttendeeActivated(boolean profileJustCreated) {
                    // profileJustCreated is ignored: the tile opens the same way for a new or an
                    // existing profile.
                    tile.open(activity);
                }

                @Override
                public void onFail() {
                }

                @Override
                public void onCancel() {
                }
            });
        } else {
            tile.open(activity);
        }
    }
}
