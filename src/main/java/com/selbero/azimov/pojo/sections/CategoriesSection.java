/*
 * Lists the category of an event or a venue by joining the object's category_ref to its category
 * table. A tap opens the matching event or venue list filtered by that category.
 */
package com.selbero.azimov.pojo.sections;

import android.database.Cursor;

import com.selbero.azimov.interfaces.DetailsView;
import com.selbero.azimov.model.DataObject;

/**
 * The categories of an event or a venue (category_ref); a tap opens the category's list.
 */
public class CategoriesSection extends AbsListSection {

    public CategoriesSection(Cursor sectionInfo, DetailsView view, DataObject dataObject) {
        super(sectionInfo, view, dataObject);
    }

    @Override
    protected String getSql() {
        // The join yields at most the one category that category_ref names. The NULL third column
        // means the row has no subtitle.
        if (mDataObject.isType("event")) {
            return "SELECT c.serial, c.name, NULL FROM event_category c JOIN event e"
                    + " ON e.category_ref = c.serial WHERE e.serial = ?";
        } else if (mDataObject.isType("venue")) {
            return "SELECT c.serial, c.name, NULL FROM venue_category c JOIN venue v"
                    + " ON v.category_ref = c.serial WHERE v.serial = ?";
        }
        return null;
    }

    @Override
    protected String getRowTable() {
        return mDataObject.isType("event") ? "event_category" : "venue_category";
    }

    @Override
    protected String getRowNav(String serial) {
        // Event category 3 opens "/EventList_Activity_Fragment?category=3". Every other object
        // type goes to the venue list.
        if (mDataObject.isType("event")) {
            return "/EventList_Activity_Fragment?category=" + serial;
        }
        return "/venues?category=" + serial;
    }
}
