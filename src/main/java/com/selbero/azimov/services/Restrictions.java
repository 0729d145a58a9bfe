package com.selbero.azimov.services;

import android.content.Context;
import android.text.TextUtils;

import com.selbero.azimov.Settings;
import com.selbero.azimov.util.Log;

/**
 * Access restrictions of tabs, details rows and events. A restriction is a list of rules
 * separated by ';', all of which must hold:
 * "login" (an attendee is logged in), "setting:KEY" (the setting KEY is true),
 * "attendee:1|2|3" (the logged-in attendee is one of these serials). An empty restriction is
 * always allowed; an unknown rule is refused.
 */
public class Restrictions {

    private static final String TAG = "Restrictions";
    private static final Restrictions INSTANCE = new Restrictions();

    public static Restrictions getInstance() {
        return INSTANCE;
    }

    public boolean isAllowed(Context context, String accessRestriction) {
        if (TextUtils.isEmpty(accessRestriction)) {
            return true;
        }
        for (String rule : accessRestriction.split(";")) {
            rule = rule.trim();
            if (rule.length() > 0 && !isRuleMet(context, rule)) {
                return false;
            }
        }
        return true;
    }

    private boolean isRuleMet(Context context, String rule) {
        int colon = rule.indexOf(':');
        String name = (colon < 0 ? rule : rule.substring(0, colon)).trim().toLowerCase();
        String value = colon < 0 ? "" : rule.substring(colon + 1).trim();

        if (name.equals("login")) {
            return context != null && AttendeeApi.getInstance().isLoggedIn(context);
        } else if (name.equals("setting")) {
            return Settings.getBoolean(value, false);
        } else if (name.equals("attendee")) {
            if (context == null || !AttendeeApi.getInstance().isLoggedIn(context)) {
                return false;
            }
            String current = String.valueOf(AttendeeApi.getInstance().getCurrentAttendeeId(context));
            for (String serial : value.split("\\|")) {
                if (serial.trim().equals(current)) {
                    return true;
                }
            }
            return false;
        }
        Log.w(TAG, "Unknown access restriction rule: " + rule);
        return false;
    }
}
