package com.selbero.azimov.pojo;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen's metrics, read once and kept until clear().
 */
public class ScreenInfo {

    private static DisplayMetrics sMetrics;

    public static synchronized DisplayMetrics getDisplayMetrics(Context context) {
        if (sMetrics == null) {
            sMetrics = new DisplayMetrics();
            sMetrics.setTo(context.getResources().getDisplayMetrics());
        }
        return sMetrics;
    }

    public static synchronized void clear() {
        sMetrics = null;
    }
}
