/*
 * Keeps the list of friends who share their schedule with the logged-in attendee. refreshFriends
 * posts the attendee id to the shared_schedules endpoint and stores the reply's friends array as
 * JSON text in a private prefs file. getFriends and the lookups parse that stored text on every
 * call, so they reflect the last successful refresh and return empty results before one. A bus
 * event is posted only when the stored text actually changes.
 */
package com.selbero.azimov.services;

import android.content.Context;
import android.content.SharedPreferences;

import com.selbero.azimov.Settings;
import com.selbero.azimov.interfaces.OnFinishListener;
import com.selbero.azimov.message.EbApiEndpoint;
import com.selbero.azimov.model.otto.BusProvider;
import com.selbero.azimov.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Schedules shared with the attendee by friends, fetched from the server's shared_schedules
 * endpoint and kept in shared preferences.
 */
public class ShareMySchedule {

    private static final String TAG = ShareMySchedule.class.getName();
    private static final String PREFS = "share_my_schedule";
    private static final String PREF_FRIENDS = "friends";
    private static ShareMySchedule sInstance;

    private final Context mContext;

    private ShareMySchedule(Context context) {
        // Holding the application context rather than the caller's keeps the static instance from
        // keeping an activity alive.
        mContext = context.getApplicationContext();
    }

    /**
     * The context is used only on first creation; later calls ignore it.
     */
    public static synchronized ShareMySchedule getInstance(Context context) {
        if (sInstance == null)
            sInstance = new ShareMySchedule(context);
        return sInstance;
    }

    /**
     * Id of the resource name + "_" + chosen social network where it exists, else of the name
     */
    public static int getResourceIdForChosenSocialNetwork(Context context, String type, String name) {
        String network = Settings.getString("CONFIG_share_my_schedule_social_network");
        int id = 0;
        // Example: name "share_title" with network "abc" first tries "share_title_abc", then falls
        // back to "share_title". A result of 0 means neither exists.
        if (network != null && network.length() > 0)
            id = context.getResources().getIdentifier(name + "_" + network, type, context.getPackageName());
        if (id == 0)
            id = context.getResources().getIdentifier(name, type, context.getPackageName());
        return id;
    }

    private SharedPreferences prefs() {
        return mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private JSONArray getFriendsJson() {
        try {
            // Stored text that can't be parsed reads as an empty list rather than failing.
            return new JSONArray(prefs().getString(PREF_FRIENDS, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    /**
     * The friends last fetched
     */
    public List<Friend> getFriends() {
        List<Friend> friends = new ArrayList<Friend>();
        JSONArray json = getFriendsJson();
        for (int i = 0; i < json.length(); i++) {
            JSONObject f = json.optJSONObject(i);
            if (f != null)
                friends.add(new Friend(f));
        }
        return friends;
    }

    public Friend getFriendById(String id) {
        for (Friend friend : getFriends()) {
            // The first friend with this id wins; the result is null when none matches.
            if (friend.id.equals(id))
                return friend;
        }
        return null;
    }

    public Integer[] getFriendFavoriteSerials(String friendId) {
        Friend friend = getFriendById(friendId);
        // Returns the friend's own array, not a copy. An unknown id gives an empty array.
        return friend == null ? new Integer[0] : friend.favoriteSerials;
    }

    /**
     * Fetch the friends sharing their schedule with the logged-in attendee. Posts
     * OnShareMyScheduleStatusChanged when the list changed.
     */
    public void refreshFriends(final OnFinishListener listener) {
        // When not logged in, the listener hears false and no bus event is posted.
        if (!AttendeeApi.getInstance().isLoggedIn(mContext)) {
            if (listener != null)
                listener.onFinish(false);
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("attendee_id", AttendeeApi.getInstance().getCurrentAttendeeId(mContext));
        } catch (JSONException e) {
            // A failure here is only logged; the request still goes out, without the attendee id.
            Log.e(TAG, "refreshFriends", e);
        }
        EbApiRequest.with(mContext, EbApiEndpoint.shared_schedules)
                .asPost()
                .withJson(body)
                .withJsonObjectListener(new ApiRequest.OnJsonObjectListener() {
                    @Override
                    public void onJsonObjectReady(boolean success, JSONObject json) {
                        JSONArray friends = json == null ? null : json.optJSONArray("friends");
                        // A failed or malformed reply leaves the stored list untouched.
                        boolean ok = success && friends != null;
                        if (ok) {
                            String old = prefs().getString(PREF_FRIENDS, "[]");
                            // commit writes synchronously, so getFriends sees the new list by the
                            // time the listener is told.
                            prefs().edit().putString(PREF_FRIENDS, friends.toString()).commit();
                            // The stored texts are compared, so a reordered friend list counts as
                            // a change.
                            if (!old.equals(friends.toString()))
                                BusProvider.post(new OnShareMyScheduleStatusChanged());
                        }
                        if (listener != null)
                            listener.onFinish(ok);
                    }
                })
                .startRequest();
    }

    /**
     * A friend whose schedule is shared with the attendee
     */
    public static class Friend {
        public final String id;
        public final String name;
        public final String pictureUrl;
        public final Integer[] favoriteSerials;

        Friend(JSONObject json) {
            id = json.optString("id");
            name = json.optString("name");
            // pictureUrl is null when absent, while id and name fall back to empty text.
            pictureUrl = json.optString("picture_url", null);
            JSONArray favorites = json.optJSONArray("favorites");
            favoriteSerials = new Integer[favorites == null ? 0 : favorites.length()];
            for (int i = 0; i < favoriteSerials.length; i++) {
                // Entries that are not numbers become 0.
                favoriteSerials[i] = favorites.optInt(i);
            }
        }
    }

    /**
     * Posted on the bus when the shared schedules changed
     */
    public static class OnShareMyScheduleStatusChanged {
    }
}
