/*
 * Keeps app-wide static state and runs the staged startup of the model. step0_initModel stores the
 * application context and creates the location manager. step1_initApp sets the location service
 * and builds the map overlay on a new thread. step2_initDatabaseAndCache opens the database,
 * copies bundled cache and database assets, and reports through a listener from a worker thread.
 * After a database is opened, postOpenDatabase resets singletons and caches on the main thread and
 * runs reminder, map tile and push updates on a separate thread. The current project id lives
 * under the "currentDbName" key of PrefsGlobal.
 */
package com.selbero.azimov.model;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.selbero.azimov.Controller;
import com.selbero.azimov.R;
import com.selbero.azimov.Settings;
import com.selbero.azimov.beacons.BeaconService;
import com.selbero.azimov.interfaces.OnFinishListener;
import com.selbero.azimov.location.AzimovLocationManager;
import com.selbero.azimov.model.json.FavConfig;
import com.selbero.azimov.model.otto.BusProvider;
import com.selbero.azimov.model.userData.EventFavorites;
import com.selbero.azimov.pojo.DatabaseAccessRestrictionUpdater;
import com.selbero.azimov.pojo.ScreenInfo;
import com.selbero.azimov.services.AttendeeApi;
import com.selbero.azimov.services.LocationService;
import com.selbero.azimov.services.UrbanAirship;
import com.selbero.azimov.util.Analytics;
import com.selbero.azimov.util.ArrayUtil;
import com.selbero.azimov.util.DateUtil;
import com.selbero.azimov.util.DeepMapSettings;
import com.selbero.azimov.util.FileCache;
import com.selbero.azimov.util.FileUtil;
import com.selbero.azimov.util.LocationUtil;
import com.selbero.azimov.util.Log;
import com.selbero.azimov.util.MapUtil;
import com.selbero.azimov.util.Util;

import java.io.File;
import java.io.IOException;
import java.util.Timer;

/**
 * Main entry point to app model.
 */
public class Model {

    private static final String TAG = "Model";

    public static final String PREF_CACHED_FILES_COPIED
            = "com.selbero.azimov.model.Model.PREF_CACHED_FILES_COPIED";

    public static final String DB_PREFS_KEY_CURRENT_PID_ORIGINAL_ID = "currentPidOriginalId";

    @Deprecated
    public static final Timer TIMER = new Timer();

    public static long nextBannerTime = -1;


    /**
     * Application context set by step0_initModel; it stays null until then, which requireInit
     * reports.
     */
    @Deprecated
    public static Context CONTEXT;

    public static boolean DEBUG_MODE = false;

    /**
     * Any of the three missing counts as not initialised: the context not yet set by
     * step0_initModel, no database object, or a database object without an open SQLite handle.
     */
    public static boolean requireInit() {

        return CONTEXT == null || Database.getDB() == null || Database.getDB().getSQLiteDatabase() == null;

    }

    /**
     * Empty marker event that postOpenDatabaseUIThread posts on the bus only when newDB is true;
     * having no fields, only its arrival carries information.
     */
    public static class OnNewDatabaseOpen {

    }

    /**
     * Both calls use the application context, so the static field never holds an Activity;
     * requireInit stays true until this has run.
     */
    public static void step0_initModel(Context context) {

        // initial
        CONTEXT = context.getApplicationContext();

        // assign the location manager
        AzimovLocationManager.getInstance(context.getApplicationContext());

    }

    public static String getCID(Context context) {
        return context.getString(R.string.cid);
    }

    /**
     * Returns "" while Controller has no context. Otherwise it returns the stored pid, or the pid
     * string resource when none was stored or clearCurrentPid removed it.
     */
    public static String getPid()
    {
        Context context = Controller.getContext();

        return context != null
                ? PrefsGlobal.getInstance().get("currentDbName", context.getString(R.string.pid))
                : "";
    }

    public static void setPid(String pid)
    {
        PrefsGlobal.getInstance().put("currentDbName", pid);
    }

    /**
     * Kept under its own key, apart from the pid; getPidOriginalId returns "" when it was never
     * set.
     */
    public static void setPidOriginalId(String originalId)
    {
        PrefsGlobal.getInstance().put(DB_PREFS_KEY_CURRENT_PID_ORIGINAL_ID, originalId);
    }

    public static String getPidOriginalId()
    {
        return PrefsGlobal.getInstance().get(DB_PREFS_KEY_CURRENT_PID_ORIGINAL_ID, "");
    }

    public static void clearCurrentPid() {
        PrefsGlobal.getInstance().remove("currentDbName");
    }

    public static boolean isMultiDB()
    {
        return false;
    }


    /**
     * Returns the app files folder, external if usable, internal otherwise.
     */
    public static String getAppFolder(Context context) {

        // Falls through to internal storage both when external storage is ruled out and when
        // getExternalFilesDir returns null. Unlike getAppCacheFolder, the returned path has no
        // trailing separator.
        if (isExternalStorageAvailable()) {
            File externalFolder = context.getExternalFilesDir(null);
            if (externalFolder != null) return externalFolder.toString();
        }

        return context.getFilesDir().toString();

    }

    public static String getAppCacheFolder(Context context) {

        // The returned path ends with File.separator, so a file name can be appended directly.
        // External cache is used only when it is available and non-null.
        if (isExternalStorageAvailable() && context.getExternalCacheDir() != null) {

            return context.getExternalCacheDir().toString() + File.separator;

        } else {

            return context.getCacheDir().toString() + File.separator;

        }

    }

    private static boolean isExternalStorageAvailable() {

        // External storage counts only when it is mounted and the device product is neither
        // "volantis" nor starts with "htc_him".
        boolean available = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && !Build.PRODUCT.equals("volantis") && !Build.PRODUCT.startsWith("htc_him");
        // Build.SUPPORTED_64_BIT_ABIS exists only from Lollipop, hence the guard. Devices that
        // list "arm64-v8a" are treated as having no usable external storage.
        if (Reflect.isApiLevelAtLeast(Build.VERSION_CODES.LOLLIPOP)) {

            available &= !ArrayUtil.contains(Build.SUPPORTED_64_BIT_ABIS, "arm64-v8a");

        }

        return available;

    }


    public static void step1_initApp(final Context context) {

        // Set synchronously before the overlay thread starts. The thread is not joined, so the
        // overlay may still be building when this method returns.
        LocationUtil.LOCATION_SERVICE = new LocationService(context);

        new Thread(new Runnable() {

            @Override
            public void run() {
                MapUtil.initMapOverlay(context);
            }

        }).start();


    }

    /**
     * Returns at once. Database.init, the asset copy and the availability check run in that order
     * on a new thread, so the check sees any database files just copied from assets.
     * databaseAvailableLocally is called on that worker thread, not on the main thread.
     */
    public static void step2_initDatabaseAndCache(final Context context, final Database.OnModelInitializeListener onModelInitializeListener) {

        // run in thread
        new Thread(new Runnable() {

            @Override
            public void run() {

                // init db (with progress)
                Database.init(context);

                // copy cache assets
                copyAssetsCacheToDevice(context);

                // check db
                boolean availableDb = Database.checkDatabaseAvailableAppStart(context);

                // callback
                onModelInitializeListener.databaseAvailableLocally(availableDb);

            }
        }).start();

    }

    /**
     * copy the cache files to the device
     */
    private static void copyAssetsCacheToDevice(Context context) {

        AssetManager assetManager = context.getAssets();

        // The flag is written after the try block, so it is set even when listing or opening an
        // asset threw. From then on this block is skipped at every start.
        if (!PrefsGlobal.getInstance().get(PREF_CACHED_FILES_COPIED, false)) {

            try {

                //copy
                String[] cacheFiles = assetManager.list("cache");
                FileCache fileCache = FileCache.getInstance();

                for (String fn : cacheFiles) {
                    // Each asset under "cache/" is handed to FileCache under its bare file name.
                    fileCache.addDatFileToCache(fn, assetManager.open("cache/" + fn));
                }

            } catch (IOException e) {
                Log.e(TAG, "copyAssetsCacheToDevice() Failed to copy assets cache", e);
            }

            // set pref
            PrefsGlobal.getInstance().put(PREF_CACHED_FILES_COPIED, true);

        }

        // check for a db folder, if not there then copy
        String dbPath = Database.getDatabaseFolder(context);

        File dbFolder = new File(dbPath);

        // Bundled databases are copied only when the folder is absent; an existing folder, even an
        // empty one, is left as it is. If assetManager.list throws, the folder is not created and
        // the next start tries again.
        if (!dbFolder.exists()) {

            try {

                //copy
                String[] dbFiles = assetManager.list("databases");
                if (dbFolder.mkdirs()) {

                    for (String fn : dbFiles) {


                        // The path is joined by plain concatenation, so the folder from
                        // Database.getDatabaseFolder must end with a separator.
                        File targetFile = new File(dbPath + fn);

                        FileUtil.writeInputToFile(assetManager.open("databases/" + fn), targetFile);

                    }

                } else {
                    Log.e(TAG, "Could not create db folder: " + dbFolder);
                }

            } catch (IOException e) {
                Log.e("Model.copyAssetsCacheToDevice()", "Failed to copy assets DB", e);
            }
        }
    }

    /**
     * On new db, or open new DB, need to redo a lot
     */
    public static void postOpenDatabase(final Context context, final boolean newDB) {

        // The main-thread work is only posted here, and the background thread starts right after.
        // The two runs may overlap, and nothing here enforces an order between them.
        postOpenDatabaseUIThread(context, newDB);

        // post
        new Thread(new Runnable() {

            @Override
            public void run() {
                postOpenDatabaseBgThread(context, newDB);
            }

        }).start();

    }

    /**
     * Runs off the main thread. refreshRemindersAndCalendarItems comes last, so it sees any
     * default reminders added just above.
     */
    static void postOpenDatabaseBgThread(Context context, final boolean newDB) {

        // add default reminders on fresh start
        if (Settings.getBoolean("CONFIG_enable_reminders", false) && PrefsGlobal.getInstance().get("AlarmSetter.PREF_FRESH_BOOT", false)) {

            // Clearing the flag before adding reminders means a later call skips this block until
            // something sets the flag again.
            PrefsGlobal.getInstance().put("AlarmSetter.PREF_FRESH_BOOT", false);

            EventFavorites.addRemindersOnFreshStart(context);

        }

        // map tile prep (background thread)
        MapRegion.prepareMapTiles(context);

        // update push
        UrbanAirship.updatePid(context);

        // refresh reminders after any changes (app, db etc.)
        EventFavorites.refreshRemindersAndCalendarItems(context);


    }

    private static void postOpenDatabaseUIThread(final Context context, final boolean newDB) {

        // events
        Handler mainThreadHandler = new Handler(Looper.getMainLooper());
        // Everything here runs on the main looper in the order written, including rebuilding
        // NavigationTabs against the opened database. When newDB is true, the deep map, HTML,
        // favourites config and screen info state are also dropped. OnNewDatabaseOpen is posted
        // only after the deep map, HTML and favourites clears, so subscribers reading those see
        // the new database.
        mainThreadHandler.post(new Runnable() {

            @Override
            public void run() {

                // attach api to db
                AttendeeApi.getInstance().attachDB(Controller.getContext(), false);

                // clear cache
                PrefsCache.getInstance(context).clearPrefsCache();

                // re-init settings
                Settings.initSettings(context);

                //reinit settings cache
                Settings.reinitSettingsKVcache();

                // clear attendee api instance
                AttendeeApi.clearInstance();

                // init ad provider
                AdOld.PROVIDER.init();

                // load timezone cache
                DateUtil.refreshTimeZoneCache();

                // update the access restriction table
                new DatabaseAccessRestrictionUpdater().resetTable();

                // reset navigation tabs instance
                NavigationTabs.resetInstance();

                // clear resourceids
                Reflect.sResourceIds.clear();

                // clear google analytics instance
                Analytics.getInstance().clearInstance();

                // start beacons service
                BeaconService.start();

                // DB changes
                if (newDB) {

                    // clear
                    DeepMapSettings.clearInstance();
                    DeepMapSettings.getInstance().clearDeepMap();

                    // clear content caches
                    HtmlPage.clearCache();
                    FavConfig.resetInstance();

                    // now emit new db - otto
                    BusProvider.getInstance().post(new OnNewDatabaseOpen());

                    // theme
                    Theme.downloadThemeFiles(context, new OnFinishListener() {

                        // The result of the theme download is ignored.
                        @Override
                        public void onFinish(Boolean success) {

                        }

                    });

                    // screen info
                    ScreenInfo.clear();

                }
            }

        });

    }


    /**
     * Callable from any thread; runOnUiThread runs the toast at once when already on the UI thread
     * and queues it otherwise.
     */
    public static void showToastOnUiThread(final Activity activity, final String message, final int time) {

        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                showToast(activity, message, time);
            }

        });

    }

    /**
     * A RuntimeException from building or showing the toast is logged and not rethrown. The toast
     * sits at the bottom centre, raised by the value from Util.pixelToDp(40).
     */
    public static void showToast(Activity activity, String message, int time) {

        try {

            Toast t = Toast.makeText(activity, message, time);

            final int yOffset = Util.pixelToDp(40);

            t.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, yOffset);
            t.show();
        } catch (RuntimeException e) {

            Log.e(TAG, "showToast", e);
        }

    }

}
