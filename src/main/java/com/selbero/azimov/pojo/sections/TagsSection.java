/*
 * Lists an attendee's tags through the attendee_tag link table, sorted by name, with NULL as the
 * third column. Rows come from the tag table. AttendeeApi fills attendee_tag for the logged-in
 * attendee.
 */
package com.selbero.azimov.pojo.sections;

import android.database.Cursor;

import com.selbero.azimov.interfaces.DetailsView;
import com.selbero.azimov.model.DataObject;

/**
 * An attendee's tags; a tap opens the tag's attendee list.
 */
public class TagsSection extends AbsListSection {

    public TagsSection(Cursor sectionInfo, DetailsView view, DataObject dataObject) {
        super(sectionInfo, view, dataObject);
    }

    @Override
    protected String getSql() {
        if (mDataObject.isType("attendee")) {
            return "SELECT t.serial, t.name, NULL FROM tag t JOIN attendee_tag at"
                    + " ON at.tag_ref = t.serial WHERE at.attendee_ref = ? ORDER BY t.name";
        }
        return null;
    }

    @Override
    protected String getRowTable() {
        return "tag";
    }
}
