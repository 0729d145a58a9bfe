/*
 * Builds one text button for a bottom bar. The builder collects the text, a top icon, a click
 * action and the target bar. build() then creates a styled TextView, adds it to the bar when one
 * was given, and wraps it in a BarItem that exposes only the view. Setters may be called in any
 * order before build(), and a later call replaces an earlier one.
 */
package com.selbero.azimov.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbero.azimov.R;
import com.selbero.azimov.util.Util;

/**
 * A button of a bottom bar:
 * new BarItem.BarItemBuilder(text, icon).onClickListener(...).addToBar(bar).build().
 */
public class BarItem {

    private final TextView mView;

    private BarItem(TextView view) {
        mView = view;
    }

    public TextView getView() {
        return mView;
    }

    public static class BarItemBuilder {

        private final CharSequence mText;
        private final Drawable mIcon;
        private View.OnClickListener mListener;
        private ViewGroup mBar;

        public BarItemBuilder(CharSequence text, Drawable icon) {
            mText = text;
            mIcon = icon;
        }

        public BarItemBuilder onClickListener(View.OnClickListener listener) {
            mListener = listener;
            return this;
        }

        public BarItemBuilder onClickListener(final Runnable action) {
            // A null action clears any listener set before, so the button gets none.
            mListener = action == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    action.run();
                }
            };
            return this;
        }

        public BarItemBuilder addToBar(ViewGroup bar) {
            mBar = bar;
            return this;
        }

        /**
         * Makes the button and adds it to the bar, when one was given, sharing its width with
         * the other buttons.
         */
        public BarItem build() {
            // Without a bar, the button is made with the Controller's context, and the caller must
            // add getView() to a layout itself.
            Context context = mBar != null ? mBar.getContext() : com.selbero.azimov.Controller.getContext();
            TextView button = new TextView(context);
            button.setText(mText);
            button.setGravity(Gravity.CENTER);
            int pad = Util.dpToPixel(8);
            button.setPadding(pad, pad, pad, pad);
            button.setTextColor(Theme.GetColor.with(context).res(R.color.bottombar_textColor).getColor());
            if (mIcon != null) {
                // The icon goes in the top slot, so it sits above the text at its intrinsic size.
                button.setCompoundDrawablesWithIntrinsicBounds(null, mIcon, null, null);
            }
            if (mListener != null) {
                button.setOnClickListener(mListener);
            }
            if (mBar != null) {
                // Width 0 with weight 1 makes the bar's LinearLayout split its width equally among
                // the buttons added this way; for example, four buttons each get a quarter.
                mBar.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
            }
            return new BarItem(button);
        }
    }
}
