/*
 * Shows a list of tag matches that a subclass-supplied controller drives. Once the activity
 * exists, the view is set up: the attendee database is attached, the controller is created and
 * registered for lifecycle events, and then it supplies the header, the list adapter and the empty
 * view. The controller reference is dropped when the view is destroyed.
 */
package com.selbero.azimov.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.selbero.azimov.Controller;
import com.selbero.azimov.R;
import com.selbero.azimov.enums.FragmentPlacement;
import com.selbero.azimov.interfaces.AttendeeTagsController;
import com.selbero.azimov.services.AttendeeApi;

/**
 * Base fragment class which shows a list of matching tags.
 */
public abstract class AbsTagList_Fragment extends AzimovFragmentImpl {

	// The controller responsible for managing the ListView
	protected AttendeeTagsController mController;
	protected ListView mListViewMatches;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceData) {
		return inflater.inflate(R.layout.fragment_tag_matches, container, false);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceData) {
		super.onActivityCreated(savedInstanceData);

		// If no view was created, this skips all setup, so mController and mListViewMatches stay
		// null.
		if (getView() != null) {

			// attach the attendee database
			AttendeeApi.getInstance().attachDB(Controller.getContext(), false);

			mListViewMatches = (ListView) getView().findViewById(R.id.lv_matches);

			// The controller is created before initHeader, setAdapter and initEmptyView, since
			// each of those reads mController.
			mController = createController();
			addLifeCycleObserver(mController);

			initHeader();
			mListViewMatches.setAdapter(mController.getAdapter());

			initEmptyView();

		}
	}

	protected void initHeader() {
		ViewGroup layout_header = (ViewGroup) getView().findViewById(R.id.layout_header);
		mController.createHeaderView(layout_header);

	}

	/**
	 * Setup the empty view as defined in the controller
	 */
	protected void initEmptyView() {
		ViewGroup layout_empty = (ViewGroup) getView().findViewById(R.id.layout_empty);
		// Layouts without a layout_empty container get no empty view at all.
		if (layout_empty != null) {
			View emptyView = mController.getEmptyView();
			if (emptyView != null) {
				layout_empty.addView(emptyView);
			}
			// The container becomes the empty view even when the controller returns none, so an
			// empty list then shows a blank container.
			mListViewMatches.setEmptyView(layout_empty);
		}

	}

	@Override
	public void onDestroyView() {
		// release the controller
		mController = null;
		super.onDestroyView();
	}

	@Override
	public FragmentPlacement getFragmentPlacement() {
		return FragmentPlacement.MASTER;
	}

	protected abstract AttendeeTagsController createController();
}
