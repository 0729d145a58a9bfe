package com.selbero.azimov.model.userData;

import android.content.Context;

import com.selbero.azimov.model.Database;

/**
 * The attendee's answer to one question of a feedback set for one object, stored in
 * feedback_answer (question -1 holds the required-feedback state: 1 given, -1 did not attend).
 */
public class FeedbackAnswer {

    private final String mObjectId;
    private final int mSetId;
    private final int mQuestionSerial;
    private String mAnswer;

    public FeedbackAnswer(Context context, String objectId, int setId, int questionSerial) {
        mObjectId = objectId;
        mSetId = setId;
        mQuestionSerial = questionSerial;
    }

    public int getQuestionSerial() {
        return mQuestionSerial;
    }

    public String getAnswer() {
        return mAnswer;
    }

    public void setAnswer(String answer) {
        mAnswer = answer;
    }

    private String[] keyArgs() {
        return new String[]{mObjectId, Integer.toString(mSetId), Integer.toString(mQuestionSerial)};
    }

    /**
     * Stores the answer as not yet synchronized; a null answer removes the stored one.
     */
    public void saveToDb() {
        if (mAnswer == null) {
            Database.getDB().delete("feedback_answer", "object_id = ? AND feedback_set = ? AND question = ?", keyArgs());
            return;
        }
        Database.getDB().execSQL("INSERT OR REPLACE INTO feedback_answer"
                        + " (object_id, feedback_set, question, answer, synchronized) VALUES (?, ?, ?, ?, 0)",
                new Object[]{mObjectId, mSetId, mQuestionSerial, mAnswer});
    }

    public boolean doesDbHaveAnswer() {
        return getAnswerFromDb() != null;
    }

    public String getAnswerFromDb() {
        return FeedbackAnswers.getAnswer(mObjectId, mSetId, mQuestionSerial);
    }

    public boolean isSynchronized() {
        return Database.getDB().getInt("feedback_answer", "synchronized", "object_id = ? AND feedback_set = ? AND question = ?",
                keyArgs(), null, null, null, 0) == 1;
    }
}
