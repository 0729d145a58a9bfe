/*
 * Lists venues by name, either all of them or those of the category named in the nav, queried once
 * at setup. A tap opens the venue whose serial is the row id.
 */
package com.selbero.azimov.fragments;

import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.selbero.azimov.model.Database;
import com.selbero.azimov.model.Venue;
import com.selbero.azimov.pojo.Nav;
import com.selbero.azimov.util.ReplaceInfoUtil;

/**
 * Venues (Nav "/venues", or "/venues?category=N" for one category's); a tap opens the venue.
 */
public class VenueList_Fragment extends AzimovList_F {

    @Override
    protected void initDataset() {
        Nav nav = getNavFromArgs();
        String category = nav == null ? null : nav.getCategory();
        Cursor cursor;
        // A missing or empty category, or "-1", means no filter; for example, category "4" lists
        // only venues with category_ref 4.
        if (TextUtils.isEmpty(category) || "-1".equals(category)) {
            cursor = Database.getDB().query("SELECT serial AS _id, name FROM venue ORDER BY name", null);
        } else {
            cursor = Database.getDB().query("SELECT serial AS _id, name FROM venue WHERE category_ref=? ORDER BY name",
                    new String[]{category});
        }
        setListAdapter(new SimpleCursorAdapter(getActivity(), android.R.layout.simple_list_item_1, cursor,
                new String[]{"name"}, new int[]{android.R.id.text1}, 0));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // id is the venue serial, aliased as _id in the query.
        ReplaceInfoUtil.post(new Venue(id));
    }
}
