/*
 * Shows the rules as HTML-formatted text in a padded, scrolling TextView.
 */
package com.selbero.azimov.game;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selbero.azimov.R;
import com.selbero.azimov.Settings;
import com.selbero.azimov.fragments.AzimovFragmentImpl;
import com.selbero.azimov.util.Util;

/**
 * The game's rules (Nav "/game_rules"): the rules text of the settings, else the built-in one.
 */
public class GameRules_F extends AzimovFragmentImpl {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(getActivity());
        TextView rulesTV = new TextView(getActivity());
        int padding = Util.dpToPixel(10);
        rulesTV.setPadding(padding, padding, padding, padding);
        // The string stored under SEMANTICS_game_rules_text is used when present, else
        // R.string.game_rules_text; Html.fromHtml renders its markup, so tags show as formatting
        // rather than as text.
        rulesTV.setText(Html.fromHtml(Settings.getString("SEMANTICS_game_rules_text", R.string.game_rules_text)));
        scroll.addView(rulesTV);
        return scroll;
    }
}
