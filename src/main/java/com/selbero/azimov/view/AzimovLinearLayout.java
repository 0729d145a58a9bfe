/*
 * LinearLayout that calls one optional listener after each size change, once the superclass has
 * handled it. The listener gets no sizes and must read them from the layout itself.
 */
package com.selbero.azimov.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout telling a listener when its size changes.
 */
public class AzimovLinearLayout extends LinearLayout {

    public interface OnSizeChangedListener {
        void onSizeChanged();
    }

    private OnSizeChangedListener mOnSizeChangedListener;

    public AzimovLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces any earlier listener; null turns the calls off.
     */
    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        mOnSizeChangedListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mOnSizeChangedListener != null) {
            mOnSizeChangedListener.onSizeChanged();
        }
    }
}
