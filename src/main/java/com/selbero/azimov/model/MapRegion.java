package com.selbero.azimov.model;

import android.content.Context;
import android.database.Cursor;

import com.selbero.azimov.util.Log;
import com.selbero.azimov.util.SqliteDB;

/**
 * A row of table map_region, and the region currently shown on the map.
 */
public class MapRegion extends DataObject {

    public static final String TABLE = "map_region";
    private static final String PREF_CURRENT = "com.selbero.azimov.model.MapRegion.PREF_CURRENT";

    public MapRegion(long serial) {
        super(serial);
    }

    @Override
    public String getTableName() {
        return TABLE;
    }

    public static void setCurrentMapRegionSerial(Context context, int serial) {
        Prefs.getInstance().put(PREF_CURRENT, serial);
    }

    /**
     * The region chosen last, else the first region by sort order, -1 when there is none.
     */
    public static int getCurrentMapRegionSerial(Context context) {
        int current = Prefs.getInstance().get(PREF_CURRENT, -1);
        if (current > -1) {
            return current;
        }
        SqliteDB db = Database.getDB(context);
        if (db == null || !SqliteDB.tableExists(db, TABLE)) {
            return -1;
        }
        Cursor c = db.query("SELECT serial FROM " + TABLE + " ORDER BY sort_order, serial LIMIT 1");
        try {
            return c.moveToFirst() ? c.getInt(0) : -1;
        } finally {
            c.close();
        }
    }

    /**
     * The map is a plain venue list here: there are no map tiles to prepare.
     */
    public static void prepareMapTiles(Context context) {
        Log.d("MapRegion", "prepareMapTiles: no tiles to prepare");
    }
}
