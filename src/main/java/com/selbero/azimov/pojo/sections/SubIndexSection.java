/*
 * Lists an event's indexes through the event_idx link table, or an index's children by parent_ref.
 * Both are sorted by name, and rows come from the idx table. Other object types get no query.
 */
package com.selbero.azimov.pojo.sections;

import android.database.Cursor;

import com.selbero.azimov.interfaces.DetailsView;
import com.selbero.azimov.model.DataObject;

/**
 * The indexes of an event (event_idx), or an index's sub-indexes.
 */
public class SubIndexSection extends AbsListSection {

    public SubIndexSection(Cursor sectionInfo, DetailsView view, DataObject dataObject) {
        super(sectionInfo, view, dataObject);
    }

    @Override
    protected String getSql() {
        if (mDataObject.isType("event")) {
            return "SELECT i.serial, i.name, i.subtitle FROM idx i JOIN event_idx ei"
                    + " ON ei.idx_ref = i.serial WHERE ei.event_ref = ? ORDER BY i.name";
        } else if (mDataObject.isType("idx")) {
            return "SELECT serial, name, subtitle FROM idx WHERE parent_ref = ? ORDER BY name";
        }
        return null;
    }

    @Override
    protected String getRowTable() {
        return "idx";
    }
}
