package com.selbero.azimov.model;

import android.database.Cursor;

import java.util.Locale;

/**
 * One question of a feedback set (a row of feedback_question).
 */
public class FeedbackQuestionObj {

    public enum FeedbackQuestionType {
        NUMBER, DESCRIPTION, YESNO, SLIDER, SINGLE, MULTI, EVENT_TYPE_LINK, BUTTON, DROPDOWN
    }

    static final String COLUMNS = "serial, title, hint, type, required, options";

    private final int mSerial;
    private final String mTitle;
    private final String mHint;
    private final FeedbackQuestionType mType;
    private final boolean mRequired;
    private final String mOptions;

    /**
     * Reads a row of the COLUMNS; an unknown type text gives a null type.
     */
    FeedbackQuestionObj(Cursor c) {
        mSerial = c.getInt(0);
        mTitle = c.getString(1);
        mHint = c.getString(2);
        FeedbackQuestionType type = null;
        if (c.getString(3) != null) {
            try {
                type = FeedbackQuestionType.valueOf(c.getString(3).trim().toUpperCase(Locale.US));
            } catch (IllegalArgumentException e) {
            }
        }
        mType = type;
        mRequired = c.getInt(4) == 1;
        mOptions = c.getString(5);
    }

    public int serial() {
        return mSerial;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getHint() {
        return mHint;
    }

    public FeedbackQuestionType getQstType() {
        return mType;
    }

    public boolean isRequired() {
        return mRequired;
    }

    /**
     * The question's options JSON text (choices, slider resolution/max/time_range); may be null.
     */
    public String getOptions() {
        return mOptions;
    }
}
