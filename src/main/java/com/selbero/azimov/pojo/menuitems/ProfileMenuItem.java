package com.selbero.azimov.pojo.menuitems;

import com.selbero.azimov.model.NavigationItem;

/**
 * The menu entry of the attendee's profile screen.
 */
public class ProfileMenuItem extends StandardMenuItem {

    public ProfileMenuItem(NavigationItem tab) {
        super(tab);
    }
}
