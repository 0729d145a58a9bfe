package com.selbero.azimov.pojo.sections;

import android.database.Cursor;
import android.text.TextUtils;

import com.selbero.azimov.interfaces.DetailsView;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.Database;

/**
 * A header with the object's name and its category below it.
 */
public class LongHeaderSectionImpl extends HeaderSectionImpl {

    public LongHeaderSectionImpl(Cursor sectionInfo, DetailsView view, DataObject dataObject) {
        super(sectionInfo, view, dataObject);
    }

    @Override
    protected String getSubtitle() {
        String categoryTable = mDataObject.isType("event") ? "event_category"
                : mDataObject.isType("venue") ? "venue_category" : null;
        if (categoryTable == null) {
            return super.getSubtitle();
        }
        String category = null;
        Cursor c = Database.getDB().query("SELECT c.name FROM " + categoryTable + " c JOIN "
                + mDataObject.getTableName() + " o ON o.category_ref = c.serial WHERE o.serial = ?",
                new String[]{serialArg()});
        if (c.moveToFirst()) {
            category = c.getString(0);
        }
        c.close();
        return TextUtils.isEmpty(category) ? super.getSubtitle() : category;
    }
}
