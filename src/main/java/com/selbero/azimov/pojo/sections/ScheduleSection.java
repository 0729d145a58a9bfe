/*
 * Shows an event's time span. When the venue has a title, it also adds a tappable row naming the
 * venue, which navigates to the venue route with its serial.
 */
package com.selbero.azimov.pojo.sections;

import android.database.Cursor;
import android.widget.LinearLayout;

import com.selbero.azimov.interfaces.DetailsView;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.Event;
import com.selbero.azimov.model.Venue;

import java.text.DateFormat;
import java.util.Date;

/**
 * An event's start and end time, and its venue (a tap opens the venue).
 */
public class ScheduleSection extends AbsDetailsSection {

    public ScheduleSection(Cursor sectionInfo, DetailsView view, DataObject dataObject) {
        super(sectionInfo, view, dataObject);
    }

    @Override
    public boolean hasContent() {
        return mDataObject instanceof Event;
    }

    @Override
    protected void fillContent(LinearLayout content) {
        Event event = (Event) mDataObject;
        // The start uses a medium date and a short time, and the end uses a short time only,
        // joined by a dash in the device locale. An end on a later day therefore shows no date.
        String time = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
                .format(new Date(event.timeStartMs()))
                + " - " + DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date(event.timeEndMs()));
        addText(content, time);
        Venue venue = getVenue();
        // A venue without a title gets no row.
        if (venue != null && venue.title() != null) {
            content.addView(makeRow(venue.title(), null,
                    openNavOnClick("/venue?serial=" + venue.serial())));
        }
    }
}
