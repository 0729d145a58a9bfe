/*
 * Sizes the view to the full width it is offered and to a height scaled by the drawable's
 * intrinsic height-to-width ratio; FIT_XY then stretches the picture to exactly those bounds.
 */
package com.selbero.azimov.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView taking the width it is given and the height that keeps its picture's aspect ratio.
 */
public class ResizableImageView extends ImageView {

    public ResizableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_XY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();
        // A missing drawable, or one with no intrinsic size (-1 or 0), falls back to normal
        // measuring, which also avoids dividing by zero below.
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // For example, a 200×100 drawable given 300 px of width measures 300×150; integer
            // division truncates.
            int height = width * d.getIntrinsicHeight() / d.getIntrinsicWidth();
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
