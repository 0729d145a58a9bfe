package com.selbero.azimov;

import android.database.Cursor;

import com.selbero.azimov.fragments.EventCategoryList_Activity_Fragment;
import com.selbero.azimov.model.Database;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The start, its tabs and menu, a Nav on the bus, the Allowed table. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startShowsFirstTabAndMenuAndOpensPostedNav() throws Exception {
        MainActivity activity = AppRun.start();
        assertTrue(AppRun.content(activity) instanceof EventCategoryList_Activity_Fragment);
        assertTrue(AppRun.screen(activity).contains("Keynotes"));

        List<String> menu = AppRun.menuTitles(activity);
        assertEquals("# Explore", menu.get(0));
        assertTrue(menu.containsAll(List.of("Game", "Matches"))); // old class names mapped
        assertTrue(menu.contains("Keynotes"));      // link_url row
        assertFalse(menu.contains("Beacon debug")); // refused restriction
        assertFalse(menu.contains("iOS only"));     // other device

        AppRun.open("/Favorites_Activity_Fragment");
        assertEquals("Favorites_Activity_Fragment", AppRun.content(activity).getClass().getSimpleName());

        // the refused event (6, no access effect: disabled) gets its Allowed row, the allowed one (5) none
        Cursor c = Database.getDB().query("SELECT id, allowed, type FROM Allowed", null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("6 0 event", c.getString(0) + " " + c.getString(1) + " " + c.getString(2));
        c.close();
    }
}
