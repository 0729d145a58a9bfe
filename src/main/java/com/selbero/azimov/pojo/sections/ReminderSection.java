/*
 * Shows an add-reminder button for events only. A tap builds a calendar insert intent with the
 * event's title and its start and end in milliseconds. When there is a venue, its title is added
 * as the location. The intent then goes to whatever calendar app answers it.
 */
package com.selbero.azimov.pojo.sections;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.selbero.azimov.R;
import com.selbero.azimov.interfaces.DetailsView;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.Event;
import com.selbero.azimov.model.Venue;
import com.selbero.azimov.util.Log;

/**
 * A button adding the event to the device calendar, as a reminder.
 */
public class ReminderSection extends AbsDetailsSection {

    public ReminderSection(Cursor sectionInfo, DetailsView view, DataObject dataObject) {
        super(sectionInfo, view, dataObject);
    }

    @Override
    public boolean hasContent() {
        // fillContent and its click handler cast mDataObject to Event, so they depend on this
        // returning true.
        return mDataObject instanceof Event;
    }

    @Override
    protected void fillContent(LinearLayout content) {
        Button reminder = new Button(content.getContext());
        reminder.setText(R.string.details_add_reminder);
        reminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Event event = (Event) mDataObject;
                Intent intent = new Intent(Intent.ACTION_INSERT)
                        .setData(CalendarContract.Events.CONTENT_URI)
                        .putExtra(CalendarContract.Events.TITLE, event.title())
                        .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, event.timeStartMs())
                        .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, event.timeEndMs());
                // The location extra is optional, so without a venue the calendar app gets no
                // location.
                Venue venue = getVenue();
                if (venue != null) {
                    intent.putExtra(CalendarContract.Events.EVENT_LOCATION, venue.title());
                }
                // startActivity throws when no app handles ACTION_INSERT on the calendar events
                // URI. The failure is only logged, and the user sees no message.
                try {
                    mView.getActivity().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.e("ReminderSection", "no calendar app", e);
                }
            }
        });
        content.addView(reminder);
    }
}
