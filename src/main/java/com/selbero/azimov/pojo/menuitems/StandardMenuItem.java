package com.selbero.azimov.pojo.menuitems;

import android.support.v4.app.FragmentActivity;

import com.selbero.azimov.MainActivity;
import com.selbero.azimov.interfaces.MenuItemInterface;
import com.selbero.azimov.model.NavigationItem;
import com.selbero.azimov.pojo.info.ReplaceInfo;
import com.selbero.azimov.model.otto.BusProvider;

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
    public NavigationItem getTab() {
        return mTab;
    }

    @Override
    public void onClick(FragmentActivity activity) {
        openTab(activity);
    }

    /**
     * Shows the tab as a top level screen in the main activity, else posts its Nav.
     */
    protected void openTab(FragmentActivity activity) {
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).showTab(mTab);
        } else if (mTab.getNav() != null) {
            BusProvider.post(new ReplaceInfo(mTab.getNav()).noBackStack());
        }
    }
}
