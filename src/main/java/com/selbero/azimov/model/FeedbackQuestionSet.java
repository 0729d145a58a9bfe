/*
 * Loads one feedback set from the database in the constructor: its questions from
 * feedback_question, ordered by sort_order then serial, and its options JSON from the matching
 * feedback_set row. After that the object only serves what it read, so later changes to either
 * table are not seen.
 */
package com.selbero.azimov.model;

import android.database.Cursor;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A feedback question set (feedback_set row) with its questions in order.
 */
public class FeedbackQuestionSet {

    private final int mSetId;
    private final List<FeedbackQuestionObj> mQuestions = new ArrayList<FeedbackQuestionObj>();
    private JSONObject mOptions = new JSONObject();

    public FeedbackQuestionSet(int setId) {
        mSetId = setId;
        Cursor c = Database.getDB().query("SELECT " + FeedbackQuestionObj.COLUMNS
                + " FROM feedback_question WHERE feedback_set_ref = ? ORDER BY sort_order, serial",
                new String[]{Integer.toString(setId)});
        while (c.moveToNext()) {
            mQuestions.add(new FeedbackQuestionObj(c));
        }
        c.close();
        c = Database.getDB().query("SELECT options FROM feedback_set WHERE serial = ?",
                new String[]{Integer.toString(setId)});
        // A missing row, null or empty text, or invalid JSON all leave mOptions as the empty
        // object from its declaration, so getOptions never returns null.
        if (c.moveToFirst() && !TextUtils.isEmpty(c.getString(0))) {
            try {
                mOptions = new JSONObject(c.getString(0));
            } catch (JSONException e) {
            }
        }
        c.close();
    }

    public int getSetId() {
        return mSetId;
    }

    public List<FeedbackQuestionObj> getAllQuestions() {
        return mQuestions;
    }

    public boolean hasAtLeastOneDescQuestion() {
        // Questions whose type text was unknown carry a null type and never match DESCRIPTION.
        for (FeedbackQuestionObj question : mQuestions) {
            if (question.getQstType() == FeedbackQuestionObj.FeedbackQuestionType.DESCRIPTION) {
                return true;
            }
        }
        return false;
    }

    /**
     * The set's options (e.g. "submitted_confirmation_text"); empty when it has none.
     */
    public JSONObject getOptions() {
        return mOptions;
    }
}
