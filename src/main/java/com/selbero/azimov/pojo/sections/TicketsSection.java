/*
 * Shows the object's ticket link by passing the kind "tickets" to the inherited link section
 * behaviour.
 */
package com.selbero.azimov.pojo.sections;

import android.database.Cursor;

import com.selbero.azimov.interfaces.DetailsView;
import com.selbero.azimov.model.DataObject;

/**
 * The object's ticket shop link.
 */
public class TicketsSection extends AbsLinkSection {

    public TicketsSection(Cursor sectionInfo, DetailsView view, DataObject dataObject) {
        super(sectionInfo, view, dataObject);
    }

    @Override
    protected String getKind() {
        return "tickets";
    }
}
