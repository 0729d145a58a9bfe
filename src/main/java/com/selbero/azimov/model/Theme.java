/*
 * Resolves colours, dimensions, integers and drawables through a naming scheme: a base resource id
 * plus an optional prefix and suffix gives a themed resource name, and themedRes looks that name
 * up through Reflect.getResourceId, keeping the base id when no such resource exists. The GetColor
 * and GetDimension builders only store context, prefix, suffix and id, and call themedRes in their
 * final getter, so their setters may be called in any order. DrawableBuilder instead picks a
 * resource by name, trying drawable then color. The theme download just reports success.
 */
package com.selbero.azimov.model;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.selbero.azimov.interfaces.OnFinishListener;

/**
 * Theme values. A value is looked up as the resource named prefix + name + suffix (e.g.
 * "action_links_section_header_textColor_5") and falls back to the plain resource.
 */
public class Theme {

    /**
     * The id of the themed variant of resId, or resId itself.
     */
    static int themedRes(Context context, int resId, String prefix, String suffix) {
        // Id 0 has no entry name to build on, and with neither prefix nor suffix the themed name
        // would equal the base name, so both cases skip the lookup.
        if (resId == 0 || (TextUtils.isEmpty(prefix) && TextUtils.isEmpty(suffix))) {
            return resId;
        }
        Resources res = context.getResources();
        // Example: base R.color.textColor with prefix "action_links_" and suffix "_5" gives
        // "action_links_textColor_5"; a null prefix or suffix counts as empty.
        String name = (prefix == null ? "" : prefix) + res.getResourceEntryName(resId) + (suffix == null ? "" : suffix);
        // The type name of the base resource is reused, so a themed variant is only found if it
        // has the same type; Reflect caches each lookup, misses as 0.
        int themed = Reflect.getResourceId(context, name, res.getResourceTypeName(resId));
        return themed != 0 ? themed : resId;
    }

    /**
     * Typeface style (Typeface.NORMAL, BOLD, ITALIC, BOLD_ITALIC) of the integer resource resId;
     * key is its name.
     */
    public static int getTextStyle(Context context, String key, int resId) {
        return context.getResources().getInteger(resId);
    }

    /**
     * Tints the drawable with the (themed) colour resource.
     */
    public static void tintDrawableWithColor(Context context, Drawable drawable, int colorResId) {
        if (drawable == null) {
            return;
        }
        // With no prefix or suffix set, themedRes returns colorResId unchanged; SRC_IN paints this
        // colour wherever the drawable is opaque, keeping its alpha.
        Integer color = GetColor.with(context).res(colorResId).getColor();
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Theme files are bundled with the app, so there is nothing to download.
     */
    public static void downloadThemeFiles(Context context, OnFinishListener listener) {
        if (listener != null) {
            listener.onFinish(true);
        }
    }

    /**
     * Theme.GetColor.with(context).prefix(p).res(R.color.x).suffix(s).getColor()
     */
    public static class GetColor {

        private final Context mContext;
        private String mPrefix;
        private String mSuffix;
        private int mResId;

        private GetColor(Context context) {
            mContext = context;
        }

        public static GetColor with(Context context) {
            return new GetColor(context);
        }

        public GetColor prefix(String prefix) {
            mPrefix = prefix;
            return this;
        }

        public GetColor suffix(String suffix) {
            mSuffix = suffix;
            return this;
        }

        public GetColor res(int resId) {
            mResId = resId;
            return this;
        }

        public Integer getColor() {
            // Without a res() call mResId stays 0, which themedRes returns as is and
            // Resources.getColor rejects with NotFoundException.
            return mContext.getResources().getColor(themedRes(mContext, mResId, mPrefix, mSuffix));
        }
    }

    /**
     * Theme.GetDimension.with(context).prefix(p).res(R.dimen.x).suffix(s).getDimensionFloat(), or
     * .res(R.integer.x)...getDimensionInt()
     */
    public static class GetDimension {

        private final Context mContext;
        private String mPrefix;
        private String mSuffix;
        private int mResId;

        private GetDimension(Context context) {
            mContext = context;
        }

        public static GetDimension with(Context context) {
            return new GetDimension(context);
        }

        public GetDimension prefix(String prefix) {
            mPrefix = prefix;
            return this;
        }

        public GetDimension suffix(String suffix) {
            mSuffix = suffix;
            return this;
        }

        public GetDimension res(int resId) {
            mResId = resId;
            return this;
        }

        /**
         * A dimension resource in pixels.
         */
        public Float getDimensionFloat() {
            return mContext.getResources().getDimension(themedRes(mContext, mResId, mPrefix, mSuffix));
        }

        /**
         * An integer resource's value.
         */
        public Integer getDimensionInt() {
            return mContext.getResources().getInteger(themedRes(mContext, mResId, mPrefix, mSuffix));
        }
    }

    /**
     * Theme.DrawableBuilder.with(context).res(R.drawable.x).build(), or .name("drawable_name")
     * which builds null when there is no drawable of that name.
     */
    public static class DrawableBuilder {

        private final Context mContext;
        private int mResId;
        private String mName;

        private DrawableBuilder(Context context) {
            mContext = context;
        }

        public static DrawableBuilder with(Context context) {
            return new DrawableBuilder(context);
        }

        public DrawableBuilder res(int resId) {
            mResId = resId;
            return this;
        }

        public DrawableBuilder name(String name) {
            mName = name;
            return this;
        }

        public Drawable build() {
            int id = mResId;
            // A non-empty name takes precedence over res(); a name found as neither drawable nor
            // color falls back to the res() id, which is 0 unless set.
            if (!TextUtils.isEmpty(mName)) {
                int named = Reflect.getResourceId(mContext, mName, "drawable");
                if (named == 0) {
                    named = Reflect.getResourceId(mContext, mName, "color");
                }
                if (named != 0) {
                    id = named;
                }
            }
            if (id == 0) {
                return null;
            }
            try {
                return mContext.getResources().getDrawable(id);
            } catch (Resources.NotFoundException e) {
                return null;
            }
        }
    }
}
