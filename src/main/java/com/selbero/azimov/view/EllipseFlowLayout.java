/*
 * Flow layout that measures each child at its natural size and places it left to right. It starts
 * a new line when the next child would pass the inner width. Positions are worked out in onMeasure
 * into mX and mY and only applied in onLayout. When mMaxLines cuts off children, the ellipse view
 * is attached on demand and placed after the last kept tag. Trailing tags are dropped first until
 * the ellipse fits.
 */
package com.selbero.azimov.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.selbero.azimov.util.Util;

/**
 * Lays its children out left to right, wrapping into lines. With a max line count, the children
 * that do not fit are left out and the ellipse view (a MoreTagsView) ends the last line with
 * their number.
 */
public class EllipseFlowLayout extends ViewGroup {

    private int mMaxLines = Integer.MAX_VALUE;
    private View mEllipseView;
    /**
     * Gap in pixels, used both between tags on a line and between lines.
     */
    private final int mSpacing = Util.dpToPixel(4);

    /** x, y of each child in the last measure; x < 0 means left out. */
    private int[] mX = new int[0];
    private int[] mY = new int[0];

    public EllipseFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxLines(int maxLines) {
        mMaxLines = maxLines;
        requestLayout();
    }

    public void setEllipseView(View view) {
        // The old view is removed only while it is still this layout's child; the new one is
        // attached lazily in onMeasure.
        if (mEllipseView != null && mEllipseView.getParent() == this) {
            removeView(mEllipseView);
        }
        mEllipseView = view;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mEllipseView != null && mEllipseView.getParent() == null) {
            // Passing true as the last argument attaches the ellipse without requesting another
            // layout while measuring. A view that already has another parent is not added here, so
            // indexOfChild later gives -1 and no ellipse is placed.
            addViewInLayout(mEllipseView, -1, generateDefaultLayoutParams(), true);
        }
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
        int inner = width == Integer.MAX_VALUE ? width : width - getPaddingLeft() - getPaddingRight();
        int count = getChildCount();
        mX = new int[count];
        mY = new int[count];
        int childSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        // place the tags, line by line
        int x = 0, y = 0, line = 0, lineHeight = 0, used = 0, lastIndex = -1, hidden = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            mX[i] = -1;
            if (child == mEllipseView || child.getVisibility() == GONE) {
                continue;
            }
            child.measure(childSpec, childSpec);
            // A tag wider than the inner width is clamped to it. Since wrapping needs x > 0, such
            // a tag takes a line of its own, and onLayout clamps it the same way.
            int w = Math.min(child.getMeasuredWidth(), inner);
            if (x > 0 && x + w > inner) {
                line++;
                y += lineHeight + mSpacing;
                x = 0;
                lineHeight = 0;
            }
            // line only grows, so once the max is passed every later tag is counted as hidden.
            if (line >= mMaxLines) {
                hidden++;
                continue;
            }
            mX[i] = x;
            mY[i] = y;
            x += w + mSpacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            used = Math.max(used, x - mSpacing);
            lastIndex = i;
        }
        if (line >= mMaxLines) {
            // back to the last shown line
            line = mMaxLines - 1;
        }

        // the ellipse view at the end of the last line, dropping tags until it fits
        int ellipseIndex = mEllipseView == null ? -1 : indexOfChild(mEllipseView);
        if (ellipseIndex >= 0) {
            mX[ellipseIndex] = -1;
            if (hidden > 0) {
                if (mEllipseView instanceof MoreTagsView) {
                    ((MoreTagsView) mEllipseView).setCount(hidden);
                }
                mEllipseView.measure(childSpec, childSpec);
                int ew = mEllipseView.getMeasuredWidth();
                while (lastIndex >= 0) {
                    int end = mX[lastIndex] + Math.min(getChildAt(lastIndex).getMeasuredWidth(), inner) + mSpacing;
                    // A tag that starts its line is never dropped, so in that case the ellipse may
                    // run past the inner width.
                    if (end + ew <= inner || mX[lastIndex] == 0) {
                        break;
                    }
                    mX[lastIndex] = -1;
                    hidden++;
                    lastIndex = previousShown(lastIndex);
                    if (mEllipseView instanceof MoreTagsView) {
                        ((MoreTagsView) mEllipseView).setCount(hidden);
                    }
                    mEllipseView.measure(childSpec, childSpec);
                    ew = mEllipseView.getMeasuredWidth();
                }
                if (lastIndex >= 0) {
                    mX[ellipseIndex] = mX[lastIndex] + Math.min(getChildAt(lastIndex).getMeasuredWidth(), inner) + mSpacing;
                    mY[ellipseIndex] = mY[lastIndex];
                } else {
                    mX[ellipseIndex] = 0;
                    mY[ellipseIndex] = 0;
                }
                used = Math.max(used, mX[ellipseIndex] + ew);
            }
        }

        int height = 0;
        for (int i = 0; i < count; i++) {
            if (mX[i] >= 0) {
                height = Math.max(height, mY[i] + getChildAt(i).getMeasuredHeight());
            }
        }
        int measuredWidth = widthMode == MeasureSpec.EXACTLY ? width
                : Math.min(used + getPaddingLeft() + getPaddingRight(), width);
        setMeasuredDimension(measuredWidth,
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    private int previousShown(int index) {
        for (int i = index - 1; i >= 0; i--) {
            if (mX[i] >= 0 && getChildAt(i) != mEllipseView) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int inner = r - l - getPaddingLeft() - getPaddingRight();
        // Guards against children added after the last measure; they have no entry and are not
        // laid out until the next pass.
        for (int i = 0; i < getChildCount() && i < mX.length; i++) {
            View child = getChildAt(i);
            if (mX[i] < 0) {
                // Left-out children stay attached but get an empty frame.
                child.layout(0, 0, 0, 0);
                continue;
            }
            int left = getPaddingLeft() + mX[i];
            int top = getPaddingTop() + mY[i];
            int w = Math.min(child.getMeasuredWidth(), inner);
            child.layout(left, top, left + w, top + child.getMeasuredHeight());
        }
    }
}
