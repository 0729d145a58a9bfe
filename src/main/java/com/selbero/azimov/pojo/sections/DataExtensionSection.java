package com.selbero.azimov.pojo.sections;

import android.database.Cursor;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.selbero.azimov.interfaces.DetailsView;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.Database;
import com.selbero.azimov.model.Event;
import com.selbero.azimov.view.FeedbackViewGroup;

/**
 * Extra data of the object: the feedback form of the row's "feedback_set" option, else a link
 * row for its "url" option, else the text of the object's column the row's adapter names.
 */
public class DataExtensionSection extends AbsDetailsSection {

    public DataExtensionSection(Cursor sectionInfo, DetailsView view, DataObject dataObject) {
        super(sectionInfo, view, dataObject);
    }

    private String getText() {
        return TextUtils.isEmpty(mAdapter) ? null : mDataObject.getString(mAdapter);
    }

    /**
     * An event shows a feedback set only when the set is linked to it (event_feedback_set).
     */
    private boolean hasFeedback() {
        if (!mOptions.has("feedback_set")) {
            return false;
        }
        if (!(mDataObject instanceof Event)) {
            return true;
        }
        Cursor c = Database.getDB().query("SELECT 1 FROM event_feedback_set WHERE event_ref = ? AND feedback_set_ref = ?",
                new String[]{serialArg(), Integer.toString(mOptions.optInt("feedback_set"))});
        boolean linked = c.moveToFirst();
        c.close();
        return linked;
    }

    @Override
    public boolean hasContent() {
        if (mOptions.has("feedback_set")) {
            return hasFeedback();
        }
        return mOptions.has("url") || !TextUtils.isEmpty(getText());
    }

    @Override
    protected void fillContent(LinearLayout content) {
        if (mOptions.has("feedback_set")) {
            FeedbackViewGroup feedback = new FeedbackViewGroup(mView.getActivity());
            feedback.initDataSet(mDataObject, mOptions.optInt("feedback_set"));
            content.addView(feedback);
        } else if (mOptions.has("url")) {
            String url = mOptions.optString("url");
            String label = mOptions.optString("label", url);
            content.addView(makeRow(label, null, openUrlOnClick(url)));
        } else {
            addText(content, getText());
        }
    }

    /**
     * The feedback form is built once: a refresh keeps it, with its unsent answers.
     */
    @Override
    public void onRefresh() {
        if (!mOptions.has("feedback_set")) {
            super.onRefresh();
        }
    }
}
