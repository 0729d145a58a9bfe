package com.selbero.azimov.model;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.Fragment;

import com.selbero.azimov.controllers.AdController;
import com.selbero.azimov.util.Log;
import com.selbero.azimov.util.SqliteDB;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The banners of a list page (the gallery above a list): banners of table advertising_banners
 * linked in advertising_links to the page named after the fragment's class.
 */
public class AdOld {

    private static final String TAG = "AdOld";

    public static final Provider PROVIDER = new Provider();

    /**
     * Keeps the banner serials per page until the next database is opened.
     */
    public static class Provider {

        private final Map<String, List<Integer>> mPages = new HashMap<String, List<Integer>>();

        public synchronized void init() {
            mPages.clear();
        }

        synchronized List<Integer> getSerials(Context context, String page) {
            List<Integer> serials = mPages.get(page);
            if (serials == null) {
                serials = query(context, page);
                mPages.put(page, serials);
            }
            return serials;
        }

        private List<Integer> query(Context context, String page) {
            List<Integer> serials = new ArrayList<Integer>();
            SqliteDB db = Database.getDB(context);
            if (db == null || !SqliteDB.tableExists(db, AdController.TABLE_NAME)
                    || !SqliteDB.tableExists(db, AdController.LINKS_TABLE_NAME)) {
                return serials;
            }
            try {
                Cursor c = db.query("SELECT b.serial FROM " + AdController.TABLE_NAME + " b JOIN "
                        + AdController.LINKS_TABLE_NAME + " l ON b.serial = l.serial_ref"
                        + " WHERE l.page = ? AND b.ad_type LIKE ? ORDER BY b.sort_order, b.serial", page, "banner");
                while (c.moveToNext()) {
                    serials.add(c.getInt(0));
                }
                c.close();
            } catch (RuntimeException e) {
                Log.e(TAG, "getBanners " + page, e);
            }
            return serials;
        }
    }

    public static ArrayList<IBanner> getBannersForPage(Context context, Fragment fragment) {
        ArrayList<IBanner> banners = new ArrayList<IBanner>();
        for (Integer serial : PROVIDER.getSerials(context, fragment.getClass().getSimpleName())) {
            banners.add(new Ad(serial));
        }
        return banners;
    }
}
