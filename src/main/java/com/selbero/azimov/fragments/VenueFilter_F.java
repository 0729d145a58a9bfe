/*
 * Shows every venue category in a multiple-choice list, checked when it is shown. The hidden ones
 * are kept as a string set of serials in private shared preferences. Static helpers let other
 * screens ask whether filtering applies and whether a category is hidden. A tap updates the stored
 * set and posts OnVenueFilterChanged so listeners, such as the map list, redraw.
 */
package com.selbero.azimov.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.selbero.azimov.Settings;
import com.selbero.azimov.model.Database;
import com.selbero.azimov.model.VenueCategory;
import com.selbero.azimov.model.otto.BusProvider;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * The map's right drawer: the venue categories, checked when shown on the map. A change is
 * stored and posted as OnVenueFilterChanged.
 */
public class VenueFilter_F extends ListFragment {

    private static final String PREFS = "venue_filter";
    private static final String KEY_HIDDEN = "hidden_categories";

    /**
     * Parallel to the list rows: position i holds that category's serial.
     */
    private final ArrayList<Long> mCategorySerials = new ArrayList<>();

    /** Bus event: the shown venue categories changed. */
    public static class OnVenueFilterChanged {
    }

    public static boolean isCategoriesEnabled(Context context) {
        // Filtering applies only when the config flag is on (it defaults to off) and
        // VenueCategory.isEmpty is false.
        return Settings.getBoolean("CONFIG_enable_venue_filter", false) && !VenueCategory.isEmpty(context);
    }

    public static boolean isCategoryHidden(Context context, long categorySerial) {
        return getHidden(context).contains(String.valueOf(categorySerial));
    }

    private static Set<String> getHidden(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Copied into a new HashSet because the set returned by getStringSet must not be modified;
        // callers may then edit the copy and store it back.
        return new HashSet<>(prefs.getStringSet(KEY_HIDDEN, new HashSet<String>()));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ArrayList<String> names = new ArrayList<>();
        Cursor c = Database.getDB().query("SELECT serial, name FROM venue_category ORDER BY name", null);
        try {
            while (c.moveToNext()) {
                mCategorySerials.add(c.getLong(0));
                names.add(c.getString(1));
            }
        } finally {
            c.close();
        }
        setListAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_multiple_choice, names));
        getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        for (int i = 0; i < mCategorySerials.size(); i++) {
            // The stored set holds hidden serials, so an item is checked when its category is
            // absent from it.
            getListView().setItemChecked(i, !isCategoryHidden(getActivity(), mCategorySerials.get(i)));
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The stored set is read fresh on each tap. For example, unchecking category 5 adds "5",
        // and checking it again removes it.
        Set<String> hidden = getHidden(getActivity());
        String serial = String.valueOf(mCategorySerials.get(position));
        if (l.isItemChecked(position)) {
            hidden.remove(serial);
        } else {
            hidden.add(serial);
        }
        getActivity().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putStringSet(KEY_HIDDEN, hidden).apply();
        BusProvider.post(new OnVenueFilterChanged());
    }
}
