package com.selbero.azimov.services;

import com.selbero.azimov.Controller;
import com.selbero.azimov.Settings;
import com.selbero.azimov.message.EbApiEndpoint;

/**
 * Requests an attendee's extra data from the server (when CONFIG_attendee_data_extension_from_web
 * is on); nothing reads the answer.
 */
public class AuxAttendeeSyncApi {

    private final String mSerial;

    public AuxAttendeeSyncApi(String serial) {
        mSerial = serial;
    }

    public static boolean isDataExtensionFromWeb() {
        return Settings.getBoolean("CONFIG_attendee_data_extension_from_web", false);
    }

    public void loadAttendee() {
        EbApiRequest.with(Controller.getContext(), EbApiEndpoint.attendee_extension)
                .asGet()
                .withParam("serial", mSerial)
                .startRequest();
    }
}
