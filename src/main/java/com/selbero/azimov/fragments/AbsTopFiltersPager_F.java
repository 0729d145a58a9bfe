package com.selbero.azimov.fragments;

import android.support.v4.app.Fragment;

import com.selbero.azimov.interfaces.OnCategorySelectedListener;

/**
 * Pager with a tab per top filter. Each page gets the tab's top filter serial in its arguments,
 * and category selections of the pages go on to the parent screen.
 */
public abstract class AbsTopFiltersPager_F extends TabsPager_F implements OnCategorySelectedListener {

    public static final String KEY_SERIAL = "com.selbero.azimov.model.TopFilter.KEY_SERIAL";

    @Override
    protected Fragment getItem(int position) {
        Fragment fragment = super.getItem(position);
        fragment.getArguments().putInt(KEY_SERIAL, TopFilter_F.getSerialFromPosition(position));
        return fragment;
    }

    @Override
    public void onCategorySelected(Long serial, boolean showAllInParent) {
        if (getParentFragment() instanceof OnCategorySelectedListener) {
            ((OnCategorySelectedListener) getParentFragment()).onCategorySelected(serial, showAllInParent);
        }
    }
}
