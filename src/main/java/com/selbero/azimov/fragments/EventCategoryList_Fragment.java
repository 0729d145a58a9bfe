/*
 * Provides the same event category list as EventCategoryList_F, with the same table, placeholder
 * icon, cursor loader and all-cell text. It also names the two classes used for category and list
 * navigation: its own runtime class and EventList_Activity_Fragment.
 */
package com.selbero.azimov.fragments;

import android.graphics.drawable.Drawable;

import com.selbero.azimov.Settings;
import com.selbero.azimov.model.EventCategory;
import com.selbero.azimov.util.SqlCursorLoader;
import com.selbero.azimov.util.ViewUtil;

/**
 * Fragment for the list of event categories
 */
public class EventCategoryList_Fragment extends AbsCategoryList_F {

    @Override
    protected String getTableName() {
        return "event_category";
    }

    @Override
    protected Drawable getDefaultIcon() {
        return ViewUtil.getPlaceholderDrawable(getApplicationContext(), ViewUtil.PLACEHOLDER_TYPE.EVENT);
    }

    @Override
    protected SqlCursorLoader getCursorLoader(int topFilterSerial, long categorySerial, String searchString, boolean addAllOption) {
        return EventCategory.getEventCategoriesCursorLoaderForList(getActivity(), topFilterSerial, categorySerial, searchString, addAllOption, null);
    }

    protected Class getCategoryListClass() {
        // getClass() returns the runtime class, so a subclass reports itself rather than this
        // class.
        return getClass();
    }

    protected Class getListClass() {
        // Picking a category leads to the event list host fragment.
        return EventList_Activity_Fragment.class;
    }

    @Override
    protected String getAllText() {
        return Settings.getString("SEMANTICS_event_category_all_cell_text", super.getAllText());
    }
}
