package com.selbero.azimov.services;

import android.content.Context;

import com.selbero.azimov.Settings;
import com.selbero.azimov.message.EbApiEndpoint;

/**
 * A request to the app's server: the base URL comes from the setting CONFIG_api_base_url, and a
 * logged-in attendee's token goes in the Authorization header.
 */
public class EbApiRequest extends ApiRequest {

    public static final String SETTING_BASE_URL = "CONFIG_api_base_url";

    private EbApiRequest(Context context, String url) {
        super(url);
        String token = AttendeeApi.getInstance().getToken(context);
        if (token != null) {
            mHeaders.put("Authorization", "Bearer " + token);
        }
    }

    public static EbApiRequest with(Context context, EbApiEndpoint endpoint) {
        String base = Settings.getString(SETTING_BASE_URL);
        String url = null;
        if (base != null) {
            url = (base.endsWith("/") ? base : base + "/") + endpoint.getPath();
        }
        return new EbApiRequest(context, url);
    }
}
