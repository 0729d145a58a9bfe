/*
 * Robolectric tests of the favorites screen, its per-tab bottom bar, the favorite toggle, the
 * favorite factory and a friend's schedule. Most tests open the screen from the menu and keep its
 * root view and pager in fields. They switch tabs through the pager and read the bottom bar's
 * visible texts. Results from other threads are waited for with AppRun.until.
 */
package com.selbero.azimov;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.widget.ListView;

import com.selbero.azimov.factories.FavoriteFactory;
import com.selbero.azimov.model.*;
import com.selbero.azimov.model.json.FavConfig;
import com.selbero.azimov.services.*;
import com.selbero.azimov.view.FavoriteView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Favorites tabs and bars, the favorite toggle, a friend's schedule. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    MainActivity a;
    View root;
    ViewPager pager;

    void open() throws Exception {
        a = AppRun.start();
        AppRun.menu(a, "Favorites");
        root = AppRun.content(a).getView();
        pager = (ViewPager) root.findViewById(R.id.view_pager);
    }

    String bar() {
        return AppRun.texts(root.findViewById(R.id.lin_bottom_bar)).toString();
    }

    /**
     * Settling lets the bar change for the selected tab before it is read.
     */
    String tab(int i) {
        pager.setCurrentItem(i);
        AppRun.settle();
        return bar();
    }

    /**
     * Clicks the bottom bar's child at index b; for example, 0 is Grid or List and 1 is Sync.
     */
    void click(int b) {
        click(((ViewGroup) root.findViewById(R.id.lin_bottom_bar)).getChildAt(b));
    }

    static void click(View v) {
        v.performClick();
        AppRun.settle();
    }

    void login() {  // what the login dialog's OK does
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AppRun.login(a);
    }

    /**
     * Depth-first search that checks children before the view itself and returns the first
     * FavoriteView found, or null.
     */
    static FavoriteView fav(View v) {
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            FavoriteView f = fav(((ViewGroup) v).getChildAt(i));
            if (f != null) return f;
        }
        return v instanceof FavoriteView ? (FavoriteView) v : null;
    }

    @Test
    public void tabPerConfiguredTabAndBarPerStyle() throws Exception {
        open();
        assertEquals("[EVENTS, VENUES, TRACKS, PEOPLE, NOTES, FRIENDS]", AppRun.texts(root.findViewById(R.id.tabs)).toString());
        String bars = "", pages = "";
        for (int i = 0; i < 6; i++) {
            bars += tab(i);
            // instantiateItem returns the page's fragment. The part of its class name after the
            // first '_' is collected, so a class named X_Fragment contributes 'Fragment'.
            pages += pager.getAdapter().instantiateItem(pager, i).getClass().getSimpleName().split("_")[1] + " ";
        }
        // The NOTES tab's bar holds only the export button, and the FRIENDS tab has none.
        assertEquals("[Grid, Sync][Grid, Sync][Grid, Sync][Grid, Sync][Export all notes][]", bars);
        assertEquals("EventsList VenuesList IndexesList AttendeesList NotesList Fragment ", pages);
        tab(4);
        click(0);
        assertEquals("android.intent.action.CHOOSER", shadowOf(a).getNextStartedActivity().getAction());
        AppRun.open("/Favorites_Activity_Fragment?obj_type=attendee"); // People, Friends
        root = AppRun.content(a).getView();
        pager = (ViewPager) root.findViewById(R.id.view_pager);
        // Tab 1 of the attendee-only screen is FRIENDS, whose bar is empty.
        assertEquals("[]", tab(1));
        // FavConfig is reset so that the empty tab list is read again.
        Settings.put("CONFIG_favorites_tabs", "");
        FavConfig.resetInstance();
        AppRun.open("/Favorites_Activity_Fragment");
        AppRun.login(a); // no tabs, no bar to rebuild
    }

    @Test
    @Config(qualifiers = "land")
    public void gridShowsTheTabsFavoritesAndListBringsTheTabsBack() throws Exception {
        open();
        click(0);
        // In landscape, Grid shows the favorites of the tabs in one grid and hides the pager.
        View grid = root.findViewById(R.id.grid_favorites);
        assertTrue(AppRun.texts(grid).containsAll(java.util.List.of("Opening Keynote", "Android at Scale")));
        assertEquals(View.GONE, pager.getVisibility());
        assertEquals("[List, Sync]", bar());
        click(0);
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals("[Grid, Sync]", bar());
    }

    @Test
    public void syncAsksLoginShowsLastSyncedAndLogout() throws Exception {
        open();
        long day = 86400000L, now = System.currentTimeMillis();
        // Sync times 3 and 9 days back for the event and venue types feed the 'Last synced' line
        // of tabs 0 and 1.
        Database.getDB().execSQL("INSERT INTO favorites_sync VALUES ('event', ?), ('venue', ?)", new Object[]{now - 3 * day, now - 9 * day});
        assertTrue(tab(1).matches("\\[Grid, Sync\nLast synced \\w+ \\d\\d at .*"));  // beyond days: the date
        assertEquals("[Grid, Sync\nLast synced 3 days ago]", tab(0));
        click(1);
        login();
        AppRun.until(() -> bar().contains("Log out"));
        String url = Settings.getString("CONFIG_api_base_url");
        Settings.put("CONFIG_api_base_url", url + "none/");
        click(1);  // the stand-in answers 404: no new date
        // The failed sync is awaited through the syncing flag before the URL is put back, so the
        // bar still shows 3 days ago.
        AppRun.until(() -> !FavoriteSyncApi.getInstance().mIsSyncing);
        Settings.put("CONFIG_api_base_url", url);
        assertEquals("[Grid, Sync\nLast synced 3 days ago, Log out]", tab(0));
        click(1);
        AppRun.until(() -> bar().contains("just now"));
        // Forcing the syncing flag makes Log out refuse with the logout_while_sync message.
        FavoriteSyncApi.getInstance().mIsSyncing = true;
        click(2);
        assertTrue(AppRun.screen(a).contains(a.getString(R.string.logout_while_sync)));
        FavoriteSyncApi.getInstance().mIsSyncing = false;
        click(2);
        assertEquals("[Grid, Sync\nLast synced just now]", bar());
    }

    @Test
    public void toggleStoresAndPostsUnfavoritableShowsMessage() throws Exception {
        open();
        // other is a second toggle for event 1 added to the screen, to see whether a tap on the
        // row's toggle reaches it.
        FavoriteView row = fav(root), other = new FavoriteView(a);
        ((ViewGroup) root).addView(other);
        other.initFavoriteViewWith(DataObject.create("event", 1), "", a);
        AppRun.settle();
        // Tapping the first row's toggle unfavorites event 1; the other toggle follows and the
        // event leaves the list.
        click(row);
        assertEquals("UNFAVORITED", other.getStatus().name());
        assertFalse(AppRun.texts(root).contains("Opening Keynote"));
        AppRun.open("/event?serial=3");
        FavoriteView full = fav(AppRun.content(a).getView());
        // Event 3 is expected to be full, so its toggle stays unfavoritable and shows the message.
        click(full);
        assertEquals("UNFAVORITABLE", full.getStatus().name());
        assertTrue(AppRun.screen(a).contains("This session is full and cannot be added to your favorites"));
    }

    @Test
    public void factoryChoosesByTypeStatusRegistrationDegree() throws Exception {
        a = AppRun.start();
        // With event 2 requiring registration and the maximum degree at 3, events 1 to 3 and map
        // region 4 map to the four kinds below.
        Database.getDB().execSQL("UPDATE event SET registration_requirement=1 WHERE serial=2", new Object[0]);
        Settings.put("CONFIG_favorite_max_degree", "3");
        String kinds = "";
        String[] types = {"event", "event", "event", "map_region"};
        for (int i = 0; i < 4; i++)
            kinds += FavoriteFactory.getInstance().getFavorite(DataObject.create(types[i], i + 1)).getClass().getSimpleName().replace("Favorite", " ");
        assertEquals("Ranking Registration Unfavoritable Hidden ", kinds);
    }

    @Test
    public void friendsTabLogsInAndOpensFriendSchedule() throws Exception {
        open();
        tab(5);
        Fragment shown = AppRun.content(a);
        // The login button sits in the FRIENDS page's own fragment view, reached through the pager
        // adapter.
        click(((Fragment) pager.getAdapter().instantiateItem(pager, 5)).getView().findViewById(R.id.login_btn));
        login();
        assertTrue(AppRun.until(() -> AppRun.content(a) != shown)); // friends changed: reloaded on the same tab
        pager = (ViewPager) AppRun.content(a).getView().findViewById(R.id.view_pager);
        assertEquals(5, pager.getCurrentItem());
        ListView list = (ListView) ((Fragment) pager.getAdapter().instantiateItem(pager, 5)).getView().findViewById(android.R.id.list);
        AppRun.until(() -> list.getCount() > 0);
        // performItemClick with a null view opens the last friend's schedule.
        list.performItemClick(null, list.getCount() - 1, 0);
        AppRun.settle();
        String t = AppRun.texts(AppRun.content(a).getView()).toString();
        assertTrue(t.startsWith("[Ada Lovelace, ") && t.contains("Opening Keynote") && t.contains("Android at Scale"));
    }
}
