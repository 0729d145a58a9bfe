/*
 * On an attendee's page, adds a row leading to that attendee's shared schedule. The row shows only
 * when ShareMySchedule finds a friend for the serial argument.
 */
package com.selbero.azimov.pojo.sections;

import android.database.Cursor;
import android.widget.LinearLayout;

import com.selbero.azimov.R;
import com.selbero.azimov.interfaces.DetailsView;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.services.ShareMySchedule;

/**
 * On the page of a friend sharing a schedule, a row opening that schedule.
 */
public class ShareMyScheduleSection extends AbsDetailsSection {

    public ShareMyScheduleSection(Cursor sectionInfo, DetailsView view, DataObject dataObject) {
        super(sectionInfo, view, dataObject);
    }

    @Override
    public boolean hasContent() {
        return mDataObject.isType("attendee")
                && ShareMySchedule.getInstance(mView.getActivity()).getFriendById(serialArg()) != null;
    }

    @Override
    protected void fillContent(LinearLayout content) {
        // The row title fills the details_friend_schedule string with the object's title. The
        // route carries the object's serial.
        String title = content.getContext().getString(R.string.details_friend_schedule, mDataObject.title());
        content.addView(makeRow(title, null,
                openNavOnClick("/friend_schedule?serial=" + mDataObject.serial())));
    }
}
