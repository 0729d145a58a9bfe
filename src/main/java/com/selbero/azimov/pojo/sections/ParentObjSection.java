/*
 * Lists the object's parent for events, venues and indexes by joining the object's own table to
 * itself. The child row c is found by serial, and its parent_ref picks the parent row p. Other
 * object types get no query, and list rows are taken from that same table.
 */
package com.selbero.azimov.pojo.sections;

import android.database.Cursor;

import com.selbero.azimov.interfaces.DetailsView;
import com.selbero.azimov.model.DataObject;

/**
 * The object's parent (the row of the same table its parent_ref names).
 */
public class ParentObjSection extends AbsListSection {

    public ParentObjSection(Cursor sectionInfo, DetailsView view, DataObject dataObject) {
        super(sectionInfo, view, dataObject);
    }

    @Override
    protected String getSql() {
        String table = mDataObject.getTableName();
        if (mDataObject.isType("event") || mDataObject.isType("venue") || mDataObject.isType("idx")) {
            return "SELECT p.serial, p.name, NULL FROM " + table + " p JOIN " + table
                    + " c ON c.parent_ref = p.serial WHERE c.serial = ?";
        }
        return null;
    }

    @Override
    protected String getRowTable() {
        return mDataObject.getTableName();
    }
}
