/*
 * Builds a horizontal row of equally weighted numbered boxes, one per value from 1 to max, and
 * keeps the chosen value in a field. A tap stores the value through setRating, which recolors
 * every box so only the matching one is dark, then notifies the listener if one is set. Calling
 * setRating directly only stores and recolors.
 */
package com.selbero.azimov.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbero.azimov.util.Util;

/**
 * A rating as a row of numbered boxes 1..max; a tap selects a number. 0 means no rating.
 */
public class ScaleRatingBar extends LinearLayout {

    public interface OnRatingChangedListener {
        void onRatingChanged(int newRating);
    }

    private int mRating;
    private OnRatingChangedListener mListener;

    public ScaleRatingBar(Context context, int max) {
        super(context);
        setOrientation(HORIZONTAL);
        for (int i = 1; i <= max; i++) {
            // Copied into a final local so each click handler keeps its own box's number.
            final int value = i;
            TextView box = new TextView(context);
            box.setText(Integer.toString(i));
            box.setGravity(android.view.Gravity.CENTER);
            int pad = Util.dpToPixel(10);
            box.setPadding(pad, pad, pad, pad);
            box.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setRating(value);
                    if (mListener != null) {
                        mListener.onRatingChanged(value);
                    }
                }
            });
            // Width 0 with weight 1 splits the row's width evenly among the boxes.
            addView(box, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        setRating(0);
    }

    public int getRating() {
        return mRating;
    }

    /**
     * Shows the rating, without telling the listener.
     */
    public void setRating(int rating) {
        mRating = rating;
        for (int i = 0; i < getChildCount(); i++) {
            // Child i shows value i + 1, so a rating of 0 or above max leaves every box light.
            boolean selected = i + 1 == rating;
            getChildAt(i).setBackgroundColor(selected ? Color.DKGRAY : Color.LTGRAY);
            ((TextView) getChildAt(i)).setTextColor(selected ? Color.WHITE : Color.BLACK);
        }
    }

    public void setOnRatingChangeListener(OnRatingChangedListener listener) {
        mListener = listener;
    }
}
