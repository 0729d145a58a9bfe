package com.selbero.azimov.util;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Applies the app's font (the system font) to text views in a given style.
 */
public class CustomFont {

    private static CustomFont sInstance;

    public static synchronized CustomFont getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CustomFont();
        }
        return sInstance;
    }

    /**
     * @param style Typeface.NORMAL, BOLD, ITALIC or BOLD_ITALIC
     */
    public void applyfont(TextView textView, int style) {
        if (textView != null) {
            textView.setTypeface(Typeface.DEFAULT, style);
        }
    }
}
