package com.selbero.azimov;

import android.database.Cursor;
import android.support.v4.app.LoaderManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.selbero.azimov.factories.DetailsSectionFactory;
import com.selbero.azimov.interfaces.DetailsSection;
import com.selbero.azimov.interfaces.DetailsView;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.Database;
import com.selbero.azimov.model.DetailsDisplay;
import com.selbero.azimov.pojo.sections.InvalidSection;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Details pages built from sections, feedback forms. */
@RunWith(RobolectricTestRunner.class)
public class DetailsTest {

    /**
     * Shared by the static helpers; start() sets both before any other helper is used.
     */
    static MainActivity a;
    static View root;

    static void start() throws Exception {
        root = (a = AppRun.start()).getWindow().getDecorView();
    }

    static String screen() {
        return String.join("|", AppRun.screen(a));
    }

    @Test
    public void eventRowOpensItsSections() throws Exception {
        start();
        AppRun.tap(root, "Keynotes");
        AppRun.tap(root, "Opening Keynote");
        String s = screen();
        // Each '.' in the pattern stands for the '|' between texts. The pattern checks the section
        // order and that only the first participant's name and line come before the 'Show all (3)'
        // button.
        assertTrue(s.matches(".*Opening Keynote.Keynotes.FAVORITE.SCHEDULE.Jun 1, 2026.*ABOUT.*PARTICIPANTS.Ada Lovelace."
                + "Analytical Engines.Show all .3..SESSIONS.*SLIDES.Slides.FEEDBACK.*MY NOTE.*"));
        assertFalse(s.contains("STAFF NOTES"));
        // After the tap, all three participants' texts appear directly before SESSIONS.
        AppRun.tap(root, "Show all (3)");
        assertTrue(screen().contains("|Ada Lovelace|Analytical Engines|Alan Turing|Bletchley Park|Sam Tester|Selbero|SESSIONS"));
    }

    @Test
    public void rowsLeftOutAndConfiguredFactory() throws Exception {
        start();
        AppRun.open("/event?serial=3"); // its feedback set is not linked
        assertFalse(screen().contains("FEEDBACK"));
        AppRun.open("/attendee?serial=3"); // no schedule shared
        assertTrue(screen().contains("ABOUT") && !screen().contains("SCHEDULE"));
        Settings.put("CONFIG_feedback_time_start_offset", "2000000000");
        AppRun.open("/event?serial=1"); // before its feedback window
        assertTrue(screen().contains("SCHEDULE") && !screen().contains("FEEDBACK"));
        // The setting holds F's full class name; F answers every style with an InvalidSection, and
        // the assertion expects ABOUT to remain while SCHEDULE disappears.
        Settings.put("CONFIG_class_details_section_factory", F.class.getName());
        AppRun.open("/event?serial=1"); // data extensions only
        assertTrue(screen().contains("ABOUT") && !screen().contains("SCHEDULE"));
    }

    /**
     * Section factory that turns every display style into an InvalidSection; public and static,
     * taking the superclass's constructor arguments.
     */
    public static class F extends DetailsSectionFactory {
        public F(DataObject o, DetailsView v, LoaderManager.LoaderCallbacks c) {
            super(o, v, c);
        }

        @Override
        protected DetailsSection getSectionFrom(DetailsDisplay.EStyle style) {
            return new InvalidSection();
        }
    }

    /**
     * Joins the event's synchronized answers with commas in question order, for example
     * '-1=1,1=4'. With no matching rows, SQLite's group_concat gives NULL, so the method returns
     * null.
     */
    static String stored(String event) {
        Cursor c = Database.getDB().query("SELECT group_concat(q) FROM (SELECT question || '=' || answer q FROM feedback_answer"
                + " WHERE object_id = ? AND synchronized = 1 ORDER BY question)", new String[]{event});
        c.moveToFirst();
        String s = c.getString(0);
        c.close();
        return s;
    }

    @Test
    public void feedbackTabFormSubmitsThroughLogin() throws Exception {
        start();
        // Adds question 9 with hint 'More comments'; it is expected back as '9=Thanks'.
        Database.getDB().execSQL("INSERT INTO feedback_question VALUES (9, 1, 'Anything else?', 'More comments', 'description', 0, NULL, 9)");
        AppRun.menu(a, "Feedback");
        AppRun.tap(root, "Opening Keynote");
        assertTrue(screen().contains("|1.5|") && !screen().contains("1.75")); // slider max: 90 minutes
        AppRun.tap(root, "Submit");
        // Submitting while required questions are unanswered shows the missing-answer message.
        assertTrue(screen().contains(a.getString(R.string.feedback_answer_missing)));
        // Cancelling croutons removes that message so later screen checks don't see it.
        Crouton.cancelAllCroutons();
        AppRun.tap(root, "4");
        AppRun.tap(root, "Yes");
        AppRun.tap(root, "A friend");
        SeekBar b = root.findViewById(R.id.feedback_slider);
        b.setProgress(7); // 0.35 snaps to 0.25
        // setProgress alone does not call onStopTrackingTouch, so the listener is called by hand;
        // the stored answer '3=0.25' depends on it.
        shadowOf(b).getOnSeekBarChangeListener().onStopTrackingTouch(b);
        EditText t = root.findViewById(R.id.feedbackEditText);
        t.requestFocus();
        // The surrounding spaces are expected to be trimmed, giving the stored answer '7=More
        // demos'.
        t.setText(" More demos ");
        EditText t2 = (EditText) AppRun.find(root, "More comments");
        t2.requestFocus();
        t2.setText("Thanks"); // still focused on submit
        AppRun.tap(root, "Submit");
        // Submit asks for sign-in first; the login dialog's OK then sends the answers.
        AppRun.loginDialog();
        assertTrue(AppRun.until(() -> screen().contains("Thanks! Your feedback on this session was received.")));
        assertTrue(screen().contains("Thank you for your feedback!"));
        assertEquals("-1=1,1=4,2=1,3=0.25,4=friend,7=More demos,9=Thanks", stored("1"));
    }

    @Test
    public void multiAndDropdownQuestionsSaveShowAndSend() throws Exception {
        start();
        // With this set to 0, the multi question takes several checked answers, stored as a JSON
        // array.
        Settings.put("CONFIG_feedback_multi_is_single_choice", "0");
        Database.getDB().execSQL("UPDATE feedback_question SET required = 1 WHERE serial IN (5, 8)");
        AppRun.login(a);
        AppRun.open("/event?serial=2");
        AppRun.tap(root, "4");
        AppRun.tap(root, "Yes");
        AppRun.tap(root, "Q&A");
        AppRun.tap(root, "Submit"); // the dropdown still on its hint
        assertTrue(screen().contains(a.getString(R.string.feedback_answer_missing)));
        ((Spinner) AppRun.find(root, "Choose…").getParent()).setSelection(2);
        AppRun.tap(root, "Demo");
        AppRun.open("/event?serial=2"); // saved answers shown
        assertTrue(((CheckBox) AppRun.find(root, "Demo")).isChecked() && AppRun.find(root, "Data") != null);
        AppRun.tap(root, "Submit");
        // With no hint pairs, okDialog only presses OK on the confirmation, since the user is
        // already signed in.
        AppRun.okDialog();
        assertTrue(AppRun.until(() -> "-1=1,1=4,2=1,5=[\"Demo\",\"Q&A\"],8=data".equals(stored("2"))));
    }

    @Test
    public void submitAfterDidNotAttendSends() throws Exception {
        start();
        AppRun.open("/event?serial=2");
        AppRun.tap(root, "Did not attend");
        ShadowAlertDialog.getLatestAlertDialog().cancel(); // the login: the button comes back
        AppRun.settle();
        // tap reports whether the click was handled, so this checks the button is clickable again
        // after the cancelled login.
        assertTrue(AppRun.tap(root, "Did not attend"));
        AppRun.loginDialog();
        assertTrue(AppRun.until(() -> "-1=-1".equals(stored("2"))));
        AppRun.open("/event?serial=2");
        AppRun.tap(root, "4");
        AppRun.tap(root, "Yes");
        AppRun.tap(root, "Submit");
        AppRun.okDialog();
        assertTrue(AppRun.until(() -> "-1=-1,1=4,2=1".equals(stored("2"))));
    }

    @Test
    public void failedSendRestoresButtonAndDidNotAttendSends() throws Exception {
        start();
        AppRun.login(a);
        // With auto sync on, each answer is sent as soon as it is given, before Submit.
        Settings.put("CONFIG_feedback_auto_sync", "1");
        AppRun.open("/event?serial=2");
        AppRun.tap(root, "4");
        assertTrue(AppRun.until(() -> "1=4".equals(stored("2")))); // sent at once
        AppRun.tap(root, "Submit"); // yes/no still unanswered
        assertTrue(screen().contains(a.getString(R.string.feedback_answer_missing)));
        AppRun.tap(root, "No");
        String url = Settings.getString("CONFIG_api_base_url");
        Settings.put("CONFIG_api_base_url", "http://127.0.0.1:9/");
        AppRun.tap(root, "Submit");
        AppRun.okDialog(); // confirmation
        assertTrue(AppRun.until(() -> a.getString(R.string.feedback_submit_failed).equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(AppRun.find(root, "Submit").isEnabled());
        Settings.put("CONFIG_api_base_url", url);
        AppRun.tap(root, "Did not attend");
        // '2=0' is the No answered before the failed send; it goes out together with
        // did-not-attend.
        assertTrue(AppRun.until(() -> "-1=-1,1=4,2=0".equals(stored("2"))));
    }
}
