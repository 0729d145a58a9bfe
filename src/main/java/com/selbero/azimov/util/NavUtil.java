package com.selbero.azimov.util;

import android.net.Uri;
import android.os.Bundle;

import com.selbero.azimov.pojo.Nav;

/**
 * Moves a Nav in and out of a fragment's arguments, under the key "navigation".
 */
public class NavUtil {

    public static final String KEY_NAVIGATION = "navigation";

    public static Nav getNavFromArgs(Bundle args) {
        if (args == null) {
            return null;
        }
        Object value = args.get(KEY_NAVIGATION);
        return value instanceof Uri ? new Nav((Uri) value) : null;
    }

    public static void insertNavToBundle(Nav nav, Bundle bundle) {
        if (nav != null && bundle != null) {
            bundle.putParcelable(KEY_NAVIGATION, nav.toUri());
        }
    }
}
