/*
 * Shows the current map region's name above a name-sorted list of its venues, building the views
 * in code. showRegion reads the region serial and queries its venues. It skips those whose
 * category the venue filter hides, then fills mVenueSerials and the adapter's names in the same
 * order, so a tapped position maps to its venue serial. It runs after the view is created and
 * again on each OnVenueFilterChanged bus event while the view exists.
 */
package com.selbero.azimov.fragments;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.selbero.azimov.R;
import com.selbero.azimov.model.Database;
import com.selbero.azimov.model.MapRegion;
import com.selbero.azimov.model.Venue;
import com.selbero.azimov.util.ReplaceInfoUtil;
import com.selbero.azimov.util.Util;

import java.util.ArrayList;

/**
 * Map content. The map renderer (Google Maps) is a plain stand-in: this shows the current
 * region's name and lists its venues (those of categories the venue filter hides left out);
 * a tap opens the venue's details.
 */
public class Places_F extends AzimovFragmentImpl {

    private TextView mRegionTV;
    private ListView mVenuesLV;
    /**
     * Parallel to the list rows: index i holds the serial of the venue shown at position i.
     */
    private final ArrayList<Long> mVenueSerials = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        mRegionTV = new TextView(getActivity());
        int padding = Util.dpToPixel(10);
        mRegionTV.setPadding(padding, padding, padding, padding);
        mRegionTV.setTextSize(18);
        mVenuesLV = new ListView(getActivity());
        layout.addView(mRegionTV);
        layout.addView(mVenuesLV, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mVenuesLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is used, not the id, because ArrayAdapter ids are positions; the
                // serial comes from the parallel list.
                ReplaceInfoUtil.post(new Venue(mVenueSerials.get(position)));
            }
        });
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showRegion();
    }

    private void showRegion() {
        Context context = getActivity();
        long region = MapRegion.getCurrentMapRegionSerial(context);
        String regionName = new MapRegion(region).title();
        // A null title falls back to the no-region text.
        mRegionTV.setText(regionName == null ? getString(R.string.map_no_region) : regionName);

        // Cleared before refilling, so a rerun after a filter change keeps no stale serials.
        mVenueSerials.clear();
        ArrayList<String> names = new ArrayList<>();
        Cursor c = Database.getDB().query("SELECT serial, name, category_ref FROM venue WHERE map_region_ref=? ORDER BY name",
                new String[]{String.valueOf(region)});
        try {
            while (c.moveToNext()) {
                // Venues with no category are always kept. For example, hiding category 3 drops
                // every venue of category 3 in this region.
                if (!c.isNull(2) && VenueFilter_F.isCategoryHidden(context, c.getLong(2))) {
                    continue;
                }
                mVenueSerials.add(c.getLong(0));
                names.add(c.getString(1));
            }
        } finally {
            c.close();
        }
        mVenuesLV.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
    }

    @Subscribe
    public void onVenueFilterChanged(VenueFilter_F.OnVenueFilterChanged changed) {
        // Bus events can arrive while the fragment has no view; showRegion writes to views, so it
        // is skipped then.
        if (getView() != null) {
            showRegion();
        }
    }
}
