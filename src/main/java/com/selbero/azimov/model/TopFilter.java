package com.selbero.azimov.model;

import android.content.Context;
import android.database.Cursor;

import com.selbero.azimov.Controller;
import com.selbero.azimov.util.SqliteDB;
import com.selbero.azimov.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of table top_filter (e.g. the days of the event).
 */
public class TopFilter extends DataObject {

    public static final String TABLE = "top_filter";
    public static final String KEY_SERIAL = "com.selbero.azimov.model.TopFilter.KEY_SERIAL";
    private static final String PREF_SELECTED = "com.selbero.azimov.model.TopFilter.PREF_SELECTED";

    public TopFilter(int serial) {
        super(serial);
    }

    @Override
    public String getTableName() {
        return TABLE;
    }

    /**
     * The colour, -1 when unset or unparsable.
     */
    public int getColor() {
        return ViewUtil.parseHexaColor(getString("color"), -1);
    }

    public static boolean isEmpty() {
        Context context = Controller.getContext();
        return context == null || isTableEmpty(context, TABLE);
    }

    private static Cursor queryOrderBySort(boolean ascending) {
        SqliteDB db = Database.getDB();
        if (db == null || !SqliteDB.tableExists(db, TABLE)) {
            return null;
        }
        String dir = ascending ? "ASC" : "DESC";
        return db.query("SELECT serial, name FROM " + TABLE + " ORDER BY sort_order " + dir + ", serial " + dir);
    }

    /**
     * The names of all top filters by sort order.
     */
    public static String[] getTopFilterNamesOrderBySort(boolean ascending) {
        List<String> names = new ArrayList<String>();
        Cursor c = queryOrderBySort(ascending);
        if (c != null) {
            while (c.moveToNext()) {
                names.add(c.getString(1));
            }
            c.close();
        }
        return names.toArray(new String[names.size()]);
    }

    /**
     * The serials of all top filters, same rows and order as getTopFilterNamesOrderBySort.
     */
    public static int[] getTopFilterSerialsOrderBySort(boolean ascending) {
        List<Integer> serials = new ArrayList<Integer>();
        Cursor c = queryOrderBySort(ascending);
        if (c != null) {
            while (c.moveToNext()) {
                serials.add(c.getInt(0));
            }
            c.close();
        }
        int[] result = new int[serials.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = serials.get(i);
        }
        return result;
    }

    /**
     * The selected top filter serial; the first one by sort order when none was selected, -1 when
     * there are none.
     */
    public static int getSelected(Context context) {
        int selected = Prefs.getInstance().get(PREF_SELECTED, -1);
        if (selected > -1) {
            return selected;
        }
        int[] serials = getTopFilterSerialsOrderBySort(true);
        return serials.length > 0 ? serials[0] : -1;
    }

    public static void setSelected(Context context, int serial) {
        Prefs.getInstance().put(PREF_SELECTED, serial);
    }
}
