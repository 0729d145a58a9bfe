package com.selbero.azimov;

import android.os.Looper;

import com.selbero.azimov.interfaces.MenuItemInterface;
import com.selbero.backend.StandInServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: the host's part of the start (backend stand-in, launcher activity, waiting for the app's threads).
 */
public final class AppRun {

    private static String sBaseUrl;
    private static ActivityController<MainActivity> sLast;

    private AppRun() {
    }

    public static String startBackend() throws Exception {
        sBaseUrl = StandInServer.start();
        return sBaseUrl;
    }

    /** Builds the launcher activity, waits for its first screen and points the API setting at the stand-in. */
    public static MainActivity start() throws Exception {
        startBackend();
        if (sLast != null) sLast.pause().stop().destroy();
        MainActivity activity = (sLast = Robolectric.buildActivity(MainActivity.class).setup()).get();
        for (int i = 0; i < 500 && !activity.isStarted(); i++) {
            settleOnce();
        }
        Settings.put("CONFIG_api_base_url", sBaseUrl);
        settle();
        return activity;
    }

    /** Runs the main looper until the app's background work has stopped posting to it. */
    public static void settle() {
        int quiet = 0;
        for (int i = 0; i < 400 && quiet < 8; i++) {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            settleOnce();
            quiet = busy ? 0 : quiet + 1;
        }
    }

    private static void settleOnce() {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(25);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static List<String> menuTitles(MainActivity activity) {
        List<String> titles = new ArrayList<>();
        for (MenuItemInterface item : activity.getMenuItems()) {
            titles.add((item.isHeader() ? "# " : "") + item.getTitle());
        }
        return titles;
    }
}
