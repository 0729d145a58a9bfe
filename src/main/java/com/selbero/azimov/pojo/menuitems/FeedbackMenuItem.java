package com.selbero.azimov.pojo.menuitems;

import com.selbero.azimov.model.NavigationItem;

/**
 * The menu entry of the feedback list screen.
 */
public class FeedbackMenuItem extends StandardMenuItem {

    public FeedbackMenuItem(NavigationItem tab) {
        super(tab);
    }
}
