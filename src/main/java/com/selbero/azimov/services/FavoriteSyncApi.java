/*
 * Two-way favorite sync for the logged-in attendee: syncFavorites posts the attendee id and the
 * local favorites of the syncing tables, and the reply's favorites array is merged back. For each
 * table and serial, the status with the later modified time is kept. mIsSyncing guards against
 * overlapping runs and is cleared in finish, which also tells the listener and posts
 * OnFavoriteSyncFinished on the bus. After a merge, each syncing table gets a fresh last_sync time
 * in favorites_sync, which getLastSyncDate reads back.
 */
package com.selbero.azimov.services;

import android.content.Context;
import android.database.Cursor;

import com.selbero.azimov.Settings;
import com.selbero.azimov.interfaces.OnFinishListener;
import com.selbero.azimov.message.EbApiEndpoint;
import com.selbero.azimov.model.Database;
import com.selbero.azimov.model.json.FavConfig;
import com.selbero.azimov.model.otto.BusProvider;
import com.selbero.azimov.pojo.BaseFavorite;
import com.selbero.azimov.util.Log;
import com.selbero.azimov.util.SqliteDB;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Sends the logged-in attendee's favorites to the server's favorites endpoint and merges its
 * answer: per object the most recently modified status wins.
 */
public class FavoriteSyncApi {

    private static final String TAG = FavoriteSyncApi.class.getName();
    private static FavoriteSyncApi sInstance;

    /**
     * Set under the lock in syncFavorites and cleared in finish, possibly on the request's
     * callback thread, hence volatile.
     */
    public volatile boolean mIsSyncing = false;

    public static synchronized FavoriteSyncApi getInstance() {
        if (sInstance == null)
            sInstance = new FavoriteSyncApi();
        return sInstance;
    }

    public boolean isEnabled() {
        return Settings.getBoolean("CONFIG_enable_favorite_sync", false);
    }

    /**
     * Favorites tab tables that sync (setting CONFIG_favorite_sync_tables, default event)
     */
    private List<String> getSyncTables() {
        String[] tables = Settings.getArray("CONFIG_favorite_sync_tables", ",");
        // When the setting gives no entries, the event table alone is used.
        return Arrays.asList(tables.length == 0 ? new String[]{"event"} : tables);
    }

    public boolean isSyncable(String table) {
        return getSyncTables().contains(table);
    }

    public Date getLastSyncDate(String table) {
        Cursor c = Database.getDB().query("SELECT last_sync FROM favorites_sync WHERE table_name = ?", new String[]{table});
        try {
            // Null when the table has never been synced.
            return c.moveToFirst() ? new Date(c.getLong(0)) : null;
        } finally {
            c.close();
        }
    }

    public synchronized void syncFavorites(Context context, final OnFinishListener listener) {
        // A second call while a sync runs returns at once, and its listener is never called.
        if (mIsSyncing)
            return;
        if (!AttendeeApi.getInstance().isLoggedIn(context)) {
            // Not logged in is reported as a failure through finish, so the bus still hears of it.
            finish(false, listener);
            return;
        }
        mIsSyncing = true;

        JSONObject body = new JSONObject();
        try {
            body.put("attendee_id", AttendeeApi.getInstance().getCurrentAttendeeId(context));
            body.put("favorites", getLocalFavorites());
        } catch (JSONException e) {
            Log.e(TAG, "syncFavorites", e);
            finish(false, listener);
            return;
        }

        EbApiRequest.with(context, EbApiEndpoint.favorites)
                .asPost()
                .withJson(body)
                .withJsonObjectListener(new ApiRequest.OnJsonObjectListener() {
                    @Override
                    public void onJsonObjectReady(boolean success, JSONObject json) {
                        // A reply without a favorites array counts as a failure, and nothing is
                        // merged.
                        boolean ok = success && json != null && json.optJSONArray("favorites") != null;
                        if (ok) {
                            mergeFavorites(json.optJSONArray("favorites"));
                        }
                        finish(ok, listener);
                    }
                })
                .startRequest();
    }

    private void finish(boolean success, OnFinishListener listener) {
        mIsSyncing = false;
        if (listener != null)
            listener.onFinish(success);
        BusProvider.post(new OnFavoriteSyncFinished(success));
    }

    private JSONArray getLocalFavorites() throws JSONException {
        JSONArray favorites = new JSONArray();
        List<String> tables = getSyncTables();
        // status >= 0 leaves out negative statuses, the same rule mergeFavorites applies to
        // incoming entries.
        Cursor c = Database.getDB().query("SELECT table_name, serial, status, modified FROM favorites WHERE status >= 0", null);
        try {
            while (c.moveToNext()) {
                // The setting lists tab tables while favorites rows hold data tables, so each
                // row's table is checked against the mapped names.
                if (!isSyncedDataTable(tables, c.getString(0)))
                    continue;
                JSONObject fav = new JSONObject();
                fav.put("table", c.getString(0));
                fav.put("serial", c.getLong(1));
                fav.put("status", c.getInt(2));
                fav.put("modified", c.getLong(3));
                favorites.put(fav);
            }
        } finally {
            c.close();
        }
        return favorites;
    }

    private static boolean isSyncedDataTable(List<String> tabTables, String dataTable) {
        for (String tabTable : tabTables) {
            if (FavConfig.getDataTable(tabTable).equals(dataTable))
                return true;
        }
        return false;
    }

    private void mergeFavorites(JSONArray remote) {
        SqliteDB db = Database.getDB();
        for (int i = 0; i < remote.length(); i++) {
            JSONObject fav = remote.optJSONObject(i);
            // Entries that are not objects, or that have a missing or negative status, are
            // skipped.
            if (fav == null || fav.optInt("status", -1) < 0)
                continue;
            String table = fav.optString("table");
            long serial = fav.optLong("serial");
            long modified = fav.optLong("modified");
            Cursor c = db.query("SELECT modified FROM favorites WHERE table_name = ? AND serial = ?",
                    new String[]{table, String.valueOf(serial)});
            boolean newer;
            try {
                // The remote status wins when no local row exists or the local modified time is
                // strictly older. Local 1000 against remote 1500 stores the remote status; equal
                // times keep the local one.
                newer = !c.moveToFirst() || c.getLong(0) < modified;
            } finally {
                c.close();
            }
            if (newer)
                BaseFavorite.storeStatus(table, serial, fav.optInt("status"), modified);
        }
        // One timestamp is written for every syncing table, even tables with no favorites in the
        // reply.
        long now = System.currentTimeMillis();
        for (String table : getSyncTables()) {
            db.execSQL("INSERT OR REPLACE INTO favorites_sync (table_name, last_sync) VALUES (?, ?)", new Object[]{table, now});
        }
    }

    /**
     * Posted on the bus when a sync ends
     */
    public static class OnFavoriteSyncFinished {
        private final boolean mSuccess;

        public OnFavoriteSyncFinished(boolean success) {
            mSuccess = success;
        }

        public boolean isSuccess() {
            return mSuccess;
        }
    }
}
