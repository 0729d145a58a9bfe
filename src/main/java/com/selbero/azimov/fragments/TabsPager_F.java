/*
 * Builds a pager whose tab titles are split from the nav's comma-separated filters parameter.
 * Subclasses make its pages through getNewFragment and getArgs(position). The titles are read once
 * when the adapter is created, so its count and titles stay fixed for that adapter.
 */
package com.selbero.azimov.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;

import com.selbero.azimov.pojo.Nav;

/**
 * Pager with one tab per name of the nav's filters (comma separated); each page is a new
 * fragment from getNewFragment() with the arguments of getArgs(position).
 */
public abstract class TabsPager_F extends AbsTabsPager_F {

    protected abstract Fragment getNewFragment();

    protected abstract Bundle getArgs(int position);

    protected String[] getTitles() {
        Nav nav = getNavFromArgs();
        String filters = nav == null ? null : nav.getParam(Nav.PARAM_FILTERS);
        // No nav, or an empty filters parameter, yields no tabs; for example, "a,b" yields two
        // tabs, a and b.
        if (TextUtils.isEmpty(filters)) {
            return new String[0];
        }
        return filters.split(",");
    }

    protected Fragment getItem(int position) {
        Fragment fragment = getNewFragment();
        // FragmentPagerAdapter calls getItem only when no fragment exists yet for that position,
        // so each new fragment gets its arguments here.
        fragment.setArguments(getArgs(position));
        return fragment;
    }

    @Override
    protected PagerAdapter getNewPagerAdapter() {
        final String[] titles = getTitles();
        return new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return TabsPager_F.this.getItem(position);
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        };
    }
}
