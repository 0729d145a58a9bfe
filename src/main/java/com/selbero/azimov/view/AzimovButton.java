/*
 * Button built in code, with a caller-given typeface set once at construction.
 */
package com.selbero.azimov.view;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.Button;

/**
 * A button with the given typeface.
 */
public class AzimovButton extends Button {

    public AzimovButton(Context context, Typeface typeface) {
        super(context);
        setTypeface(typeface);
    }
}
