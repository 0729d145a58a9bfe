package com.selbero.azimov.model;

import android.content.Context;

import com.selbero.azimov.Controller;
import com.selbero.azimov.util.Log;
import com.selbero.azimov.util.SqliteDB;

import java.io.File;

/**
 * Opens the app database: the file named by Model.getPid() in getDatabaseFolder(), copied there
 * from the bundled assets by Model.
 */
public class Database {

    private static final String TAG = "Database";

    private static Context sContext;
    private static volatile SqliteDB sDB;

    public interface OnModelInitializeListener {
        void databaseAvailableLocally(boolean available);
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    /**
     * The folder holding the databases; ends with a separator. Not created here: Model copies the
     * bundled databases only when the folder is missing.
     */
    public static String getDatabaseFolder(Context context) {
        return new File(context.getFilesDir(), "azimov_db").getPath() + File.separator;
    }

    public static String getDatabasePath(Context context) {
        return getDatabaseFolder(context) + Model.getPid();
    }

    /**
     * Opens the database when its file is there; true when it is open.
     */
    public static synchronized boolean checkDatabaseAvailableAppStart(Context context) {
        return open(context) != null;
    }

    public static SqliteDB getDB() {
        Context context = Controller.getContext() != null ? Controller.getContext() : sContext;
        return getDB(context);
    }

    public static SqliteDB getDB(Context context) {
        SqliteDB db = sDB;
        if (context == null) {
            return db;
        }
        if (db != null && db.getSQLiteDatabase().isOpen() && db.getPath().equals(getDatabasePath(context))) {
            return db;
        }
        return open(context);
    }

    private static synchronized SqliteDB open(Context context) {
        String path = getDatabasePath(context);
        if (sDB != null && sDB.getSQLiteDatabase().isOpen() && path.equals(sDB.getPath())) {
            return sDB;
        }
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try {
            SqliteDB db = new SqliteDB(path);
            SqliteDB old = sDB;
            sDB = db;
            if (old != null) {
                old.close();
            }
            return db;
        } catch (RuntimeException e) {
            Log.e(TAG, "Could not open database " + path, e);
            return null;
        }
    }
}
