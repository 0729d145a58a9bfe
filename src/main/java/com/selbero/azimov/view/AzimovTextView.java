/*
 * TextView built in code from a context only, with no added behavior.
 */
package com.selbero.azimov.view;

import android.content.Context;
import android.widget.TextView;

/**
 * The app's text view.
 */
public class AzimovTextView extends TextView {

    public AzimovTextView(Context context) {
        super(context);
    }
}
