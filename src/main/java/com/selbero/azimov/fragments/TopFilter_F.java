package com.selbero.azimov.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbero.azimov.model.TopFilter;
import com.selbero.azimov.util.Util;

/**
 * Bar showing the top filter names, and the mapping between a top filter pager's positions and
 * the top filter serials (both in sort order).
 */
public class TopFilter_F extends AzimovFragmentImpl {

    /**
     * Position of the top filter in sort order, 0 when the serial is unknown.
     */
    public static int getPositionFromSerial(int serial) {
        int[] serials = TopFilter.getTopFilterSerialsOrderBySort(true);
        for (int i = 0; i < serials.length; i++) {
            if (serials[i] == serial) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Serial of the top filter at that position in sort order, -1 when out of range.
     */
    public static int getSerialFromPosition(int position) {
        int[] serials = TopFilter.getTopFilterSerialsOrderBySort(true);
        if (position < 0 || position >= serials.length) {
            return -1;
        }
        return serials[position];
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout bar = new LinearLayout(getActivity());
        bar.setOrientation(LinearLayout.HORIZONTAL);
        int padding = Util.dpToPixel(8);
        for (String name : TopFilter.getTopFilterNamesOrderBySort(true)) {
            TextView tv = new TextView(getActivity());
            tv.setText(name);
            tv.setPadding(padding, padding, padding, padding);
            bar.addView(tv);
        }
        return bar;
    }
}
