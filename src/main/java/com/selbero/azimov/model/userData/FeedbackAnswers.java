package com.selbero.azimov.model.userData;

import android.database.Cursor;

import com.selbero.azimov.model.Database;

/**
 * Reads stored feedback answers (feedback_answer), and the bus events about them.
 */
public class FeedbackAnswers {

    /**
     * Posted after an answer changed and was auto-synced.
     */
    public static class OnFeedbackChanged {
        public String objectSerial;
        public boolean softRefresh;
    }

    /**
     * Posted after the required-feedback state of an object changed.
     */
    public static class OnRequiredFeedbackChanged {
    }

    /**
     * The stored answer, null if none.
     */
    public static String getAnswer(String objectId, int setId, int questionSerial) {
        return Database.getDB().getString("feedback_answer", "answer", "object_id = ? AND feedback_set = ? AND question = ?",
                new String[]{objectId, Integer.toString(setId), Integer.toString(questionSerial)}, null, null, null, null);
    }

    /**
     * The required-feedback state of the object (question -1 of any set): 1 given, -1 did not
     * attend, 0 when nothing is stored yet, null when the stored value is not a number.
     */
    public static Integer getRequiredFeedbackAnswer(String objectId) {
        Integer required = 0;
        Cursor c = Database.getDB().query("SELECT answer FROM feedback_answer WHERE object_id = ? AND question = -1",
                new String[]{objectId});
        if (c.moveToFirst()) {
            try {
                required = Integer.valueOf(c.getString(0));
            } catch (NumberFormatException e) {
                required = null;
            }
        }
        c.close();
        return required;
    }
}
