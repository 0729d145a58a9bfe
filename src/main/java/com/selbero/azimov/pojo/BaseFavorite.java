/*
 * Shared favorite logic for data objects. The stored integer status is kept as mRank and mapped to
 * a FavoriteStatus, which drives the icon choice. changeStatus writes the value, updates local
 * state, tells the observer and posts a FavoriteStatusChange. Each favorite that receives that
 * event in onFavouriteStatusChanged checks that it is about its own object and then updates
 * itself. Storing an event status also removes the reminders of events that are no longer
 * favorited.
 */
package com.selbero.azimov.pojo;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.selbero.azimov.Controller;
import com.selbero.azimov.R;
import com.selbero.azimov.Settings;
import com.selbero.azimov.enums.FavoriteStatus;
import com.selbero.azimov.interfaces.Favorite;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.Database;
import com.selbero.azimov.model.otto.BusProvider;
import com.selbero.azimov.model.userData.EventFavorites;
import com.selbero.azimov.view.FavoriteView;

import java.util.Locale;

/**
 * Favorite of a data object, its status stored in the user-data table favorites
 * (table_name, serial, status, modified).
 */
public abstract class BaseFavorite implements Favorite {

    protected final DataObject mDataObject;
    protected FavoriteStatus mStatus;
    /**
     * Raw stored value: negative means not favoritable, 0 means unfavorited, and 1 or more means
     * favorited, with the number as its degree.
     */
    protected int mRank;
    protected String mBaseName = "";
    protected FavoriteObserver mObserver;

    public BaseFavorite(DataObject dataObject) {
        mDataObject = dataObject;
        setStatusFromInt(dataObject.getFavoriteStatus());
    }

    private void setStatusFromInt(int intStatus) {
        mRank = intStatus;
        mStatus = getFavoriteStatusFromInt(intStatus);
    }

    public FavoriteStatus getFavoriteStatusFromInt(int intStatus) {
        FavoriteStatus status;
        if (intStatus < 0) {
            status = FavoriteStatus.UNFAVORITABLE;
        } else if (intStatus == 0) {
            status = FavoriteStatus.UNFAVORITED;
        } else {
            status = FavoriteStatus.FAVORITED;
        }
        status.setRank(intStatus);
        return status;
    }

    public FavoriteStatus getFavoriteStatus() {
        // The enum constant is shared, so its rank is set again from this favorite's own value
        mStatus.setRank(mRank);
        return mStatus;
    }

    @Override
    public FavoriteStatus getStatus() {
        return getFavoriteStatus();
    }

    @Override
    public void setBaseName(String baseName) {
        // Null becomes an empty string, so getIcon's isEmpty check and getResourceName never see
        // null.
        mBaseName = baseName == null ? "" : baseName;
    }

    @Override
    public void setObserver(FavoriteObserver observer) {
        mObserver = observer;
    }

    protected int getIconId() {
        return mStatus == FavoriteStatus.FAVORITED ? R.drawable.btn_favorite_1 : R.drawable.btn_favorite_0;
    }

    protected String getResourceName() {
        // Locale.US keeps the lowercasing independent of the device language. For example, base
        // name "star" with status FAVORITED gives "star_favorited".
        return mBaseName + "_" + mStatus.toString().toLowerCase(Locale.US);
    }

    @Override
    public Drawable getIcon() {
        Context context = Controller.getContext();
        int id = 0;
        // A drawable named after the base name and status replaces the default icon
        if (!TextUtils.isEmpty(mBaseName)) {
            // getIdentifier returns 0 when no drawable has that name, and the code then falls back
            // to getIconId.
            id = context.getResources().getIdentifier(getResourceName(), "drawable", context.getPackageName());
        }
        if (id == 0) {
            id = getIconId();
        }
        return context.getResources().getDrawable(id);
    }

    @Override
    public boolean hasSeparator() {
        return Settings.getBoolean("CONFIG_enable_category_color_in_schedule", false);
    }

    @Override
    public void onFavouriteStatusChanged(FavoriteStatusChange change, FavoriteView view) {
        // Events about other objects are ignored, so one bus event updates only the favorites of
        // the changed object.
        if (!change.isFor(mDataObject))
            return;
        setStatusFromInt(change.getStatus());
        if (mObserver != null)
            mObserver.onFavoriteStatusChanged();
    }

    /**
     * Store the new status and tell every view of this object
     */
    protected void changeStatus(int newStatus) {
        String table = mDataObject.getTableName();
        // The row is written before local state changes and before the event is posted, so a
        // listener that reads the table back sees the new value.
        storeStatus(table, mDataObject.serial(), newStatus);
        setStatusFromInt(newStatus);
        if (mObserver != null)
            mObserver.onFavoriteStatusChanged();
        // Posting works from any thread; the bus delivers the event to subscribers on the main
        // thread.
        BusProvider.post(new FavoriteStatusChange(table, mDataObject.serial(), newStatus));
    }

    /**
     * Stored status of an object, 0 when none
     */
    public static int readStatus(String table, long serial) {
        // A missing row reads as 0, so an object that was never touched counts as unfavorited.
        return Database.getDB().getInt("favorites", "status", "table_name = ? AND serial = ?",
                new String[]{table, String.valueOf(serial)}, null, null, null, 0);
    }

    public static void storeStatus(String table, long serial, int status) {
        storeStatus(table, serial, status, System.currentTimeMillis());
    }

    public static void storeStatus(String table, long serial, int status, long modified) {
        Database.getDB().execSQL("INSERT OR REPLACE INTO favorites (table_name, serial, status, modified) VALUES (?, ?, ?, ?)",
                new Object[]{table, serial, status, modified});
        // Only events have reminders. After each event status write, reminders of events whose
        // status is no longer 1 or more are deleted.
        if ("event".equals(table)) {
            EventFavorites.refreshRemindersAndCalendarItems(Controller.getContext());
        }
    }
}
