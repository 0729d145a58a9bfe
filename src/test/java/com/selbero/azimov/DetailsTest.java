package com.selbero.azimov;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.support.v4.app.LoaderManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selbero.azimov.factories.DetailsSectionFactory;
import com.selbero.azimov.interfaces.DetailsSection;
import com.selbero.azimov.interfaces.DetailsView;
import com.selbero.azimov.interfaces.MenuItemInterface;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.Database;
import com.selbero.azimov.model.DetailsDisplay;
import com.selbero.azimov.model.otto.BusProvider;
import com.selbero.azimov.pojo.Nav;
import com.selbero.azimov.pojo.sections.InvalidSection;
import com.selbero.azimov.services.AttendeeApi;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 11 and 12: details pages built from sections, feedback forms. */
@RunWith(RobolectricTestRunner.class)
public class DetailsTest {

    static MainActivity a;
    static View root;

    static void start() throws Exception {
        Crouton.cancelAllCroutons(); // croutons outlive a test
        root = (a = AppRun.start()).getWindow().getDecorView();
    }

    static String screen() {
        return String.join("|", StartTest.texts(root));
    }

    static View find(View v, String s) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && (s.equals("" + ((TextView) v).getText()) || s.equals("" + ((TextView) v).getHint()))) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), s);
            if (f != null) return f;
        }
        return null;
    }

    static void tap(String s) {
        for (View c = find(root, s); ; c = (View) c.getParent()) {
            if (c.isClickable()) {
                c.performClick();
                break;
            } else if (c.getParent() instanceof AdapterView) {
                AdapterView<?> l = (AdapterView<?>) c.getParent();
                int p = l.getPositionForView(c);
                l.performItemClick(c, p, l.getItemIdAtPosition(p));
                break;
            }
        }
        AppRun.settle();
    }

    static boolean until(BooleanSupplier done) { // answers come on another thread
        for (int i = 0; i < 99 && !done.getAsBoolean(); i++) AppRun.settle();
        return done.getAsBoolean();
    }

    static void open(String nav) {
        BusProvider.post(new Nav(nav));
        AppRun.settle();
    }

    @Test
    public void eventRowOpensItsSections() throws Exception {
        start();
        tap("Keynotes");
        tap("Opening Keynote");
        String s = screen();
        assertTrue(s.matches(".*Opening Keynote.Keynotes.FAVORITE.SCHEDULE.Jun 1, 2026.*ABOUT.*PARTICIPANTS.Ada Lovelace."
                + "Analytical Engines.Show all .3..SESSIONS.*SLIDES.Slides.FEEDBACK.*MY NOTE.*"));
        assertFalse(s.contains("STAFF NOTES"));
        tap("Show all (3)");
        assertTrue(screen().contains("|Ada Lovelace|Analytical Engines|Alan Turing|Bletchley Park|Sam Tester|Selbero|SESSIONS"));
    }

    @Test
    public void rowsLeftOutAndConfiguredFactory() throws Exception {
        start();
        open("/event?serial=3"); // its feedback set is not linked
        assertFalse(screen().contains("FEEDBACK"));
        open("/attendee?serial=3"); // no schedule shared
        assertTrue(screen().contains("ABOUT") && !screen().contains("SCHEDULE"));
        Settings.put("CONFIG_feedback_time_start_offset", "2000000000");
        open("/event?serial=1"); // before its feedback window
        assertTrue(screen().contains("SCHEDULE") && !screen().contains("FEEDBACK"));
        Settings.put("CONFIG_class_details_section_factory", F.class.getName());
        open("/event?serial=1"); // data extensions only
        assertTrue(screen().contains("ABOUT") && !screen().contains("SCHEDULE"));
    }

    public static class F extends DetailsSectionFactory {
        public F(DataObject o, DetailsView v, LoaderManager.LoaderCallbacks c) {
            super(o, v, c);
        }

        @Override
        protected DetailsSection getSectionFrom(DetailsDisplay.EStyle style) {
            return new InvalidSection();
        }
    }

    static String stored(String event) {
        Cursor c = Database.getDB().query("SELECT group_concat(q) FROM (SELECT question || '=' || answer q FROM feedback_answer"
                + " WHERE object_id = ? AND synchronized = 1 ORDER BY question)", new String[]{event});
        c.moveToFirst();
        String s = c.getString(0);
        c.close();
        return s;
    }

    static void okDialog(String... hintText) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        for (int i = 0; i < hintText.length; i += 2) ((EditText) find(d.getWindow().getDecorView(), hintText[i])).setText(hintText[i + 1]);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle();
    }

    @Test
    public void feedbackTabFormSubmitsThroughLogin() throws Exception {
        start();
        for (MenuItemInterface m : a.getMenuItems()) if ("Feedback".equals(m.getTitle())) m.onClick(a);
        AppRun.settle();
        tap("Opening Keynote");
        assertTrue(screen().contains("|1.5|") && !screen().contains("1.75")); // slider max: 90 minutes
        tap("Submit");
        assertTrue(screen().contains(a.getString(R.string.feedback_answer_missing)));
        Crouton.cancelAllCroutons();
        tap("4");
        tap("Yes");
        tap("A friend");
        SeekBar b = root.findViewById(R.id.feedback_slider);
        b.setProgress(7); // 0.35 snaps to 0.25
        shadowOf(b).getOnSeekBarChangeListener().onStopTrackingTouch(b);
        EditText t = root.findViewById(R.id.feedbackEditText);
        t.requestFocus();
        t.setText(" More demos ");
        tap("Submit");
        okDialog("Email", "test@example.com", "Password", "test");
        assertTrue(until(() -> screen().contains("Thanks! Your feedback on this session was received.")));
        assertTrue(screen().contains("Thank you for your feedback!"));
        assertEquals("-1=1,1=4,2=1,3=0.25,4=friend,7=More demos", stored("1"));
    }

    @Test
    public void failedSendRestoresButtonAndDidNotAttendSends() throws Exception {
        start();
        AttendeeApi.getInstance().signIn(a, "test@example.com", "test", null);
        until(() -> AttendeeApi.getInstance().isLoggedIn(a));
        Settings.put("CONFIG_feedback_auto_sync", "1");
        open("/event?serial=2");
        tap("4");
        assertTrue(until(() -> "1=4".equals(stored("2")))); // sent at once
        tap("Submit"); // yes/no still unanswered
        assertTrue(screen().contains(a.getString(R.string.feedback_answer_missing)));
        tap("No");
        String url = Settings.getString("CONFIG_api_base_url");
        Settings.put("CONFIG_api_base_url", "http://127.0.0.1:9/");
        tap("Submit");
        okDialog(); // confirmation
        assertTrue(until(() -> a.getString(R.string.feedback_submit_failed).equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(find(root, "Submit").isEnabled());
        Settings.put("CONFIG_api_base_url", url);
        tap("Did not attend");
        assertTrue(until(() -> "-1=-1,1=4,2=0".equals(stored("2"))));
    }
}
