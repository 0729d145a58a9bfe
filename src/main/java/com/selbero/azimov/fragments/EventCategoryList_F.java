/*
 * Supplies the event-category specifics the shared category list base class needs: the
 * event_category table, an event placeholder icon, a cursor loader over event categories, and a
 * settings-based text for the "all" cell.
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
public class EventCategoryList_F extends AbsCategoryList_F {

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
        // The top filter, category, search string and all-option flag are passed through unchanged
        // to EventCategory's list loader.
        return EventCategory.getEventCategoriesCursorLoaderForList(getActivity(), topFilterSerial, categorySerial, searchString, addAllOption, null);
    }


    @Override
    protected String getAllText() {
        // The SEMANTICS setting is read with the base class's text as the fallback value.
        return Settings.getString("SEMANTICS_event_category_all_cell_text", super.getAllText());
    }

}
