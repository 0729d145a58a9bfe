package com.selbero.azimov.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.SeekBar;

import com.selbero.azimov.Settings;
import com.selbero.azimov.util.Log;
import com.selbero.azimov.util.Util;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * Reflection and platform helpers.
 */
public class Reflect {

    private static final String TAG = "Reflect";

    /**
     * Resource ids looked up by name ("type/name" to id, 0 when absent).
     */
    public static final Map<String, Integer> sResourceIds = new HashMap<>();

    public static boolean isApiLevelAtLeast(int level) {
        return Build.VERSION.SDK_INT >= level;
    }

    /**
     * The id of the app resource with that name and type ("color", "dimen", "drawable", ...),
     * 0 when there is none.
     */
    public static int getResourceId(Context context, String name, String type) {
        String key = type + "/" + name;
        synchronized (sResourceIds) {
            Integer id = sResourceIds.get(key);
            if (id == null) {
                id = context.getResources().getIdentifier(name, type, context.getPackageName());
                sResourceIds.put(key, id);
            }
            return id;
        }
    }

    public static void setViewBackgroundDrawable(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    /**
     * Width of the seek bar's thumb in pixels.
     */
    public static int getSeekBarThumbSize(Context context, SeekBar seekBar) {
        Drawable thumb = seekBar.getThumb();
        if (thumb == null) {
            return 0;
        }
        int width = thumb.getBounds().width();
        return width > 0 ? width : Math.max(thumb.getIntrinsicWidth(), 0);
    }

    /**
     * Builds an instance of a class named by a setting:
     * BuildClass.withClassNameSetting(key).setParameters(...).setParameterTypes(...).runConstructor().
     */
    public static class BuildClass {

        private final String mClassName;
        private Object[] mParameters = new Object[0];
        private Class<?>[] mParameterTypes = new Class<?>[0];

        private BuildClass(String className) {
            mClassName = className;
        }

        public static BuildClass withClassNameSetting(String key) {
            return new BuildClass(Settings.getString(key));
        }

        public BuildClass setParameters(Object... parameters) {
            mParameters = parameters;
            return this;
        }

        public BuildClass setParameterTypes(Class<?>... types) {
            mParameterTypes = types;
            return this;
        }

        /**
         * The new instance, or null when the class is not set, not found or can't be built.
         */
        public Object runConstructor() {
            Class<?> cls = Util.getClassFromString(mClassName);
            if (cls == null) {
                return null;
            }
            try {
                Constructor<?> constructor = cls.getConstructor(mParameterTypes);
                return constructor.newInstance(mParameters);
            } catch (Exception e) {
                Log.e(TAG, "runConstructor " + mClassName, e);
                return null;
            }
        }
    }
}
