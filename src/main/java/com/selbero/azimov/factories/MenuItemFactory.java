/*
 * Maps a navigation tab to the menu item type that renders it, based on the tab's fragment class.
 * Headers are always built as HeaderMenuItem, whatever the tab.
 */
package com.selbero.azimov.factories;

import com.selbero.azimov.fragments.Aurasma_Fragment;
import com.selbero.azimov.fragments.FeedbackList_Activity_Fragment;
import com.selbero.azimov.fragments.LogoutMultiEvent_Fragment;
import com.selbero.azimov.fragments.MyProfile_Fragment;
import com.selbero.azimov.interfaces.MenuItemInterface;
import com.selbero.azimov.model.NavigationItem;
import com.selbero.azimov.pojo.menuitems.AurasmaMenuItem;
import com.selbero.azimov.pojo.menuitems.FeedbackMenuItem;
import com.selbero.azimov.pojo.menuitems.HeaderMenuItem;
import com.selbero.azimov.pojo.menuitems.LogoutMenuItem;
import com.selbero.azimov.pojo.menuitems.ProfileMenuItem;
import com.selbero.azimov.pojo.menuitems.StandardMenuItem;

public class MenuItemFactory {
  public static MenuItemInterface getMenuItemFromTab(NavigationItem tab) {
    MenuItemInterface item;
    // isAssignableFrom is true when the tab class equals the fragment class or is one of its
    // supertypes. The checks run in order and the first match wins, so a supertype shared by
    // several of these fragments resolves to ProfileMenuItem. Any other tab becomes a
    // StandardMenuItem.
    if (tab.getTabClass().isAssignableFrom(MyProfile_Fragment.class)) {
      item = new ProfileMenuItem(tab);
    } else if (tab.getTabClass().isAssignableFrom(FeedbackList_Activity_Fragment.class)) {
      item = new FeedbackMenuItem(tab);
    } else if (tab.getTabClass().isAssignableFrom(LogoutMultiEvent_Fragment.class)) {
      item = new LogoutMenuItem(tab);
    } else if (tab.getTabClass().isAssignableFrom(Aurasma_Fragment.class)) {
      item = new AurasmaMenuItem(tab);
    } else {
      item = new StandardMenuItem(tab);
    }
    return item;
  }

  /**
   * There is no tab class check here, so every header tab gets the same item type.
   */
  public static MenuItemInterface getHeaderFromTab(NavigationItem tab) {
    return new HeaderMenuItem(tab);
  }
}
