/*
 * Lists venue categories by name from a cursor queried once at setup; a tap navigates to the venue
 * list filtered by that category's serial.
 */
package com.selbero.azimov.fragments;

import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.ListView;

import com.selbero.azimov.model.Database;
import com.selbero.azimov.pojo.Nav;
import com.selbero.azimov.util.ReplaceInfoUtil;

/**
 * Venue categories (Nav "/venue_categories"); a tap lists that category's venues.
 */
public class VenueCategoryList_Fragment extends AzimovList_F {

    @Override
    protected void initDataset() {
        // serial is aliased to _id, so the adapter's row id is the category serial.
        Cursor cursor = Database.getDB().query("SELECT serial AS _id, name FROM venue_category ORDER BY name", null);
        setListAdapter(new SimpleCursorAdapter(getActivity(), android.R.layout.simple_list_item_1, cursor,
                new String[]{"name"}, new int[]{android.R.id.text1}, 0));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // For example, the category with serial 7 opens "/venues?category=7".
        ReplaceInfoUtil.post(new Nav("/venues?category=" + id));
    }
}
