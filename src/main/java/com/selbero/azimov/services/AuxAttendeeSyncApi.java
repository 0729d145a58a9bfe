/*
 * Fetches one attendee's extension data from the attendee_extension endpoint with a GET that
 * carries the serial. It stores the returned JSON text in the shared prefs under PREF_PREFIX plus
 * that serial, where other code can look it up later.
 */
package com.selbero.azimov.services;

import com.selbero.azimov.Controller;
import com.selbero.azimov.Settings;
import com.selbero.azimov.message.EbApiEndpoint;
import com.selbero.azimov.model.Prefs;

import org.json.JSONObject;

/**
 * Loads an attendee's extra data from the server (when CONFIG_attendee_data_extension_from_web is
 * on) and keeps it in the prefs under "aux_attendee_" + serial.
 */
public class AuxAttendeeSyncApi {

    public static final String PREF_PREFIX = "aux_attendee_";

    private final String mSerial;

    public AuxAttendeeSyncApi(String serial) {
        mSerial = serial;
    }

    public static boolean isDataExtensionFromWeb() {
        return Settings.getBoolean("CONFIG_attendee_data_extension_from_web", false);
    }

    /**
     * The request runs asynchronously. The prefs entry is written only once a successful, non-null
     * answer arrives, so a failed call leaves any earlier stored copy in place.
     */
    public void loadAttendee() {
        EbApiRequest.with(Controller.getContext(), EbApiEndpoint.attendee_extension)
                .asGet()
                .withParam("serial", mSerial)
                .withJsonObjectListener(new ApiRequest.OnJsonObjectListener() {
                    @Override
                    public void onJsonObjectReady(boolean success, JSONObject json) {
                        if (success && json != null) {
                            Prefs.getInstance().getSharedPrefs().edit()
                                    .putString(PREF_PREFIX + mSerial, json.toString())
                                    .apply();
                        }
                    }
                })
                .startRequest();
    }
}
