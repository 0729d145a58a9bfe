/*
 * Keeps the attendee's session in shared preferences. login shows an email and password dialog
 * whose OK calls signIn, which posts to the login endpoint. On success it stores the serial, token
 * and badge flag, posts OnAttendeeLogin and calls attachDB. attachDB fetches the attendee's tag
 * serials, rewrites their attendee_tag rows, marks the data present and posts OnAttendeeDbReady.
 * activateBadge sets the badge flag and then triggers attachDB, and logout removes the session
 * keys.
 */
package com.selbero.azimov.services;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.selbero.azimov.R;
import com.selbero.azimov.interfaces.OnFinishListener;
import com.selbero.azimov.message.EbApiEndpoint;
import com.selbero.azimov.model.Database;
import com.selbero.azimov.model.Prefs;
import com.selbero.azimov.model.otto.BusProvider;
import com.selbero.azimov.util.Log;
import com.selbero.azimov.util.SqliteDB;
import com.selbero.azimov.util.Util;
import com.selbero.azimov.util.ViewUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The attendee's account: login (a plain dialog signing in at the server's login endpoint),
 * logout, badge activation, and the attendee's own data (their tags) fetched into the database.
 */
public class AttendeeApi {

    private static final String TAG = AttendeeApi.class.getSimpleName();

    /**
     * These four keys together form the session: serial, token, badge flag and data-present flag.
     */
    private static final String PREF_ID = "attendee_id";
    private static final String PREF_TOKEN = "attendee_token";
    private static final String PREF_BADGE = "attendee_badge";
    private static final String PREF_DB = "attendee_db";

    private static AttendeeApi sInstance;

    public interface OnAttendeeActivatedListener {
        void onAttendeeActivated(boolean profileJustCreated);

        void onFail();

        void onCancel();
    }

    /** Posted on the bus after a login. */
    public static class OnAttendeeLogin {
    }

    /** Posted on the bus after a logout. */
    public static class OnAttendeeLogout {
    }

    /** Posted on the bus once the attendee's data is in the database. */
    public static class OnAttendeeDbReady {
    }

    public static synchronized AttendeeApi getInstance() {
        if (sInstance == null) {
            sInstance = new AttendeeApi();
        }
        return sInstance;
    }

    public static synchronized void clearInstance() {
        sInstance = null;
    }

    /**
     * Every getter reads the preferences afresh, so a write made on a request thread is seen on
     * the next call.
     */
    private SharedPreferences prefs() {
        return Prefs.getInstance().getSharedPrefs();
    }

    public boolean isLoggedIn(Context context) {
        // A stored token is the only test for being logged in.
        return getToken(context) != null;
    }

    public String getToken(Context context) {
        return prefs().getString(PREF_TOKEN, null);
    }

    /**
     * @return the logged-in attendee's serial, -1 when logged out
     */
    public long getCurrentAttendeeId(Context context) {
        return prefs().getLong(PREF_ID, -1);
    }

    public boolean needsBadgeActivation(Context context) {
        // True when logged in with the badge flag false. signIn stores the server's badge value,
        // and activateBadge sets the flag to true.
        return isLoggedIn(context) && !prefs().getBoolean(PREF_BADGE, false);
    }

    public boolean isDBPresent(Context context) {
        // The data flag counts only while logged in, and each successful signIn resets it to
        // false.
        return isLoggedIn(context) && prefs().getBoolean(PREF_DB, false);
    }

    /**
     * Logs in with a dialog asking for email and password. Already logged in, the listener hears
     * at once. The listener (may be null) is called on the UI thread.
     */
    public void login(final Activity activity, final OnAttendeeActivatedListener listener) {
        // When already logged in, no dialog shows and the listener gets profileJustCreated false
        // at once, on the caller's thread.
        if (isLoggedIn(activity)) {
            if (listener != null) {
                listener.onAttendeeActivated(false);
            }
            return;
        }

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = Util.dpToPixel(16);
        layout.setPadding(padding, padding, padding, 0);
        final EditText email = new EditText(activity);
        email.setHint(R.string.login_email);
        email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        final EditText password = new EditText(activity);
        password.setHint(R.string.login_password);
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        layout.addView(email);
        layout.addView(password);

        new AlertDialog.Builder(activity)
                .setTitle(R.string.login_title)
                .setView(layout)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The email is trimmed, while the password is passed exactly as typed.
                        signIn(activity, email.getText().toString().trim(), password.getText().toString(), listener);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling rather than dismissing sends the Cancel button through the
                        // cancel listener below. The button and the back key therefore both report
                        // onCancel.
                        dialog.cancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                })
                .show();
    }

    /**
     * Signs in at the server's login endpoint (the dialog's OK). On success stores the account,
     * posts OnAttendeeLogin and fetches the attendee's data.
     */
    public void signIn(final Context context, String email, String password,
            final OnAttendeeActivatedListener listener) {
        JSONObject body = new JSONObject();
        try {
            body.put("email", email);
            body.put("password", password);
        } catch (JSONException e) {
            Log.e(TAG, "signIn", e);
        }
        EbApiRequest.with(context, EbApiEndpoint.login)
                .asPost()
                .withJson(body)
                .withJsonObjectListener(new ApiRequest.OnJsonObjectListener() {
                    @Override
                    public void onJsonObjectReady(boolean success, JSONObject json) {
                        // Success needs a 2xx JSON object with a non-empty token. For example,
                        // {"token": ""} counts as a failure even with status 200.
                        final boolean ok = success && json != null && json.optString("token", "").length() > 0;
                        if (ok) {
                            // commit writes synchronously, so the token is stored before
                            // OnAttendeeLogin is posted and before attachDB checks isLoggedIn.
                            // PREF_DB is reset so that data from an earlier attendee counts as
                            // absent.
                            prefs().edit()
                                    .putLong(PREF_ID, json.optLong("attendee_id", -1))
                                    .putString(PREF_TOKEN, json.optString("token"))
                                    .putBoolean(PREF_BADGE, json.optBoolean("badge", false))
                                    .putBoolean(PREF_DB, false)
                                    .commit();
                            BusProvider.post(new OnAttendeeLogin());
                            // force true fetches regardless of the data flag, but attachDB still
                            // returns early while the badge is not active.
                            attachDB(context, true);
                        }
                        // This callback runs on the request's own thread, so the listener and the
                        // failure message are moved to the UI thread.
                        Util.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The alert needs an Activity, so with a plain Context a failed
                                // sign-in shows nothing.
                                if (!ok && context instanceof Activity) {
                                    ViewUtil.CroutonBuilder.with((Activity) context, R.string.login_failed).asAlert().show();
                                }
                                if (listener == null) {
                                    return;
                                }
                                if (ok) {
                                    listener.onAttendeeActivated(false);
                                } else {
                                    listener.onFail();
                                }
                            }
                        });
                    }
                })
                .startRequest();
    }

    public void logout(Context context) {
        // Removes the session keys but leaves the attendee_tag rows in the database.
        prefs().edit()
                .remove(PREF_ID)
                .remove(PREF_TOKEN)
                .remove(PREF_BADGE)
                .remove(PREF_DB)
                .commit();
        BusProvider.post(new OnAttendeeLogout());
    }

    /**
     * Links the attendee's badge at the server; the listener hears true on success (on a
     * background thread).
     */
    public void activateBadge(final Activity activity, final OnFinishListener listener) {
        EbApiRequest.with(activity, EbApiEndpoint.activate_badge)
                .asPost()
                .withJsonObjectListener(new ApiRequest.OnJsonObjectListener() {
                    @Override
                    public void onJsonObjectReady(boolean success, JSONObject json) {
                        // Success needs the response's badge field to be true. A 2xx response
                        // without it reports false and leaves the flag unchanged.
                        boolean ok = success && json != null && json.optBoolean("badge", false);
                        if (ok) {
                            prefs().edit().putBoolean(PREF_BADGE, true).commit();
                            // Passes the application context on to attachDB, which keeps using it
                            // on a later request thread.
                            attachDB(activity.getApplicationContext(), true);
                        }
                        if (listener != null) {
                            listener.onFinish(ok);
                        }
                    }
                })
                .startRequest();
    }

    /**
     * Brings the logged-in attendee's data (their tags) into the database when it is not there
     * yet, or always when forced; posts OnAttendeeDbReady once it is. Logged out, or without a
     * badge, it does nothing.
     */
    public void attachDB(final Context context, boolean force) {
        // For example, when logged in with a badge and the data present, it returns unless force
        // is true. When logged in without a badge, it returns even when forced.
        if (!isLoggedIn(context) || needsBadgeActivation(context) || (isDBPresent(context) && !force)) {
            return;
        }
        // The serial is captured now so it can be compared when the response arrives.
        final long attendeeId = getCurrentAttendeeId(context);
        EbApiRequest.with(context, EbApiEndpoint.attendee_tags)
                .asGet()
                .withJsonArrayListener(new ApiRequest.OnJsonArrayListener() {
                    @Override
                    public void onJsonArrayReady(boolean success, JSONArray json) {
                        // A result is dropped when the stored serial has changed in the meantime,
                        // for example 42 at the start and -1 after a logout. This keeps tags from
                        // being written after the session has changed.
                        if (!success || json == null || getCurrentAttendeeId(context) != attendeeId) {
                            return;
                        }
                        // The rows are written before the flag is set and the event is posted, so
                        // a listener for OnAttendeeDbReady finds them in place.
                        saveAttendeeTags(attendeeId, json);
                        prefs().edit().putBoolean(PREF_DB, true).commit();
                        BusProvider.post(new OnAttendeeDbReady());
                    }
                })
                .startRequest();
    }

    private void saveAttendeeTags(long attendeeId, JSONArray tags) {
        SqliteDB db = Database.getDB();
        // Deleting then inserting replaces the attendee's whole tag set, so an empty array leaves
        // no rows. optLong gives 0 for an element that is not a number.
        String[] args = new String[]{"" + attendeeId};
        db.delete("attendee_tag", "attendee_ref = ?", args);
        for (int i = 0; i < tags.length(); i++) {
            ContentValues values = new ContentValues();
            values.put("attendee_ref", attendeeId);
            values.put("tag_ref", tags.optLong(i));
            db.insert("attendee_tag", values);
        }
    }
}
