/*
 * Puts pictures into image views through FileCache and transforms bitmaps. populateImageView shows
 * a placeholder, asks the shared cache for the bitmap, and swaps the picture in on the main thread
 * only if the view's tag still holds the same url. circleCrop cuts a bitmap to a circle, and
 * fastBlur blurs a copy of a bitmap with two one-dimensional boxBlur passes over its pixel array.
 * LoadBitmapFromUrl wraps the same cache load as a Runnable.
 */
package com.selbero.azimov.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

/**
 * Pictures into image views, and blurring.
 */
public class ImageUtil {

    /**
     * Same as the five-argument form, without the circle crop.
     */
    public static void populateImageView(Context context, ImageView imageView, String url, Drawable placeholder) {
        populateImageView(context, imageView, url, placeholder, false);
    }

    /**
     * Shows the placeholder, then the picture at url once loaded (cropped to a circle when asked).
     */
    public static void populateImageView(final Context context, final ImageView imageView, final String url,
                                         Drawable placeholder, final boolean circle) {
        if (imageView == null) {
            return;
        }
        // The tag is set before the early return below, so even an empty url replaces it, and any
        // earlier pending load for this view then drops its result.
        imageView.setTag(url);
        imageView.setImageDrawable(placeholder);
        if (TextUtils.isEmpty(url) || context == null) {
            return;
        }
        // The cache gets the application context rather than the caller's; the caller's context is
        // still used later for resources.
        FileCache.getInstance().loadBitmap(context.getApplicationContext(), url, new FileCache.ListenerBitmap() {
            @Override
            public void resourceLoaded(final String loadedUrl, final Bitmap bitmap, boolean newThread) {
                // A failed load leaves the placeholder showing.
                if (bitmap == null) {
                    return;
                }
                // The callback may arrive on any thread, so the view is changed only from the main
                // thread.
                Util.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // the view may show another picture by now
                        if (TextUtils.equals(url, (String) imageView.getTag())) {
                            // The crop runs here, on the main thread, each time a result arrives.
                            imageView.setImageDrawable(new BitmapDrawable(context.getResources(),
                                    circle ? circleCrop(bitmap) : bitmap));
                        }
                    }
                });
            }
        });
    }

    /**
     * Draws a circle whose diameter is min(width, height), filled with the bitmap through a shader
     * placed at its top-left corner, so a 200x100 bitmap gives a 100x100 circle cut from its left
     * square. A bitmap with a zero side comes back unchanged.
     */
    static Bitmap circleCrop(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        if (size <= 0) {
            return bitmap;
        }
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return output;
    }

    /**
     * A copy of the bitmap blurred with a box blur of the given radius (horizontal, then
     * vertical pass).
     */
    public static Bitmap fastBlur(Context context, Bitmap source, String uri, int radius) {
        if (source == null) {
            return null;
        }
        // Works on a mutable ARGB_8888 copy, so the source is not changed; a radius below 1
        // returns that copy unblurred.
        Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        // Separable blur: rows go from pixels into tmp, then columns go from tmp back into pixels,
        // which setPixels then writes to the copy.
        boxBlur(pixels, tmp, w, h, radius, true);
        boxBlur(tmp, pixels, w, h, radius, false);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Averages each channel over a window of up to 2*radius+1 pixels along a row (horizontal) or a
     * column, cut at the edges. With radius 2, pixel 0 averages pixels 0..2 (n=3) and pixel 5
     * averages pixels 3..7 (n=5). Integer division rounds each channel's mean down.
     */
    private static void boxBlur(int[] in, int[] out, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int p = horizontal ? in[line * w + k] : in[k * w + line];
                    // The unsigned shift keeps alpha from turning negative; the other channels are
                    // masked to 8 bits, so sign extension does not matter.
                    a += (p >>> 24) & 0xff;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                // n is at least 1, because the window always includes position i.
                int value = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
                if (horizontal) {
                    out[line * w + i] = value;
                } else {
                    out[i * w + line] = value;
                }
            }
        }
    }

    /**
     * ImageUtil.LoadBitmapFromUrl.with(context, url, listener).run(): loads the picture and hands
     * it to the listener (see FileCache.loadBitmap).
     */
    public static class LoadBitmapFromUrl implements Runnable {

        private final Context mContext;
        private final String mUrl;
        private final FileCache.ListenerBitmap mListener;

        private LoadBitmapFromUrl(Context context, String url, FileCache.ListenerBitmap listener) {
            mContext = context;
            mUrl = url;
            mListener = listener;
        }

        public static LoadBitmapFromUrl with(Context context, String url, FileCache.ListenerBitmap listener) {
            return new LoadBitmapFromUrl(context, url, listener);
        }

        @Override
        public void run() {
            // Passes the context as given, whereas populateImageView passes the application
            // context.
            FileCache.getInstance().loadBitmap(mContext, mUrl, mListener);
        }
    }
}
