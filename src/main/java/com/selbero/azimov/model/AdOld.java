package com.selbero.azimov.model;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.Fragment;

import com.selbero.azimov.controllers.AdController;
import com.selbero.azimov.util.Log;
import com.selbero.azimov.util.SqliteDB;

import java.util.ArrayList;

/**
 * The banners of a list page (the gallery above a list): banners of table advertising_banners
 * linked in advertising_links to the page named after the fragment's class.
 */
public class AdOld {

    private static final String TAG = "AdOld";

    public static final Provider PROVIDER = new Provider();

    /**
     * Nothing is kept between calls; Model still initializes it when a database is opened.
     */
    public static class Provider {

        public void init() {
        }
    }

    public static ArrayList<IBanner> getBannersForPage(Context context, Fragment fragment) {
        ArrayList<IBanner> banners = new ArrayList<IBanner>();
        String page = fragment.getClass().getSimpleName();
        SqliteDB db = Database.getDB(context);
        if (db == null || !SqliteDB.tableExists(db, AdController.TABLE_NAME)
                || !SqliteDB.tableExists(db, AdController.LINKS_TABLE_NAME)) {
            return banners;
        }
        try {
            Cursor c = db.query("SELECT b.serial FROM " + AdController.TABLE_NAME + " b JOIN "
                    + AdController.LINKS_TABLE_NAME + " l ON b.serial = l.serial_ref"
                    + " WHERE l.page = ? AND b.ad_type LIKE ? ORDER BY b.sort_order, b.serial", page, "banner");
            while (c.moveToNext()) {
                banners.add(new Ad(c.getInt(0)));
            }
            c.close();
        } catch (RuntimeException e) {
            Log.e(TAG, "getBanners " + page, e);
        }
        return banners;
    }
}
