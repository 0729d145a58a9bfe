/*
 * Reports whether the device has a connected active network and, for an activity, shows an alert
 * through ViewUtil when it has none.
 */
package com.selbero.azimov.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.selbero.azimov.R;

/**
 * Network state.
 */
public class NetworkUtil {

    public static boolean isInternetConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        // With no active network the info is null, which counts as not connected.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True when connected; otherwise shows an alert and returns false.
     */
    public static boolean internetConnectedOrCrouton(Activity activity) {
        // A null activity gives false here, and the alert call below then does nothing.
        if (isInternetConnected(activity)) {
            return true;
        }
        ViewUtil.displayAlertMsgOnUI(activity, R.string.no_internet_connection);
        return false;
    }
}
