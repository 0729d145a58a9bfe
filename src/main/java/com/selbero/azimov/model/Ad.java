/*
 * Reads an advertising banner row and supplies its text, link and picture to banner views. The
 * picture URL depends on the device form, tablet first and then landscape, with the plain picture
 * as the last choice. It is loaded through FileCache. When loading yields no bitmap, a 640x160
 * bitmap is drawn locally in the banner's colour instead.
 */
package com.selbero.azimov.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.selbero.azimov.util.FileCache;
import com.selbero.azimov.util.ViewUtil;

/**
 * A row of table advertising_banners.
 */
public class Ad extends DataObject implements IBanner {

    public static final String TABLE = "advertising_banners";

    /**
     * Size of the bitmap drawn when no picture loads, a 4:1 strip.
     */
    private static final int DEFAULT_WIDTH = 640;
    private static final int DEFAULT_HEIGHT = 160;

    public Ad(long serial) {
        super(serial);
    }

    @Override
    public String getTableName() {
        return TABLE;
    }

    @Override
    public String text() {
        return getString("name");
    }

    @Override
    public String url_link() {
        return getString("url_link");
    }

    @Override
    public String picture_url(boolean isLandscape, boolean isTablet) {
        // Tries the tablet picture first, then the landscape one when the tablet URL is empty or
        // the device is not a tablet, then the picture_url column. For example, a landscape phone
        // with picture_url_landscape set gets that URL.
        String url = null;
        if (isTablet) {
            url = getString("picture_url_tablet");
        }
        if (TextUtils.isEmpty(url) && isLandscape) {
            url = getString("picture_url_landscape");
        }
        return TextUtils.isEmpty(url) ? picture_url() : url;
    }

    /**
     * The picture from FileCache (web, cache, assets); a picture naming a drawable resource is
     * drawn from it, and a banner without a picture gets a plain bitmap in its colour.
     */
    @Override
    public void loadPicture(final Context context, boolean isLandscape, boolean isTablet, final FileCache.ListenerBitmap listener) {
        final String url = picture_url(isLandscape, isTablet);
        FileCache.getInstance().loadBitmap(context, url, new FileCache.ListenerBitmap() {
            @Override
            public void resourceLoaded(String loadedUrl, Bitmap bitmap, boolean newThread) {
                // A null bitmap means FileCache found nothing. The listener then gets the locally
                // drawn bitmap, and it always receives the chosen url rather than loadedUrl.
                if (bitmap == null) {
                    bitmap = drawLocalPicture(context, url);
                }
                listener.resourceLoaded(url, bitmap, newThread);
            }
        });
    }

    private Bitmap drawLocalPicture(Context context, String url) {
        Drawable drawable = null;
        if (!TextUtils.isEmpty(url)) {
            // The url is also tried as a drawable resource name. getIdentifier returns 0 when no
            // such resource exists, which leaves only the colour fill.
            int id = context.getResources().getIdentifier(url, "drawable", context.getPackageName());
            if (id != 0) {
                drawable = context.getResources().getDrawable(id, null);
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(DEFAULT_WIDTH, DEFAULT_HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(getColor());
        if (drawable != null) {
            // The icon is a centred square three quarters of the height: 160*3/4 = 120, left
            // (640-120)/2 = 260, top (160-120)/2 = 20.
            int size = DEFAULT_HEIGHT * 3 / 4;
            int left = (DEFAULT_WIDTH - size) / 2;
            int top = (DEFAULT_HEIGHT - size) / 2;
            drawable.setBounds(left, top, left + size, top + size);
            drawable.draw(canvas);
        }
        return bitmap;
    }

    private int getColor() {
        return ViewUtil.parseHexaColor(getString("color"), Color.GRAY);
    }
}
