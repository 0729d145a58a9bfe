/*
 * Keeps one shared instance holding the last tabs, leaderboard, points and rank fetched for the
 * current attendee. Each getTabs or getLeaderboard call starts a new thread that runs the request
 * synchronously and, on success, swaps in a newly built list and posts an event carrying it, while
 * the caller gets the list held before. triggerAction posts an action on its own thread, refetches
 * after a success and reports back through a listener on the UI thread. Every request names the
 * attendee through attendee(), which gives "0" when logged out.
 */
package com.selbero.azimov.game;

import android.content.Context;

import com.selbero.azimov.Controller;
import com.selbero.azimov.interfaces.OnFinishResultListener;
import com.selbero.azimov.message.EbApiEndpoint;
import com.selbero.azimov.model.otto.BusProvider;
import com.selbero.azimov.services.ApiRequest;
import com.selbero.azimov.services.AttendeeApi;
import com.selbero.azimov.services.EbApiRequest;
import com.selbero.azimov.util.Util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Client of the game server: tabs, leaderboard and actions of the logged-in attendee.
 * getTabs and getLeaderboard answer what is held and fetch fresh ones in the background,
 * posting OnGameTabsUpdated / OnLeaderboardUpdated on the bus.
 */
public class GameApi {

    /**
     * Created lazily under the class lock in getInstance.
     */
    private static GameApi sInstance;

    /**
     * fetchTabs replaces this reference with a new list rather than changing the list, so a list
     * already handed out keeps its old contents.
     */
    private ArrayList<GameTab> mTabs = new ArrayList<>();
    private ArrayList<GameLeader> mLeaders = new ArrayList<>();
    /**
     * Points and rank come with the tabs answer; both stay 0 until the first successful fetch.
     */
    private int mPoints;
    private int mRank;

    public static synchronized GameApi getInstance() {
        if (sInstance == null) {
            sInstance = new GameApi();
        }
        return sInstance;
    }

    /** The tabs held now; fresh ones follow as OnGameTabsUpdated. */
    public ArrayList<GameTab> getTabs() {
        // Every call starts another fetch, so repeated calls run several requests at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetchTabs();
            }
        }).start();
        // Empty before the first fetch succeeds; callers get the fresh tabs through
        // OnGameTabsUpdated.
        return mTabs;
    }

    /** The leaders held now; fresh ones follow as OnLeaderboardUpdated. */
    public ArrayList<GameLeader> getLeaderboard() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetchLeaderboard();
            }
        }).start();
        return mLeaders;
    }

    public int getPoints() {
        return mPoints;
    }

    public int getRank() {
        return mRank;
    }

    /** The held tab at this position, or null. */
    public GameTab getTab(int position) {
        // Read once into a local, so the bounds check and the get use the same list even if
        // fetchTabs swaps it meanwhile.
        ArrayList<GameTab> tabs = mTabs;
        // With 3 tabs held, position 3 gives null, as -1 does.
        return position >= 0 && position < tabs.size() ? tabs.get(position) : null;
    }

    /** The held action with this id, or null. */
    public GameAction getAction(int id) {
        // Scans every action of every held tab and returns the first id match; gives null before
        // the tabs arrive or for an id that no tab holds.
        for (GameTab tab : mTabs) {
            for (GameAction action : tab.getActions()) {
                if (action.getId() == id) {
                    return action;
                }
            }
        }
        return null;
    }

    public void triggerAction(GameActionType type) {
        // No data and no listener, so a success also refetches the tabs.
        triggerAction(type, null, null);
    }

    /**
     * Sends an action to the game server. The listener gets, on the UI thread, the server's
     * success (true, false, or null for an action that changes nothing) and its message.
     */
    public void triggerAction(final GameActionType type, final Map<String, Object> data,
                              final OnFinishResultListener<String> listener) {
        final Map<String, Object> body = new HashMap<>();
        // Type CODE with data {code: "X"} becomes {"type":"CODE","data":{"code":"X"}}; null data
        // sends an empty object.
        body.put("type", type.name());
        body.put("data", data == null ? new JSONObject() : new JSONObject(data));
        new Thread(new Runnable() {
            @Override
            public void run() {
                EbApiRequest.with(Controller.getContext(), EbApiEndpoint.game_action)
                        .withParam("attendee", attendee()).asPost().withJson(new JSONObject(body))
                        .withJsonObjectListener(new ApiRequest.OnJsonObjectListener() {
                            @Override
                            public void onJsonObjectReady(boolean ok, JSONObject answer) {
                                // Three outcomes: a failed request gives FALSE, a reply whose
                                // success is missing or JSON null gives null, and any other reply
                                // gives its boolean.
                                final Boolean success = !ok ? Boolean.FALSE
                                        : answer.isNull("success") ? null : answer.optBoolean("success");
                                // The message is null when the request failed or the reply has
                                // none.
                                final String message = ok && !answer.isNull("message") ? answer.optString("message") : null;

                                // Only a true success refetches; those fetches run here on the
                                // request thread and post their own events, and the tabs are
                                // refetched only when no listener is given.
                                if (success != null && success) {
                                    fetchLeaderboard();
                                    if (listener == null) {
                                        fetchTabs();
                                    }
                                }

                                if (listener != null) {
                                    // This runs on the background thread, so the listener's
                                    // callback is posted to the UI thread.
                                    Util.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onFinish(success, message);
                                        }
                                    });
                                }
                            }
                        }).run();
            }
        }).start();
    }

    /**
     * Runs on the caller's thread; getTabs and triggerAction call it from background threads.
     */
    private void fetchTabs() {
        EbApiRequest.with(Controller.getContext(), EbApiEndpoint.game_tabs).withParam("attendee", attendee())
                .withJsonObjectListener(new ApiRequest.OnJsonObjectListener() {
                    @Override
                    public void onJsonObjectReady(boolean success, JSONObject answer) {
                        JSONArray tabsJson = success ? answer.optJSONArray("tabs") : null;
                        // A failed request, or an answer with no tabs array, leaves everything
                        // held as it was and posts nothing.
                        if (tabsJson == null) {
                            return;
                        }
                        ArrayList<GameTab> tabs = new ArrayList<>();
                        for (int i = 0; i < tabsJson.length(); i++) {
                            tabs.add(new GameTab(tabsJson.optJSONObject(i)));
                        }
                        // optInt gives 0 when points or rank is missing.
                        mPoints = answer.optInt("points");
                        mRank = answer.optInt("rank");
                        // Assigned only after the list is complete, so getTab and getAction never
                        // see a half-built list.
                        mTabs = tabs;
                        BusProvider.post(new OnGameTabsUpdated(tabs));
                    }
                }).run();
    }

    private void fetchLeaderboard() {
        EbApiRequest.with(Controller.getContext(), EbApiEndpoint.game_leaderboard).withParam("attendee", attendee())
                .withJsonArrayListener(new ApiRequest.OnJsonArrayListener() {
                    @Override
                    public void onJsonArrayReady(boolean success, JSONArray answer) {
                        // On failure the old leaderboard stays and no event is posted.
                        if (!success) {
                            return;
                        }
                        ArrayList<GameLeader> leaders = new ArrayList<>();
                        for (int i = 0; i < answer.length(); i++) {
                            leaders.add(new GameLeader(answer.optJSONObject(i)));
                        }
                        mLeaders = leaders;
                        BusProvider.post(new OnLeaderboardUpdated(leaders));
                    }
                }).run();
    }

    /** The current attendee, "0" when logged out. */
    private static String attendee() {
        Context context = Controller.getContext();
        AttendeeApi api = AttendeeApi.getInstance();
        // A logged-in attendee 42 gives "42"; logged out gives "0".
        return "" + (api.isLoggedIn(context) ? api.getCurrentAttendeeId(context) : 0);
    }
}
