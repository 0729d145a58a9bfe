package com.selbero.azimov.pojo.sections;

import android.database.Cursor;
import android.widget.LinearLayout;

import com.selbero.azimov.R;
import com.selbero.azimov.interfaces.DetailsView;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.Database;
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
        return venue == null ? -1 : venue.getInt("map_region_ref", -1);
    }

    protected String getMapNav() {
        return "/Places_GMap_Activity_Fragment?region=" + getRegion();
    }

    @Override
    public boolean hasContent() {
        return getRegion() > 0;
    }

    @Override
    protected void fillContent(LinearLayout content) {
        String regionName = null;
        Cursor c = Database.getDB().query("SELECT name FROM map_region WHERE serial = ?",
                new String[]{Integer.toString(getRegion())});
        if (c.moveToFirst()) {
            regionName = c.getString(0);
        }
        c.close();
        content.addView(makeRow(content.getContext().getString(R.string.details_show_on_map),
                regionName, openNavOnClick(getMapNav())));
    }
}
