package com.selbero.azimov.pojo.info;

import com.selbero.azimov.pojo.Nav;

/**
 * Posted on the bus to show the screen of a Nav in the main activity.
 */
public class ReplaceInfo {

    private final Nav mNav;

    private boolean mAddToBackStack = true;

    public ReplaceInfo(Nav nav) {
        mNav = nav;
    }

    public Nav getNav() {
        return mNav;
    }

    /**
     * The screen replaces the current one without a back step.
     */
    public ReplaceInfo noBackStack() {
        mAddToBackStack = false;
        return this;
    }

    public boolean isAddToBackStack() {
        return mAddToBackStack;
    }
}
