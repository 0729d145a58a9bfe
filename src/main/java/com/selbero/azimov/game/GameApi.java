package com.selbero.azimov.game;

import com.selbero.azimov.Controller;
import com.selbero.azimov.Settings;
import com.selbero.azimov.interfaces.OnFinishResultListener;
import com.selbero.azimov.model.otto.BusProvider;
import com.selbero.azimov.services.AttendeeApi;
import com.selbero.azimov.util.Log;
import com.selbero.azimov.util.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;

/**
 * Client of the game server: tabs, leaderboard and actions of the logged-in attendee.
 * getTabs and getLeaderboard answer what is held and fetch fresh ones in the background,
 * posting OnGameTabsUpdated / OnLeaderboardUpdated on the bus.
 */
public class GameApi {

    private static final String TAG = "GameApi";

    private static GameApi sInstance;

    private ArrayList<GameTab> mTabs = new ArrayList<>();
    private ArrayList<GameLeader> mLeaders = new ArrayList<>();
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
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetchTabs();
            }
        }).start();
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
        ArrayList<GameTab> tabs = mTabs;
        return position >= 0 && position < tabs.size() ? tabs.get(position) : null;
    }

    /** The held action with this id, or null. */
    public GameAction getAction(int id) {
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
        triggerAction(type, null, null);
    }

    /**
     * Sends an action to the game server. The listener gets, on the UI thread, the server's
     * success (true, false, or null for an action that changes nothing) and its message.
     */
    public void triggerAction(final GameActionType type, final Map<String, Object> data,
                              final OnFinishResultListener<String> listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Boolean success = Boolean.FALSE;
                String message = null;
                try {
                    JSONObject body = new JSONObject();
                    body.put("type", type.name());
                    body.put("data", data == null ? new JSONObject() : new JSONObject(data));
                    JSONObject answer = new JSONObject(request("POST", "game/action", body.toString()));
                    success = answer.isNull("success") ? null : answer.getBoolean("success");
                    message = answer.isNull("message") ? null : answer.getString("message");
                } catch (IOException | JSONException e) {
                    Log.e(TAG, "triggerAction " + type, e);
                }

                if (success != null && success) {
                    fetchLeaderboard();
                    if (listener == null) {
                        fetchTabs();
                    }
                }

                if (listener != null) {
                    final Boolean result = success;
                    final String userMessage = message;
                    Util.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFinish(result, userMessage);
                        }
                    });
                }
            }
        }).start();
    }

    private void fetchTabs() {
        try {
            JSONObject answer = new JSONObject(request("GET", "game/tabs", null));
            ArrayList<GameTab> tabs = new ArrayList<>();
            JSONArray tabsJson = answer.getJSONArray("tabs");
            for (int i = 0; i < tabsJson.length(); i++) {
                tabs.add(new GameTab(tabsJson.getJSONObject(i)));
            }
            mPoints = answer.optInt("points");
            mRank = answer.optInt("rank");
            mTabs = tabs;
            BusProvider.post(new OnGameTabsUpdated(tabs));
        } catch (IOException | JSONException e) {
            Log.e(TAG, "fetchTabs", e);
        }
    }

    private void fetchLeaderboard() {
        try {
            JSONArray answer = new JSONArray(request("GET", "game/leaderboard", null));
            ArrayList<GameLeader> leaders = new ArrayList<>();
            for (int i = 0; i < answer.length(); i++) {
                leaders.add(new GameLeader(answer.getJSONObject(i)));
            }
            mLeaders = leaders;
            BusProvider.post(new OnLeaderboardUpdated(leaders));
        } catch (IOException | JSONException e) {
            Log.e(TAG, "fetchLeaderboard", e);
        }
    }

    /** One call to the game server for the current attendee (0 when logged out). */
    private static String request(String method, String path, String body) throws IOException {
        String base = Settings.getString("CONFIG_api_base_url", "");
        if (!base.endsWith("/")) {
            base = base + "/";
        }
        long attendee = 0;
        if (AttendeeApi.getInstance().isLoggedIn(Controller.getContext())) {
            attendee = AttendeeApi.getInstance().getCurrentAttendeeId(Controller.getContext());
        }
        URL url = new URL(base + path + "?attendee=" + attendee);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setRequestMethod(method);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
