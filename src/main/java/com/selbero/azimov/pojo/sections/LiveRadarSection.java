/*
 * Lists the object's details_link rows of kind "live_radar" through the shared link section. The
 * kind must match the table's column exactly.
 */
package com.selbero.azimov.pojo.sections;

import android.database.Cursor;

import com.selbero.azimov.interfaces.DetailsView;
import com.selbero.azimov.model.DataObject;

/**
 * The object's live radar link.
 */
public class LiveRadarSection extends AbsLinkSection {

    public LiveRadarSection(Cursor sectionInfo, DetailsView view, DataObject dataObject) {
        super(sectionInfo, view, dataObject);
    }

    @Override
    protected String getKind() {
        return "live_radar";
    }
}
