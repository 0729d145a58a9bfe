/*
 * Drives the game screens through AppRun: game() starts the app, writes the beacon setting, logs
 * in if asked and opens the Game menu. The tests then type codes into the latest dialog through
 * add() and code(), and poll the screen's text list with see(). Every helper reads the field a, so
 * game() or AppRun.start() has to run before them. The last test opens the beacon debug screen
 * directly and checks BeaconService's static limits.
 */
package com.selbero.azimov;

import android.app.*;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.support.v4.app.ListFragment;
import android.view.*;
import android.widget.*;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.selbero.azimov.beacons.BeaconService;
import com.selbero.azimov.fragments.BarcodeScannerDialogFragment;
import com.selbero.azimov.game.*;
import com.selbero.azimov.model.otto.BusProvider;
import com.selbero.azimov.view.AzimovShareActionProvider;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The game, its leaderboard and action details, the beacon debug screen. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
    /**
     * Set at the start of each test; see, code and add all use it.
     */
    MainActivity a;

    /** Waits for s (a message shows 3 s). */
    void see(String s) {
        // Polls for up to 60 rounds, each settling and then advancing the main looper 400 ms,
        // which is about 24 s of looper time in all. It stops at the first round in which s is
        // present.
        for (int i = 0; i < 60 && !AppRun.screen(a).contains(s); i++) {
            AppRun.settle();
            shadowOf(a.getMainLooper()).idleFor(Duration.ofMillis(400));
        }
        // The failure message appends the whole screen list to s, so a failed wait shows what was
        // on screen.
        assertTrue(s + AppRun.screen(a), AppRun.screen(a).contains(s));
    }

    void code(String c) {
        // Takes the most recently shown dialog, so this must run right after the step that opens a
        // code prompt. The first child of the dialog's custom area is cast to EditText.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) d.findViewById(android.R.id.custom)).getChildAt(0)).setText(c);
        // -1 is DialogInterface.BUTTON_POSITIVE, which submits the typed code.
        d.getButton(-1).performClick();
    }

    void add(String c) {
        a.findViewById(R.id.game_add_manual_btn).performClick();
        code(c);
    }

    void game(boolean login, boolean beacons) throws Exception {
        a = AppRun.start();
        // Written before login and the Game menu, so both steps already see it. The value is the
        // string "1" or "0".
        Settings.put("CONFIG_enable_beacons", beacons ? "1" : "0");
        if (login) AppRun.login(a);
        AppRun.menu(a, "Game");
    }

    @Test
    public void gameTakesTypedCode() throws Exception {
        game(true, true);
        see("Turn on Bluetooth - 5 points - done"); // beacons on: sent at start
        assertTrue(AppRun.screen(a).containsAll(List.of("Sam Tester", "CODES", "BONUS")));
        // Keeps the text that follows the player's name; after the code scores, it must be
        // different.
        String header = AppRun.screen(a).get(AppRun.screen(a).indexOf("Sam Tester") + 1);
        add("booth42");
        see("+10 points: Visit the sponsor booth");
        see("Visit the sponsor booth - 10 points - done");
        assertNotEquals(header, AppRun.screen(a).get(AppRun.screen(a).indexOf("Sam Tester") + 1));
        // The same code in upper case is expected to be refused, so matching a code ignores case.
        add("BOOTH42");
        see("You already have this code.");
        assertTrue(AppRun.tap(a.getWindow().getDecorView(), "Rules"));
        see(a.getString(R.string.game_rules_text));
    }

    @Test
    public void leaderboardRefreshesAndOpensLeader() throws Exception {
        game(true, false);
        assertTrue(AppRun.tap(a.getWindow().getDecorView(), "Leaderboard"));
        see("Ada Lovelace");
        // A leaderboard of one leader, built from {attendee:5}, replaces the earlier list, so the
        // first leader's name must be gone.
        BusProvider.post(new OnLeaderboardUpdated(new ArrayList<>(List.of(new GameLeader(new JSONObject("{attendee:5}"))))));
        AppRun.settle();
        assertFalse(AppRun.screen(a).contains("Ada Lovelace"));
        ((ListView) a.findViewById(android.R.id.list)).performItemClick(null, 0, 0);
        see("Caltech");
    }

    @Test
    public void actionDetailsSendCodeAndShare() throws Exception {
        game(true, false);
        ((ListFragment) ((Game_Fragment) AppRun.content(a)).getCurrentFragment()).getListView().performItemClick(null, 1, 0);
        see("Attend the keynote");
        assertTrue(AppRun.tap(a.getWindow().getDecorView(), "Enter code"));
        code("KEYNOTE");
        see("+20 points: Attend the keynote");
        see("20 points - done");
        // Share (id 0; the tabs have 1..n)
        AzimovShareActionProvider p = (AzimovShareActionProvider) shadowOf(a).getOptionsMenu().findItem(0).getActionProvider();
        // shareWith is called directly. The first target is expected to show a confirmation, while
        // the second starts the chosen activity, which is checked by its class name.
        p.shareWith(new ComponentName("com.facebook.katana", "F"));
        see("Shared on Facebook");
        p.shareWith(new ComponentName("com.twitter.android", "T"));
        assertEquals("T", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(AppRun.tap(a.getWindow().getDecorView(), "Leaderboard"));
        see("Ada Lovelace");
    }

    @Test
    public void addMenuByLoginScanOfflineAndErrors() throws Exception {
        // Logged out with beacons on, the game shows a login prompt and no Rules until the login.
        game(false, true);
        assertTrue(AppRun.screen(a).contains("Log in to play"));
        assertFalse(AppRun.screen(a).contains("Rules"));
        AppRun.login(a);
        see("Rules");
        // 0 is View.VISIBLE.
        assertEquals(0, a.findViewById(R.id.game_add_menu_btn).getVisibility());
        // Draws the QR code into a 99×99 bitmap. Pixel i sits at column i % 99 and row i / 99, so
        // i = 100 is column 1, row 1. It is black when the matrix bit is set, else -1, opaque
        // white. The bitmap reaches the scanner dialog through its static sCameraFrame field.
        BitMatrix q = new QRCodeWriter().encode("NOPE42", BarcodeFormat.QR_CODE, 99, 99);
        int[] px = new int[99 * 99];
        for (int i = 0; i < px.length; i++) px[i] = q.get(i % 99, i / 99) ? 0xff000000 : -1;
        BarcodeScannerDialogFragment.sCameraFrame = Bitmap.createBitmap(px, 99, 99, Bitmap.Config.ARGB_8888);
        a.findViewById(R.id.game_add_scan_btn).performClick();
        AppRun.settle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(AppRun.tap(d.getWindow().getDecorView(), "Scan"));
        see("Unknown code: NOPE42");
        assertFalse(d.isShowing());
        // A null active network looks offline, and the base URL with an extra x makes the request
        // fail, so both the offline notice and the generic error are expected.
        shadowOf((ConnectivityManager) a.getSystemService("connectivity")).setActiveNetworkInfo(null);
        Settings.put("CONFIG_api_base_url", AppRun.startBackend() + "x");
        add("BOOTH42");
        see(a.getString(R.string.game_add_offline));
        see(a.getString(R.string.generic_error));
        // One empty tab hides the tab strip: 8 is View.GONE.
        BusProvider.post(new OnGameTabsUpdated(new ArrayList<>(List.of(new GameTab(new JSONObject("{}"))))));
        AppRun.settle();
        assertEquals(8, a.findViewById(R.id.tabs).getVisibility());
    }

    @Test
    public void beaconDebugSetsLimits() throws Exception {
        a = AppRun.start();
        AppRun.open("/BeaconDebug_Fragment");
        ((EditText) a.findViewById(R.id.beacon_allowed_count)).setText("7");
        ((EditText) a.findViewById(R.id.beacon_allowed_period)).setText("60");
        assertTrue(AppRun.tap(a.getWindow().getDecorView(), "Set"));
        // The two fields' values, 7 and 60, land in BeaconService's static limits.
        assertEquals(7, BeaconService.sAllowedTriggersCount);
        assertEquals(60, BeaconService.sAllowedTriggersPeriodSec);
        ((EditText) a.findViewById(R.id.beacon_allowed_count)).setText("9");
        ((EditText) a.findViewById(R.id.beacon_allowed_period)).setText("");
        assertTrue(AppRun.tap(a.getWindow().getDecorView(), "Set")); // refused: neither limit set
        assertEquals(7, BeaconService.sAllowedTriggersCount);
    }
}
