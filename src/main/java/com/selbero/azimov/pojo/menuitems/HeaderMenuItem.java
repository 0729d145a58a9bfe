package com.selbero.azimov.pojo.menuitems;

import android.support.v4.app.FragmentActivity;

import com.selbero.azimov.interfaces.MenuItemInterface;
import com.selbero.azimov.model.NavigationItem;

/**
 * The header of a menu section, titled with the section's name.
 */
public class HeaderMenuItem implements MenuItemInterface {

    private final NavigationItem mTab;

    public HeaderMenuItem(NavigationItem tab) {
        mTab = tab;
    }

    @Override
    public String getTitle() {
        return mTab.getSectionName();
    }

    @Override
    public boolean isHeader() {
        return true;
    }

    @Override
    public void onClick(FragmentActivity activity) {
        // a header is not chosen
    }
}
