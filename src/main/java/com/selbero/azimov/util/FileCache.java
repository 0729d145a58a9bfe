package com.selbero.azimov.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.selbero.azimov.Controller;
import com.selbero.azimov.model.Model;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Pictures by address: kept in memory, and on disk in the app's cache folder ("filecache/", one
 * "<md5 of the address>.dat" file each). An address is a web address (downloaded once), a file
 * path or "file://" address, an "asset://" / "file:///android_asset/" address, or the name of a
 * file in the cache folder or in the assets.
 */
public class FileCache {

    private static final String TAG = "FileCache";

    private static final String ASSET_PREFIX_1 = "asset://";
    private static final String ASSET_PREFIX_2 = "file:///android_asset/";

    /**
     * Called with the picture (null when it can't be had); newThread is true when called on a
     * background thread.
     */
    public interface ListenerBitmap {
        void resourceLoaded(String url, Bitmap bitmap, boolean newThread);
    }

    private static FileCache sInstance;

    private static final LruCache<String, Bitmap> sBitmaps = new LruCache<>(64);
    private static final LruCache<String, Drawable> sDrawables = new LruCache<>(64);

    public static synchronized FileCache getInstance() {
        if (sInstance == null) {
            sInstance = new FileCache();
        }
        return sInstance;
    }

    public File getCacheFolder() {
        File folder = new File(Model.getAppCacheFolder(Controller.getContext()), "filecache");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder;
    }

    public static String getCacheFileName(String url) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(url.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString() + ".dat";
        } catch (NoSuchAlgorithmException | IOException e) {
            return Integer.toHexString(url.hashCode()) + ".dat";
        }
    }

    /**
     * Stores a bundled cache file (from the assets' "cache" folder) under its name.
     */
    public void addDatFileToCache(String fileName, InputStream in) throws IOException {
        FileUtil.writeInputToFile(in, new File(getCacheFolder(), fileName));
    }

    public static Bitmap getMemoryBitmap(Context context, String url) {
        return url == null ? null : sBitmaps.get(url);
    }

    public static void addMemoryBitmap(Context context, String url, Bitmap bitmap) {
        if (url != null && bitmap != null) {
            sBitmaps.put(url, bitmap);
        }
    }

    public static Drawable getMemoryDrawable(Context context, String key) {
        return key == null ? null : sDrawables.get(key);
    }

    public static void addMemoryDrawable(Context context, String key, Drawable drawable) {
        if (key != null && drawable != null) {
            sDrawables.put(key, drawable);
        }
    }

    /**
     * The picture, from memory, disk, the assets or the web; null when it can't be had. May do
     * I/O: call off the main thread.
     */
    public Bitmap getBitmap(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Bitmap bitmap = sBitmaps.get(url);
        if (bitmap != null) {
            return bitmap;
        }
        try {
            bitmap = readBitmap(context, url);
        } catch (IOException e) {
            Log.e(TAG, "getBitmap " + url, e);
            bitmap = null;
        }
        addMemoryBitmap(context, url, bitmap);
        return bitmap;
    }

    private Bitmap readBitmap(Context context, String url) throws IOException {
        File cached = new File(getCacheFolder(), getCacheFileName(url));
        if (cached.exists()) {
            return BitmapFactory.decodeFile(cached.getPath());
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                FileUtil.writeInputToFile(connection.getInputStream(), cached);
            } finally {
                connection.disconnect();
            }
            return BitmapFactory.decodeFile(cached.getPath());
        }
        if (url.startsWith(ASSET_PREFIX_1) || url.startsWith(ASSET_PREFIX_2)) {
            String path = url.substring(url.startsWith(ASSET_PREFIX_1) ? ASSET_PREFIX_1.length() : ASSET_PREFIX_2.length());
            return decodeAsset(context, path);
        }
        String path = url.startsWith("file://") ? url.substring("file://".length()) : url;
        File file = new File(path);
        if (file.isAbsolute() && file.exists()) {
            return BitmapFactory.decodeFile(file.getPath());
        }
        File named = new File(getCacheFolder(), url);
        if (named.exists()) {
            return BitmapFactory.decodeFile(named.getPath());
        }
        return decodeAsset(context, url);
    }

    private static Bitmap decodeAsset(Context context, String path) {
        try {
            InputStream in = context.getAssets().open(path);
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Hands the picture to the listener: at once when in memory, else from a background thread.
     */
    public void loadBitmap(final Context context, final String url, final ListenerBitmap listener) {
        Bitmap bitmap = getMemoryBitmap(context, url);
        if (bitmap != null || TextUtils.isEmpty(url)) {
            listener.resourceLoaded(url, bitmap, false);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                listener.resourceLoaded(url, getBitmap(context, url), true);
            }
        }).start();
    }
}
