/*
 * Replaces the header subtitle with the category name for events and venues.
 */
package com.selbero.azimov.pojo.sections;

import android.database.Cursor;
import android.text.TextUtils;

import com.selbero.azimov.interfaces.DetailsView;
import com.selbero.azimov.model.Category;
import com.selbero.azimov.model.DataObject;

/**
 * A header with the object's name and its category below it.
 */
public class LongHeaderSectionImpl extends HeaderSectionImpl {

    public LongHeaderSectionImpl(Cursor sectionInfo, DetailsView view, DataObject dataObject) {
        super(sectionInfo, view, dataObject);
    }

    @Override
    protected String getSubtitle() {
        // Only events and venues have a category table here. Other types keep the inherited
        // subtitle.
        String categoryTable = mDataObject.isType("event") ? "event_category"
                : mDataObject.isType("venue") ? "venue_category" : null;
        if (categoryTable == null) {
            return super.getSubtitle();
        }
        // A missing category_ref is read as -1. When the category name is empty, the plain
        // subtitle is used instead.
        String category = Category.getName(categoryTable, mDataObject.getInt("category_ref", -1));
        return TextUtils.isEmpty(category) ? super.getSubtitle() : category;
    }
}
