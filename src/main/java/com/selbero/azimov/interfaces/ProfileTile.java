package com.selbero.azimov.interfaces;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.selbero.azimov.R;
import com.selbero.azimov.util.ViewUtil;

/**
 * A tile of the profile screen.
 */
public interface ProfileTile {

    String getTitle();

    int getTitleColor();

    void setTitleColor(int color);

    void setIconResName(String iconResName);

    /** The drawable named by the icon resource name, else the tile's own placeholder. */
    Drawable getIcon(Context context);

    boolean needsLogin();

    void setNeedsLogin(boolean needsLogin);

    /** Opens what the tile stands for. */
    void open(FragmentActivity activity);

    /**
     * What every tile shares. A tile with no screen in the app says so when opened.
     */
    abstract class Base implements ProfileTile {

        private final String mTitle;
        private int mTitleColor = 0xFF333333;
        private String mIconResName;
        private boolean mNeedsLogin;

        protected Base(String title) {
            mTitle = title;
        }

        /** The tile's own placeholder icon. */
        protected abstract int getPlaceholderResId();

        @Override
        public String getTitle() {
            return mTitle;
        }

        @Override
        public int getTitleColor() {
            return mTitleColor;
        }

        @Override
        public void setTitleColor(int color) {
            mTitleColor = color;
        }

        @Override
        public void setIconResName(String iconResName) {
            mIconResName = iconResName;
        }

        @Override
        public Drawable getIcon(Context context) {
            Resources res = context.getResources();
            int id = 0;
            if (!TextUtils.isEmpty(mIconResName)) {
                id = res.getIdentifier(mIconResName, "drawable", context.getPackageName());
            }
            return res.getDrawable(id != 0 ? id : getPlaceholderResId(), null);
        }

        @Override
        public boolean needsLogin() {
            return mNeedsLogin;
        }

        @Override
        public void setNeedsLogin(boolean needsLogin) {
            mNeedsLogin = needsLogin;
        }

        @Override
        public void open(FragmentActivity activity) {
            ViewUtil.displayInfoMsgOnUI(activity, activity.getString(R.string.attendee_my_profile_unavailable));
        }
    }
}
