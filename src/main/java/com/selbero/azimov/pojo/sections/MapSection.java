/*
 * Shows a row that opens the map screen on the map region of the venue found by getVenue. The row
 * is subtitled with the region's title and shown only when a positive region exists.
 */
package com.selbero.azimov.pojo.sections;

import android.database.Cursor;
import android.widget.LinearLayout;

import com.selbero.azimov.R;
import com.selbero.azimov.interfaces.DetailsView;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.MapRegion;
import com.selbero.azimov.model.Venue;

/**
 * A row opening the map on the region of the venue (of a venue, or of an event's venue).
 */
public class MapSection extends AbsDetailsSection {

    public MapSection(Cursor sectionInfo, DetailsView view, DataObject dataObject) {
        super(sectionInfo, view, dataObject);
    }

    protected int getRegion() {
        Venue venue = getVenue();
        // With no venue the region is -1, which hasContent treats as absent.
        return venue == null ? -1 : venue.mapRegionRef();
    }

    @Override
    public boolean hasContent() {
        // A region of 0 or below hides the section.
        return getRegion() > 0;
    }

    @Override
    protected void fillContent(LinearLayout content) {
        int region = getRegion();
        // Region 4 opens "/Places_GMap_Activity_Fragment?region=4", and the row's subtitle is the
        // title of MapRegion 4.
        content.addView(makeRow(content.getContext().getString(R.string.details_show_on_map),
                new MapRegion(region).title(), openNavOnClick("/Places_GMap_Activity_Fragment?region=" + region)));
    }
}
