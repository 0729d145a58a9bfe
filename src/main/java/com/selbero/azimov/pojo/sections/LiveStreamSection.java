/*
 * Lists the object's details_link rows of kind "live_stream" through the shared link section. The
 * kind string must match the table's column exactly.
 */
package com.selbero.azimov.pojo.sections;

import android.database.Cursor;

import com.selbero.azimov.interfaces.DetailsView;
import com.selbero.azimov.model.DataObject;

/**
 * The object's live stream link.
 */
public class LiveStreamSection extends AbsLinkSection {

    public LiveStreamSection(Cursor sectionInfo, DetailsView view, DataObject dataObject) {
        super(sectionInfo, view, dataObject);
    }

    @Override
    protected String getKind() {
        return "live_stream";
    }
}
