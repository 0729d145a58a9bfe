/*
 * Lays a bottom bar out as a horizontal row when it is a LinearLayout and paints it the theme's
 * bottom bar color. A null bar is ignored.
 */
package com.selbero.azimov.util;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.selbero.azimov.R;
import com.selbero.azimov.model.Theme;

/**
 * Styles the bottom bars of the screens (a row of BarItems).
 */
public class BottomBarUtil {

    public static void styleBottomBar(ViewGroup bottomBar) {
        if (bottomBar == null) {
            return;
        }
        if (bottomBar instanceof LinearLayout) {
            ((LinearLayout) bottomBar).setOrientation(LinearLayout.HORIZONTAL);
        }
        bottomBar.setBackgroundColor(Theme.GetColor.with(bottomBar.getContext()).res(R.color.bottombar_bg).getColor());
    }
}
