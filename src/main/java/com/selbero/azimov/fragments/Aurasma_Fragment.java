package com.selbero.azimov.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selbero.azimov.R;
import com.selbero.azimov.util.Util;

/**
 * Plain stand-in for the Aurasma augmented-reality viewer (an outside SDK): says it is not
 * available here.
 */
public class Aurasma_Fragment extends AzimovFragmentImpl {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(getActivity());
        int padding = Util.dpToPixel(10);
        text.setPadding(padding, padding, padding, padding);
        text.setText(R.string.aurasma_unavailable);
        return text;
    }
}
