package com.selbero.azimov.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.selbero.azimov.Controller;
import com.selbero.azimov.R;
import com.selbero.azimov.Settings;
import com.selbero.azimov.model.MapRegion;
import com.selbero.azimov.model.Theme;
import com.selbero.azimov.model.VenueCategory;
import com.selbero.azimov.model.otto.BusProvider;
import com.selbero.azimov.pojo.Nav;
import com.selbero.azimov.pojo.info.ReplaceInfo;
import com.selbero.azimov.util.Util;

/**
 * Fragment hosting the configured map content fragment.
 * 
 */
public class Places_GMap_Activity_Fragment extends AzimovFragmentImpl {
	private static final String TAG = Places_GMap_Activity_Fragment.class.toString();


	@Override
	public void onResume() {
		super.onResume();

	}


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setHasOptionsMenu(true);

		FragmentManager fm = getChildFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// Runs on every view creation, including after a restore, so any restored child in
		// R.id.layout is replaced by a new instance.
		ft.replace(R.id.layout, getFragment(savedInstanceState));
		ft.commit();
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout layout = new FrameLayout(getApplicationContext());
		// The container needs this id so the child transaction has a target.
		layout.setId(R.id.layout);
		return layout;
	}


	/**
	 * Get the fragment for initial display
	 * 
	 * @param savedInstance
	 */
	protected Fragment getFragment(Bundle savedInstance) {

		//
		// Read the arguments passed to the fragment
		//
		Bundle bundle = getArguments();

		//
		// Get the nav from the bundle
		//
		if (savedInstance == null) {
			// Region is applied only on fresh creation, so a restore doesn't reset the region
			// chosen since.
			Nav nav = getNavFromArgs();

			//
			// Check if the map region is passed with a venue
			//
			if (nav != null && nav.getRegion() > -1) {
				// set current region
				MapRegion.setCurrentMapRegionSerial(getApplicationContext(), nav.getRegion());
			}
		}


		//
		// Check the settings for the google map fragment
		//
		Fragment places_f = getContentFragment();

		//
		// Push args
		//
		places_f.setArguments(bundle);

		//
		// Return to ui
		//
		return places_f;
	}



	@Override
	public Fragment getRightDrawer() {
		return VenueFilter_F.isCategoriesEnabled(Controller.getContext()) ? new VenueFilter_F() : null;
	}


	/** Get the content for this view */
	public static Fragment getContentFragment() {
		// The content fragment class is configured under "map_fragment_classname", with
		// Places_F.class passed alongside.
		return Util.getFragmentFromString(
				Settings.getString("map_fragment_classname"), Places_F.class);
	}


	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clears items added earlier in this pass so the venue list item appears once.
		menu.clear();

		if (Settings.getBoolean("CONFIG_show_map_venue_list", true)) {
			//
			// Place this on the right of the options menu
			//
			Drawable icon = getResources().getDrawable(R.drawable.ic_menu_sort_alphabetically);
			Theme.tintDrawableWithColor(getApplicationContext(), icon, R.color.actionbar_textColor);

			//
			// Get the semantic label of the venue list
			//
			String label = Settings.getString("SEMANTICS_actionbar_venue_list_text", "List");

			MenuItem mi =menu.add(label).setIcon(icon).setOnMenuItemClickListener(
					new MenuItem.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					launchVenuesList();
					return true;
				}
			});

			//
			// Is text shown?
			//
			if(Settings.getBoolean("CONFIG_actionbar_show_venue_list_text", false)){
				// Both flags combined keep the item in the action bar and show its label next to
				// the icon.
				MenuItemCompat.setShowAsAction(mi, MenuItem.SHOW_AS_ACTION_WITH_TEXT| MenuItem
						.SHOW_AS_ACTION_ALWAYS);
			} else {
				MenuItemCompat.setShowAsAction(mi, MenuItem.SHOW_AS_ACTION_ALWAYS);
			}


		}

		super.onCreateOptionsMenu(menu, inflater);
	}


	protected void launchVenuesList(){
		//
		// Show the category list unless there are no categories
		// or the plain venue list is forced
		//
		String navPath = "/venue_categories";
		if(VenueCategory.isEmpty(getApplicationContext()) || Settings.getBoolean("CONFIG_map_force_venue_list", false)){
			navPath = "/venues";
		}
		// Show venue list
		Nav venueList = new Nav(navPath);

		//
		// Post to main activity
		//
		BusProvider.post(new ReplaceInfo(venueList));
	}
}
