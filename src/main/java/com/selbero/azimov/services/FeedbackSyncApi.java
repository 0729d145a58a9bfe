/*
 * Uploads feedback answers in the background. Callers may first narrow the next sync with
 * setObjectId and setFeedbackSet and hand in answers with setAnswers; sync takes those values,
 * resets them and runs send on a new thread. send stores the handed-in answers, reads every
 * unsynchronized answer that matches the filters and posts them with the attendee id to the
 * feedback endpoint. It flags them synchronized only when the reply has success true. The settings
 * getters just read configuration flags for callers.
 */
package com.selbero.azimov.services;

import android.content.Context;
import android.database.Cursor;

import com.selbero.azimov.Settings;
import com.selbero.azimov.interfaces.OnFinishListener;
import com.selbero.azimov.message.EbApiEndpoint;
import com.selbero.azimov.model.Database;
import com.selbero.azimov.model.userData.FeedbackAnswer;
import com.selbero.azimov.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends the stored, not yet synchronized feedback answers to the server's feedback endpoint and
 * marks them synchronized when it answers success. Its behaviour comes from settings.
 */
public class FeedbackSyncApi {

    private static final String TAG = FeedbackSyncApi.class.getSimpleName();
    private static FeedbackSyncApi sInstance;

    /**
     * Posted after a submit was sent successfully.
     */
    public static class FeedbackSent {
    }

    /**
     * These three are consumed and reset by each sync call, so a value set here applies to the
     * next sync only. Null means no filter or no answers.
     */
    private String mObjectId;
    private Integer mFeedbackSet;
    private List<FeedbackAnswer> mAnswers;

    public static synchronized FeedbackSyncApi getInstance() {
        if (sInstance == null) {
            sInstance = new FeedbackSyncApi();
        }
        return sInstance;
    }

    public boolean hideWhenSynchronized() {
        return Settings.getBoolean("CONFIG_feedback_hide_when_synchronized", true);
    }

    public boolean isAutoSyncEnabled() {
        return Settings.getBoolean("CONFIG_feedback_auto_sync", false);
    }

    public boolean allowsRepost() {
        return Settings.getBoolean("CONFIG_feedback_allow_repost", false);
    }

    public boolean shouldShowConfirmation() {
        return Settings.getBoolean("CONFIG_feedback_show_confirmation", false);
    }

    /**
     * Limits the next sync to this object's answers.
     */
    public synchronized void setObjectId(String objectId) {
        mObjectId = objectId;
    }

    /**
     * Limits the next sync to this set's answers.
     */
    public synchronized void setFeedbackSet(int feedbackSet) {
        mFeedbackSet = feedbackSet;
    }

    /**
     * Answers of the form being submitted: the given ones are stored before the next sync.
     */
    public synchronized void setAnswers(List<FeedbackAnswer> answers) {
        mAnswers = answers;
    }

    /**
     * Sends on a new thread; the listener (may be null) hears the outcome on that thread.
     */
    public void sync(final Context context, final OnFinishListener listener) {
        final String objectId;
        final Integer feedbackSet;
        final List<FeedbackAnswer> answers;
        synchronized (this) {
            objectId = mObjectId;
            feedbackSet = mFeedbackSet;
            answers = mAnswers;
            // Clearing them under the same lock as the setters keeps one sync's filters from
            // leaking into the next.
            mObjectId = null;
            mFeedbackSet = null;
            mAnswers = null;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = send(context, objectId, feedbackSet, answers);
                if (listener != null) {
                    listener.onFinish(success);
                }
            }
        }).start();
    }

    private boolean send(Context context, String objectId, Integer feedbackSet, List<FeedbackAnswer> answers) {
        if (answers != null) {
            for (FeedbackAnswer answer : answers) {
                // Answers whose answer value is null are not stored.
                if (answer.getAnswer() != null) {
                    answer.saveToDb();
                }
            }
        }
        // Example: object "12" and set 3 give "synchronized = 0 AND object_id = ? AND feedback_set
        // = ?" with the arguments "12" and "3".
        String where = "synchronized = 0";
        List<String> args = new ArrayList<String>();
        if (objectId != null) {
            where += " AND object_id = ?";
            args.add(objectId);
        }
        if (feedbackSet != null) {
            where += " AND feedback_set = ?";
            args.add(feedbackSet.toString());
        }
        // rows keeps the raw column values in query order, so the same four values can be used to
        // flag each sent answer afterwards.
        final List<String[]> rows = new ArrayList<String[]>();
        final JSONArray jsonAnswers = new JSONArray();
        Cursor c = Database.getDB().query("SELECT object_id, feedback_set, question, answer FROM feedback_answer WHERE "
                + where, args.toArray(new String[args.size()]));
        try {
            while (c.moveToNext()) {
                rows.add(new String[]{c.getString(0), c.getString(1), c.getString(2), c.getString(3)});
                jsonAnswers.put(new JSONObject().put("object", c.getString(0)).put("feedback_set", c.getInt(1))
                        .put("question", c.getInt(2)).put("answer", c.getString(3)));
            }
        } catch (JSONException e) {
            Log.e(TAG, "sync", e);
            return false;
        } finally {
            c.close();
        }
        // Nothing pending counts as success, and no request is made.
        if (rows.isEmpty()) {
            return true;
        }
        // A one-element array lets the listener set the result. It stays false unless the listener
        // has set it by the time run() returns.
        final boolean[] success = {false};
        try {
            JSONObject body = new JSONObject()
                    .put("attendee", AttendeeApi.getInstance().getCurrentAttendeeId(context))
                    .put("answers", jsonAnswers);
            EbApiRequest.with(context, EbApiEndpoint.feedback).asPost().withJson(body)
                    .withJsonObjectListener(new ApiRequest.OnJsonObjectListener() {
                        @Override
                        public void onJsonObjectReady(boolean ok, JSONObject json) {
                            // ok alone is not enough: the body must also carry success true.
                            success[0] = ok && json != null && json.optBoolean("success");
                        }
                    }).run();
        } catch (JSONException e) {
            Log.e(TAG, "sync", e);
        }
        if (success[0]) {
            for (String[] row : rows) {
                // Each update matches on all four values, so other rows holding identical values
                // are flagged too.
                Database.getDB().execSQL("UPDATE feedback_answer SET synchronized = 1 WHERE object_id = ?"
                        + " AND feedback_set = ? AND question = ? AND answer = ?", row);
            }
        }
        // A JSON error while building the body is logged and gives false, which leaves the answers
        // unsynchronized for a later run.
        return success[0];
    }
}
