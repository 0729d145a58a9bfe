package com.selbero.azimov.interfaces;

import android.support.v4.app.FragmentActivity;

/**
 * An entry of the main menu: a tab, or the header of a section of tabs.
 */
public interface MenuItemInterface {

    String getTitle();

    /**
     * True for a section header, which can't be chosen.
     */
    boolean isHeader();

    /**
     * The entry was chosen.
     */
    void onClick(FragmentActivity activity);
}
