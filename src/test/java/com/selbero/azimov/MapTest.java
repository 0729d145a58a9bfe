/*
 * Checks the map tab, its venue list menu item and the right-hand filter drawer. map() starts the
 * app once and reopens Map, tap() clicks a list row and venueList() fires menu item 0. Each
 * returns whatever fragment is the content afterwards. Settings and database rows written mid-test
 * change what the next venueList() or map() call builds.
 */
package com.selbero.azimov;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;

import com.selbero.azimov.fragments.VenueCategoryList_Fragment;
import com.selbero.azimov.fragments.VenueList_Fragment;
import com.selbero.azimov.game.Game_Fragment;
import com.selbero.azimov.model.Database;
import com.selbero.azimov.model.MapRegion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The map tab, its venue list menu item, the venue filter drawer. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {

    MainActivity a;

    /**
     * The list as one string, such as "[Ground Floor, Food Court, Main Hall]", so checking for a
     * ", "-joined run also checks the order.
     */
    String shown() {
        return AppRun.screen(a).toString();
    }

    Fragment map() throws Exception {
        // Starts the app only on the first call; later calls reuse the same activity.
        if (a == null) a = AppRun.start();
        AppRun.menu(a, "Map");
        return AppRun.content(a);
    }

    Fragment tap(Fragment list, int position) {
        ListView lv = ((ListFragment) list).getListView();
        // Passes the row's adapter id along with its position.
        lv.performItemClick(null, position, lv.getItemIdAtPosition(position));
        AppRun.settle();
        return AppRun.content(a);
    }

    /** The map's venue list item (id 0; the tabs have 1..n). */
    Fragment venueList() {
        shadowOf(a).getOptionsMenu().performIdentifierAction(0, 0);
        AppRun.settle();
        return AppRun.content(a);
    }

    @Test
    public void mapShowsRegionVenuesAndOpensVenueCategories() throws Exception {
        map();
        assertTrue(shown().contains("Ground Floor, Food Court, Main Hall"));
        assertFalse(shown().contains("Room A"));
        // One option item per menu entry, plus the venue list item.
        assertEquals(a.getMenuItems().size() + 1, shadowOf(a).getOptionsMenu().size()); // tabs kept
        Fragment f = venueList();
        assertTrue(f instanceof VenueCategoryList_Fragment);
        assertTrue(shown().contains("Booths, Food, Food & Drinks, Halls"));
        assertTrue(tap(f, 3) instanceof VenueList_Fragment); // Halls
        assertTrue(shown().contains("Main Hall, Room A"));
    }

    @Test
    public void drawerFiltersAndVenuesWhenForcedOrNoCategories() throws Exception {
        map();
        Fragment drawer = a.getSupportFragmentManager().findFragmentById(R.id.main_right_drawer);
        // The drawer is a ListFragment; tapping row 3 again shows Main Hall again.
        tap(drawer, 3); // hides Halls
        assertFalse(shown().contains("Main Hall"));
        tap(drawer, 3);
        assertTrue(shown().contains("Main Hall"));

        // Forcing the venue list skips the categories. The setting is reset before all venue
        // categories are deleted, so the final check shows that having no categories alone leads
        // to the plain list, and to no drawer.
        Settings.put("CONFIG_map_force_venue_list", "1");
        assertTrue(venueList() instanceof VenueList_Fragment);
        Settings.put("CONFIG_map_force_venue_list", "0");
        Database.getDB().execSQL("DELETE FROM venue_category", new Object[0]);
        map();
        assertNull(a.getSupportFragmentManager().findFragmentById(R.id.main_right_drawer));
        assertTrue(venueList() instanceof VenueList_Fragment);
    }

    @Test
    public void backAndTabChangeFromVenueScreensKeepTheDrawerRight() throws Exception {
        map();
        // Halls and then its first venue; the drawer must stay GONE on the details and after one
        // back.
        tap(tap(venueList(), 3), 0); // Halls, Main Hall
        View drawer = a.findViewById(R.id.main_right_drawer);
        assertEquals(View.GONE, drawer.getVisibility());
        a.onBackPressed();
        AppRun.settle();
        assertEquals(View.GONE, drawer.getVisibility());
        a.onBackPressed();
        AppRun.settle();
        tap(AppRun.content(a), 3);
        AppRun.menu(a, "Game");
        assertTrue(AppRun.content(a) instanceof Game_Fragment);
    }

    @Test
    public void navRegionSetOnlyOnFreshStart() throws Exception {
        a = AppRun.start();
        // region=2 shows First Floor. The stored region is then set to 1 and onViewCreated is
        // re-run with a non-null Bundle, and the stored region must win over the Nav's.
        AppRun.open("/Places_GMap_Activity_Fragment?region=2");
        assertTrue(shown().contains("First Floor"));
        MapRegion.setCurrentMapRegionSerial(a, 1);
        Fragment f = AppRun.content(a);
        f.onViewCreated(f.getView(), new Bundle()); // as restored
        AppRun.settle();
        assertTrue(shown().contains("Ground Floor"));
    }
}
