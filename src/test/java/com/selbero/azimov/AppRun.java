package com.selbero.azimov;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.selbero.azimov.interfaces.MenuItemInterface;
import com.selbero.azimov.model.otto.BusProvider;
import com.selbero.azimov.pojo.Nav;
import com.selbero.azimov.services.AttendeeApi;
import com.selbero.backend.StandInServer;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: the host's part of the start (backend stand-in, launcher activity, waiting for the app's threads)
 * and what the tests do on the screen (texts, taps, menu entries, Nav paths, sign-in).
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
        Crouton.cancelAllCroutons(); // croutons outlive a test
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

    /** Settles until done holds (answers come on other threads); says whether it does. */
    public static boolean until(BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) settle();
        return done.getAsBoolean();
    }

    public static List<String> menuTitles(MainActivity activity) {
        List<String> titles = new ArrayList<>();
        for (MenuItemInterface item : activity.getMenuItems()) {
            titles.add((item.isHeader() ? "# " : "") + item.getTitle());
        }
        return titles;
    }

    /** Opens the menu entry with this title. */
    public static void menu(MainActivity activity, String title) {
        for (MenuItemInterface item : activity.getMenuItems()) if (title.equals(item.getTitle())) item.onClick(activity);
        settle();
    }

    /** Posts a Nav to this path and lets it open. */
    public static void open(String path) {
        BusProvider.post(new Nav(path));
        settle();
    }

    public static Fragment content(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    /** The non-empty texts of the visible views under view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** The texts of the activity's window. */
    public static List<String> screen(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The first visible text view under view whose text or hint is s. */
    public static TextView find(View view, String s) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && (s.equals("" + ((TextView) view).getText()) || s.equals("" + ((TextView) view).getHint()))) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), s);
            if (found != null) return found;
        }
        return null;
    }

    /** Taps the text s under root: its first clickable view upwards, or its list row; then settles. Says whether a click was handled. */
    public static boolean tap(View root, String s) {
        View c = find(root, s);
        if (c == null) return false;
        while (!c.isClickable() && !(c.getParent() instanceof AdapterView) && c.getParent() instanceof View) c = (View) c.getParent();
        boolean handled;
        if (!c.isClickable() && c.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) c.getParent();
            int p = list.getPositionForView(c);
            handled = list.performItemClick(c, p, list.getItemIdAtPosition(p));
        } else {
            handled = c.performClick();
        }
        settle();
        return handled;
    }

    /** Fills the latest alert dialog's fields by hint (hint, text, ...) and presses OK. */
    public static void okDialog(String... hintText) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        for (int i = 0; i < hintText.length; i += 2) ((EditText) find(d.getWindow().getDecorView(), hintText[i])).setText(hintText[i + 1]);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Fills the login dialog with the stand-in's account and presses OK. */
    public static void loginDialog() {
        okDialog("Email", "test@example.com", "Password", "test");
    }

    /** Signs in with the stand-in's account (what the login dialog's OK does) and waits for it. */
    public static boolean login(MainActivity activity) {
        AttendeeApi.getInstance().signIn(activity, "test@example.com", "test", null);
        boolean in = until(() -> AttendeeApi.getInstance().isLoggedIn(activity));
        settle();
        return in;
    }
}
