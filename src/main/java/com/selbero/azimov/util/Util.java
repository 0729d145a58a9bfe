package com.selbero.azimov.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import com.selbero.azimov.Controller;
import com.selbero.azimov.Settings;

/**
 * General helpers: threads, units, classes by name, keyboard, web links.
 */
public class Util {

    private static final String TAG = "Util";

    // packages searched for a class given by its simple name
    private static final String[] PACKAGES = {
            "com.selbero.azimov.fragments.",
            "com.selbero.azimov.game.",
            "com.selbero.azimov.",
            "com.selbero.azimov.beacons.",
            "com.selbero.instagram.view."
    };

    private static Handler sMainHandler;

    private static synchronized Handler mainHandler() {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }

    /**
     * Runs at once when called on the main thread, else posts to it.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler().post(runnable);
        }
    }

    public static void runOnUiThread(Activity activity, Runnable runnable) {
        if (activity != null) {
            activity.runOnUiThread(runnable);
        } else {
            runOnUiThread(runnable);
        }
    }

    private static Resources resources() {
        Context context = Controller.getContext();
        return context != null ? context.getResources() : Resources.getSystem();
    }

    public static int dpToPixel(int dp) {
        return Math.round(dp * resources().getDisplayMetrics().density);
    }

    public static int pixelToDp(int pixel) {
        return Math.round(pixel / resources().getDisplayMetrics().density);
    }

    /**
     * A class from its full name, or from its simple name in the app's screen packages; null if
     * none is found.
     */
    public static Class<?> getClassFromString(String className) {
        if (TextUtils.isEmpty(className)) {
            return null;
        }
        className = className.trim();
        if (className.indexOf('.') > 0) {
            try {
                return Class.forName(className);
            } catch (ClassNotFoundException e) {
                return null;
            }
        }
        if (className.startsWith(".")) {
            className = className.substring(1);
        }
        for (String pkg : PACKAGES) {
            try {
                return Class.forName(pkg + className);
            } catch (ClassNotFoundException e) {
                // try next package
            }
        }
        return null;
    }

    /**
     * The class named by a setting, or def when the setting is absent or names no class.
     */
    public static Class getClassFromSettings(String key, Class def) {
        Class<?> cls = getClassFromString(Settings.getString(key));
        return cls != null ? cls : def;
    }

    /**
     * A new fragment of the named class, or of def when the name gives none; null if neither can
     * be made.
     */
    public static Fragment getFragmentFromString(String className, Class def) {
        Class<?> cls = getClassFromString(className);
        if (cls == null || !Fragment.class.isAssignableFrom(cls)) {
            cls = def;
        }
        if (cls == null) {
            return null;
        }
        try {
            return (Fragment) cls.newInstance();
        } catch (Exception e) {
            Log.e(TAG, "getFragmentFromString " + cls, e);
            return null;
        }
    }

    public static boolean isTablet(Context context) {
        Configuration config = context.getResources().getConfiguration();
        return (config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static void hideKeyboard(Activity activity, IBinder windowToken) {
        if (activity == null || windowToken == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(windowToken, 0);
        }
    }

    /**
     * Opens a web address in the browser: Util.OpenWebSite.with(context, url).open().
     */
    public static class OpenWebSite {

        private final Context mContext;
        private final String mUrl;

        private OpenWebSite(Context context, String url) {
            mContext = context;
            mUrl = url;
        }

        public static OpenWebSite with(Context context, String url) {
            return new OpenWebSite(context, url);
        }

        /**
         * Returns false when there is no address or nothing can open it.
         */
        public boolean open() {
            if (mContext == null || TextUtils.isEmpty(mUrl)) {
                return false;
            }
            String url = mUrl.trim();
            if (!url.contains("://") && !url.startsWith("mailto:") && !url.startsWith("tel:")) {
                url = "http://" + url;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                mContext.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                Log.e(TAG, "no activity for " + url, e);
                return false;
            }
        }
    }
}
