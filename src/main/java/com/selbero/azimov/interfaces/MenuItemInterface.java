package com.selbero.azimov.interfaces;

import android.support.v4.app.FragmentActivity;

import com.selbero.azimov.model.NavigationItem;

/**
 * An entry of the main menu: a tab, or the header of a section of tabs.
 */
public interface MenuItemInterface {

    String getTitle();

    /**
     * True for a section header, which can't be chosen.
     */
    boolean isHeader();

    NavigationItem getTab();

    /**
     * The entry was chosen.
     */
    void onClick(FragmentActivity activity);
}
