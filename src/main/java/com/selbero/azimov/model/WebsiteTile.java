/*
 * Profile tile holding a URL given at construction; its open override hands the activity and that
 * URL to Util.OpenWebSite, and its placeholder is the website drawable.
 */
package com.selbero.azimov.model;

import android.support.v4.app.FragmentActivity;

import com.selbero.azimov.R;
import com.selbero.azimov.interfaces.ProfileTile;
import com.selbero.azimov.util.Util;

/**
 * Profile tile: opens its web site.
 */
public class WebsiteTile extends ProfileTile.Base {

    private final String mUrl;

    public WebsiteTile(String title, String url) {
        super(title);
        mUrl = url;
    }

    @Override
    protected int getPlaceholderResId() {
        return R.drawable.tile_website;
    }

    @Override
    public void open(FragmentActivity activity) {
        Util.OpenWebSite.with(activity, mUrl).open();
    }
}
