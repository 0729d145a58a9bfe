/*
 * Checks the matches screen through login, deleting, the cache and badge linking, and a tag's
 * attendee list. open() picks Matches and waits for a text, while until() waits for a text to
 * appear or disappear. shown() and view() look only inside the content fragment's view. Database
 * rows, StandInServer flags, Settings and Prefs are changed before the screen is opened, so that
 * it loads with them.
 */
package com.selbero.azimov;

import android.view.ActionMode;
import android.view.View;
import android.widget.ListView;

import com.selbero.azimov.model.Database;
import com.selbero.azimov.model.Prefs;
import com.selbero.azimov.services.AttendeeApi;
import com.selbero.backend.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.*;

/** Matches, their states and cache; a tag's attendees. */
@RunWith(RobolectricTestRunner.class)
public class MatchesTest {

    MainActivity a;

    /**
     * Returns the texts once s is shown.
     */
    List<String> open(String s) {
        AppRun.menu(a, "Matches");
        return until(s, true);
    }

    List<String> shown() {
        return AppRun.texts(AppRun.content(a).getView());
    }

    List<String> until(String s, boolean in) {
        // With in set to false, this waits for s to disappear.
        AppRun.until(() -> shown().contains(s) == in);
        return shown();
    }

    View view(int id) {
        return AppRun.content(a).getView().findViewById(id);
    }

    @Test
    public void loginShowsMatchesDeletedStayDeleted() throws Exception {
        a = AppRun.start();
        // The link is removed before login; the tag page at the end shows it back after the
        // matches download.
        Database.getDB().execSQL("DELETE FROM attendee_tag WHERE attendee_ref = 2 AND tag_ref = 1");
        assertTrue(open("Log in").contains(a.getString(R.string.no_login_attendee_msg)));
        view(R.id.login_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().cancel(); // a cancelled login shows the button again
        AppRun.settle();
        assertTrue(view(R.id.login_btn).isShown());
        view(R.id.login_btn).performClick();
        AppRun.loginDialog();
        assertTrue(until("Alan Turing", true).containsAll(List.of("Ada Lovelace", "Open source", "Linus Pauling")));

        ((ListView) view(R.id.lv_matches)).setItemChecked(1, true);
        a.findViewById(R.id.menu_item_delete).performClick();
        until("Ada Lovelace", false);
        ((ListView) view(R.id.lv_matches)).setItemChecked(1, true); // a new selection counts from one
        // Reads the private mActionMode field; its title counts the checked rows.
        assertEquals("1 " + a.getString(R.string.selected), ((ActionMode) ReflectionHelpers.getField(AppRun.content(a), "mActionMode")).getTitle());
        ((ListView) view(R.id.lv_matches)).setItemChecked(1, false);
        // Reopening Matches must not bring the deleted match back.
        assertFalse(open("Alan Turing").contains("Ada Lovelace"));
        ((ListView) view(R.id.lv_matches)).performItemClick(null, 1, 0);
        AppRun.settle();
        assertEquals("Details_Fragment", AppRun.content(a).getClass().getSimpleName());
        assertTrue(until("Linus Pauling", true).contains("Linus Pauling"));

        open("Alan Turing");
        view(R.id.btn_edit).performClick();
        // Edit opens the tag list, including tags not yet chosen.
        assertTrue(until("Cryptography", true).contains("Compilers"));
        AppRun.open("/tag?serial=1"); // the download stored the matched tag links
        assertTrue(until("Ada Lovelace", true).contains("Ada Lovelace"));
    }

    @Test
    public void unlinkedBadgeThenLinking() throws Exception {
        a = AppRun.start();
        // With the badge reported unlinked, the same login button is expected to offer linking,
        // and pressing it again loads the matches.
        StandInServer.setBadgeLinked(false);
        open("Log in");
        view(R.id.login_btn).performClick();
        AppRun.loginDialog(); // the prompt shows at once, without the spinner
        assertTrue(until("Link my badge", true).contains(a.getString(R.string.error_matches_no_badge)));
        assertFalse(view(R.id.pb_loading).isShown());
        view(R.id.login_btn).performClick();
        assertTrue(until("Ada Lovelace", true).contains("Alan Turing"));
    }

    @Test
    public void cachedMatchesWhenServerFails() throws Exception {
        a = AppRun.start();
        AppRun.login(a);
        AppRun.until(() -> AttendeeApi.getInstance().isDBPresent(a));
        // Points the API at an address where nothing answers, so the download fails and
        // saved_matches is used.
        Settings.put("CONFIG_api_base_url", "http://127.0.0.1:1/");
        // Four cached entries must give three rows.
        Prefs.getInstance().put("saved_matches", "[{'serial':'99','matched_tags':[1]},{'serial':'-1'},{'serial':'4'},{'serial':'2','matched_tags':[1]}]");
        assertTrue(open("Ada Lovelace").contains("Grace Hopper"));
        assertEquals(3, ((ListView) view(R.id.lv_matches)).getCount());
        assertTrue(open("Ada Lovelace").contains("Grace Hopper")); // the failed download kept the cache
        // An unparseable cache falls back to the empty-matches description.
        Prefs.getInstance().put("saved_matches", "{bad");
        assertTrue(open("Add tags").contains(a.getString(R.string.description_matches)));
    }

    @Test
    public void tagListShowsItsAttendees() throws Exception {
        a = AppRun.start();
        AppRun.open("/tag?serial=3");
        assertTrue(until("Selbero", true).containsAll(List.of("Startups", "Alan Turing", "Linus Pauling", "Sam Tester")));
    }
}
