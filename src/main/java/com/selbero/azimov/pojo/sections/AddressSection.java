/*
 * Shows the venue's address as a row titled with the address and subtitled with the venue's title.
 * A tap sends a geo intent to any installed maps app.
 */
package com.selbero.azimov.pojo.sections;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.selbero.azimov.interfaces.DetailsView;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.Venue;
import com.selbero.azimov.util.Log;

/**
 * The address of a venue, or of an event's venue; a tap opens it in a maps app.
 */
public class AddressSection extends AbsDetailsSection {

    public AddressSection(Cursor sectionInfo, DetailsView view, DataObject dataObject) {
        super(sectionInfo, view, dataObject);
    }

    private String getAddress() {
        Venue venue = getVenue();
        return venue == null ? null : venue.address();
    }

    @Override
    public boolean hasContent() {
        // The section is hidden when there is no venue or the venue has an empty address.
        return !TextUtils.isEmpty(getAddress());
    }

    @Override
    protected void fillContent(LinearLayout content) {
        final String address = getAddress();
        // getVenue() must not be null here. That holds whenever hasContent returned true for the
        // same object.
        content.addView(makeRow(address, getVenue().title(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address is URI-encoded into a geo query, so "1 Main St" becomes
                // "geo:0,0?q=1%20Main%20St".
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(address)));
                try {
                    mView.getActivity().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // With no app able to handle the intent, the failure is only logged and the
                    // tap shows nothing.
                    Log.e("AddressSection", "no maps app", e);
                }
            }
        }));
    }
}
