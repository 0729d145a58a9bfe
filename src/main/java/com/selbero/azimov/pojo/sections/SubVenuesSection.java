/*
 * Lists a venue's child venues, those whose parent_ref is its serial, sorted by name. Each row's
 * address is the third column. Other object types get no query.
 */
package com.selbero.azimov.pojo.sections;

import android.database.Cursor;

import com.selbero.azimov.interfaces.DetailsView;
import com.selbero.azimov.model.DataObject;

/**
 * A venue's sub-venues (venues whose parent_ref is the venue).
 */
public class SubVenuesSection extends AbsListSection {

    public SubVenuesSection(Cursor sectionInfo, DetailsView view, DataObject dataObject) {
        super(sectionInfo, view, dataObject);
    }

    @Override
    protected String getSql() {
        if (mDataObject.isType("venue")) {
            return "SELECT serial, name, address FROM venue WHERE parent_ref = ? ORDER BY name";
        }
        return null;
    }

    @Override
    protected String getRowTable() {
        return "venue";
    }
}
