package com.selbero.azimov.pojo.menuitems;

import com.selbero.azimov.model.NavigationItem;

/**
 * The menu entry of the Aurasma (augmented reality) screen.
 */
public class AurasmaMenuItem extends StandardMenuItem {

    public AurasmaMenuItem(NavigationItem tab) {
        super(tab);
    }
}
