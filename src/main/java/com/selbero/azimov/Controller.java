package com.selbero.azimov;

import android.app.Application;
import android.content.Context;

/**
 * The application: keeps itself so the model can reach a context from anywhere.
 */
public class Controller extends Application {

    private static Controller sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    public static Controller getInstance() {
        return sInstance;
    }

    /**
     * The application context, null before the application is created.
     */
    public static Context getContext() {
        return sInstance;
    }
}
