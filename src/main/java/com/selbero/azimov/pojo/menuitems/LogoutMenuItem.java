package com.selbero.azimov.pojo.menuitems;

import android.support.v4.app.FragmentActivity;

import com.selbero.azimov.model.NavigationItem;
import com.selbero.azimov.services.AttendeeApi;

/**
 * The menu entry that logs the attendee out, then opens its tab's screen.
 */
public class LogoutMenuItem extends StandardMenuItem {

    public LogoutMenuItem(NavigationItem tab) {
        super(tab);
    }

    @Override
    public void onClick(FragmentActivity activity) {
        AttendeeApi api = AttendeeApi.getInstance();
        if (api.isLoggedIn(activity)) {
            api.logout(activity.getApplicationContext());
        }
        openTab(activity);
    }
}
