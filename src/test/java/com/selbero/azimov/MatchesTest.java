package com.selbero.azimov;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.selbero.azimov.interfaces.MenuItemInterface;
import com.selbero.azimov.model.Prefs;
import com.selbero.azimov.model.otto.BusProvider;
import com.selbero.azimov.pojo.Nav;
import com.selbero.azimov.services.AttendeeApi;
import com.selbero.backend.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 9, 10: matches, their states and cache; a tag's attendees. */
@RunWith(RobolectricTestRunner.class)
public class MatchesTest {

    MainActivity a;

    List<String> open(String s) {
        for (MenuItemInterface m : a.getMenuItems()) if ("Matches".equals(m.getTitle())) m.onClick(a);
        AppRun.settle();
        return until(s, true);
    }

    List<String> until(String s, boolean in) {
        List<String> t;
        for (int i = 0; (t = StartTest.texts(StartTest.content(a).getView())).contains(s) != in && i < 80; i++) AppRun.settle();
        return t;
    }

    View view(int id) {
        return StartTest.content(a).getView().findViewById(id);
    }

    void signIn() {
        AttendeeApi.getInstance().signIn(a, "test@example.com", "test", null);
    }

    @Test
    public void loginShowsMatchesDeletedStayDeleted() throws Exception {
        a = AppRun.start();
        assertTrue(open("Log in").contains(a.getString(R.string.no_login_attendee_msg)));
        view(R.id.login_btn).performClick();
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ViewGroup form = (ViewGroup) shadowOf(d).getView();
        ((EditText) form.getChildAt(0)).setText("test@example.com");
        ((EditText) form.getChildAt(1)).setText("test");
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(until("Alan Turing", true).containsAll(List.of("Ada Lovelace", "Open source", "Linus Pauling")));

        ((ListView) view(R.id.lv_matches)).setItemChecked(1, true);
        a.findViewById(R.id.menu_item_delete).performClick();
        until("Ada Lovelace", false);
        assertFalse(open("Alan Turing").contains("Ada Lovelace"));
        ((ListView) view(R.id.lv_matches)).performItemClick(null, 1, 0);
        AppRun.settle();
        assertEquals("Details_Fragment", StartTest.content(a).getClass().getSimpleName());
        assertTrue(until("Linus Pauling", true).contains("Linus Pauling"));

        open("Alan Turing");
        view(R.id.btn_edit).performClick();
        assertTrue(until("Cryptography", true).contains("Compilers"));
    }

    @Test
    public void unlinkedBadgeThenLinking() throws Exception {
        a = AppRun.start();
        StandInServer.setBadgeLinked(false);
        signIn();
        assertTrue(open("Link my badge").contains(a.getString(R.string.error_matches_no_badge)));
        view(R.id.login_btn).performClick();
        assertTrue(until("Ada Lovelace", true).contains("Alan Turing"));
    }

    @Test
    public void cachedMatchesWhenServerFails() throws Exception {
        a = AppRun.start();
        signIn();
        for (int i = 0; i < 80 && !AttendeeApi.getInstance().isDBPresent(a); i++) AppRun.settle();
        Settings.put("CONFIG_api_base_url", "http://127.0.0.1:1/");
        Prefs.getInstance().put("saved_matches", "[{'serial':'99','matched_tags':[1]},{'serial':'-1'},{'serial':'4'},{'serial':'2','matched_tags':[1]}]");
        assertTrue(open("Ada Lovelace").contains("Grace Hopper"));
        assertEquals(3, ((ListView) view(R.id.lv_matches)).getCount());
        Prefs.getInstance().put("saved_matches", "{bad");
        assertTrue(open("Add tags").contains(a.getString(R.string.description_matches)));
    }

    @Test
    public void tagListShowsItsAttendees() throws Exception {
        a = AppRun.start();
        BusProvider.post(new Nav("/tag?serial=3"));
        assertTrue(until("Selbero", true).containsAll(List.of("Startups", "Alan Turing", "Linus Pauling", "Sam Tester")));
    }
}
