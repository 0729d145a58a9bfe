package com.selbero.azimov.model;

import android.content.Context;

import com.selbero.azimov.util.FileCache;

/**
 * An advertising banner.
 */
public interface IBanner {

    int serial();

    /** the banner's label (tracking, accessibility) */
    String text();

    /** the address a tap opens, may be empty */
    String url_link();

    /** the picture for the orientation and device */
    String picture_url(boolean isLandscape, boolean isTablet);

    /**
     * Loads the picture and hands it to the listener (from a background thread or at once).
     */
    void loadPicture(Context context, boolean isLandscape, boolean isTablet, FileCache.ListenerBitmap listener);
}
