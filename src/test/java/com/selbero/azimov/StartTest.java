package com.selbero.azimov;

import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selbero.azimov.fragments.EventCategoryList_Activity_Fragment;
import com.selbero.azimov.model.Database;
import com.selbero.azimov.model.otto.BusProvider;
import com.selbero.azimov.pojo.Nav;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 1: the start, its tabs and menu, a Nav on the bus, the Allowed table. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    static Fragment content(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    @Test
    public void startShowsFirstTabAndMenuAndOpensPostedNav() throws Exception {
        MainActivity activity = AppRun.start();
        assertTrue(content(activity) instanceof EventCategoryList_Activity_Fragment);
        assertTrue(texts(activity.getWindow().getDecorView()).contains("Keynotes"));

        List<String> menu = AppRun.menuTitles(activity);
        assertEquals("# Explore", menu.get(0));
        assertTrue(menu.contains("Game"));          // old class name mapped
        assertTrue(menu.contains("Keynotes"));      // link_url row
        assertFalse(menu.contains("Beacon debug")); // refused restriction
        assertFalse(menu.contains("iOS only"));     // other device

        BusProvider.post(new Nav("/Favorites_Activity_Fragment"));
        AppRun.settle();
        assertEquals("Favorites_Activity_Fragment", content(activity).getClass().getSimpleName());

        // the refused event (6) gets its Allowed row, the allowed one (5) none
        Cursor c = Database.getDB().query("SELECT id, allowed FROM Allowed", null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("6", c.getString(0));
        c.close();
    }
}
