package com.selbero.azimov.pojo.menuitems;

import android.support.v4.app.FragmentActivity;

import com.selbero.azimov.MainActivity;
import com.selbero.azimov.interfaces.MenuItemInterface;
import com.selbero.azimov.model.NavigationItem;

/**
 * A menu entry opening its tab's screen.
 */
public class StandardMenuItem implements MenuItemInterface {

    protected final NavigationItem mTab;

    public StandardMenuItem(NavigationItem tab) {
        mTab = tab;
    }

    @Override
    public String getTitle() {
        return mTab.getTitle();
    }

    @Override
    public boolean isHeader() {
        return false;
    }

    @Override
    public void onClick(FragmentActivity activity) {
        openTab(activity);
    }

    /**
     * Shows the tab as a top level screen in the main activity (menu entries are only shown there).
     */
    protected void openTab(FragmentActivity activity) {
        ((MainActivity) activity).showTab(mTab);
    }
}
