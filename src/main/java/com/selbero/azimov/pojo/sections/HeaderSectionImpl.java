/*
 * Shows the object's title at 22 sp, with a subtitle line below it when one exists.
 */
package com.selbero.azimov.pojo.sections;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbero.azimov.interfaces.DetailsView;
import com.selbero.azimov.model.DataObject;

/**
 * The top of a details page: the object's name and its subtitle (an attendee's company).
 */
public class HeaderSectionImpl extends AbsDetailsSection {

    public HeaderSectionImpl(Cursor sectionInfo, DetailsView view, DataObject dataObject) {
        super(sectionInfo, view, dataObject);
    }

    protected String getSubtitle() {
        String subtitle = mDataObject.getString("subtitle");
        // Only an empty subtitle is replaced, and only for attendees. An attendee with no subtitle
        // shows the company instead.
        if (TextUtils.isEmpty(subtitle) && mDataObject.isType("attendee")) {
            subtitle = mDataObject.getString("company");
        }
        return subtitle;
    }

    @Override
    protected void fillContent(LinearLayout content) {
        TextView title = addText(content, mDataObject.title());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        String subtitle = getSubtitle();
        // An empty subtitle adds no second line, so the header can be a single text view.
        if (!TextUtils.isEmpty(subtitle)) {
            addText(content, subtitle);
        }
    }
}
