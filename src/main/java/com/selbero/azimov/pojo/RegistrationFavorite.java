/*
 * Changes a favorite's status only for a logged-in attendee, checking login on every tap through
 * the shared AttendeeApi instance.
 */
package com.selbero.azimov.pojo;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.services.AttendeeApi;
import com.selbero.azimov.view.FavoriteView;

/**
 * Favorite of an object that needs registration: the attendee must be logged in to change it
 */
public class RegistrationFavorite extends AzimovFavorite {

    public RegistrationFavorite(DataObject dataObject) {
        super(dataObject);
    }

    @Override
    public View.OnClickListener getOnClick(final FragmentActivity activity, FavoriteView view) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AttendeeApi api = AttendeeApi.getInstance();
                if (!api.isLoggedIn(activity)) {
                    api.login(activity, null);
                    // This tap ends here without a status change, and nothing in this listener
                    // repeats it after login, so the attendee has to tap again.
                    return;
                }
                changeStatus(nextStatus());
            }
        };
    }
}
