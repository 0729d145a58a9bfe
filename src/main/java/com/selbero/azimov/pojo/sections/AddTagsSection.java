/*
 * Adds a button to the tag selection screen, shown only when the page's attendee is the one logged
 * in.
 */
package com.selbero.azimov.pojo.sections;

import android.database.Cursor;
import android.widget.Button;
import android.widget.LinearLayout;

import com.selbero.azimov.R;
import com.selbero.azimov.interfaces.DetailsView;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.services.AttendeeApi;

/**
 * On the logged-in attendee's own page, a button opening the tag selection.
 */
public class AddTagsSection extends AbsDetailsSection {

    public AddTagsSection(Cursor sectionInfo, DetailsView view, DataObject dataObject) {
        super(sectionInfo, view, dataObject);
    }

    @Override
    public boolean hasContent() {
        // Login is checked before the ids are compared. On the page of attendee 7 the button shows
        // when attendee 7 is logged in, and stays hidden when attendee 8 is, or when no one is.
        return mDataObject.isType("attendee")
                && AttendeeApi.getInstance().isLoggedIn(mView.getActivity())
                && AttendeeApi.getInstance().getCurrentAttendeeId(mView.getActivity()) == mDataObject.serial();
    }

    @Override
    protected void fillContent(LinearLayout content) {
        Button addTags = new Button(content.getContext());
        addTags.setText(R.string.ADD_TAGS);
        addTags.setOnClickListener(openNavOnClick("/tags_selection"));
        content.addView(addTags);
    }
}
