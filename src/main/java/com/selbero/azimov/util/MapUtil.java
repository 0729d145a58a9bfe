package com.selbero.azimov.util;

import android.content.Context;

/**
 * Map helpers. The map renderer is a plain stand-in (Places_F lists venues), so there is no
 * overlay to prepare.
 */
public class MapUtil {

    private static final String TAG = "MapUtil";

    public static void initMapOverlay(Context context) {
        Log.d(TAG, "no map renderer: no overlay to prepare");
    }
}
