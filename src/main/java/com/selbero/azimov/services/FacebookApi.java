package com.selbero.azimov.services;

import android.app.Activity;

import com.selbero.azimov.R;
import com.selbero.azimov.util.Log;
import com.selbero.azimov.util.ViewUtil;

/**
 * Plain stand-in for the Facebook SDK's share dialog: no Facebook service is reached; the share
 * is logged and confirmed on screen.
 */
public class FacebookApi {

    private static final String TAG = "FacebookApi";

    private static FacebookApi sInstance;

    public static synchronized FacebookApi getInstance() {
        if (sInstance == null) {
            sInstance = new FacebookApi();
        }
        return sInstance;
    }

    public void shareViaFacebook(Activity activity, String name, String caption, String description,
                                 String message, String pictureUrl) {
        Log.i(TAG, "share: " + name + " | " + caption + " | " + description + " | " + message + " | " + pictureUrl);
        ViewUtil.displayInfoMsgOnUI(activity, activity.getString(R.string.facebook_shared));
    }
}
