/*
 * Shows an attendee's matches in a list where several rows can be selected and deleted together.
 * The inherited mController builds the header, receives the scroll state, fills the data, and
 * tracks which rows are selected. A tap on a row parses the match's attendee serial and posts a
 * new Attendee to ReplaceInfoUtil. A long press starts an action mode through mChoiceListener, and
 * that mode is finished again in onStop.
 */
package com.selbero.azimov.fragments;

import android.os.Bundle;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.selbero.azimov.Controller;
import com.selbero.azimov.R;
import com.selbero.azimov.controllers.MatchesControllerImpl;
import com.selbero.azimov.interfaces.AttendeeTagsController;
import com.selbero.azimov.interfaces.Match;
import com.selbero.azimov.interfaces.MatchesController;
import com.selbero.azimov.model.Attendee;
import com.selbero.azimov.util.Analytics;
import com.selbero.azimov.util.ReplaceInfoUtil;

/**
 * List of attendee matches
 */
public class  Matches_Fragment extends AbsTagList_Fragment {
	private static final String TAG = Matches_Fragment.class.toString();
	/**
	 * Set in onCreateActionMode so that onStop can finish the selection mode if one was ever
	 * started.
	 */
	private ActionMode mActionMode;


	@Override
	protected void initHeader() {
		RelativeLayout header = new RelativeLayout(getApplicationContext());
		mController.createHeaderView(header);
		// The header is added as not selectable, so it takes no clicks, but it still counts in
		// getHeaderViewsCount, which onItemCheckedStateChanged subtracts.
		mListViewMatches.addHeaderView(header, null, false);
	}


	@Override
	protected AttendeeTagsController createController() {
		return new MatchesControllerImpl(this);
	}


	@Override
	public void onStop() {
		super.onStop();

		// cleanup when fragment is no longer active
		if (mActionMode != null) {
			mActionMode.finish();
		}
	}


	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Set multi-choice
		mListViewMatches.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
		// CHOICE_MODE_MULTIPLE_MODAL starts an ActionMode through mChoiceListener when the user
		// long-presses a row.
		mListViewMatches.setMultiChoiceModeListener(mChoiceListener);

		// Set list listener
		mListViewMatches.setOnScrollListener(new AbsListView.OnScrollListener() {
			// Records that a fling happened, so that only the return to idle after a fling redraws
			// the rows.
			public boolean mHasFlinged;


			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// set scrolling so that we can track placeholders
				mController.setScrollState(scrollState);

				// if we are scrolling flinging
				if (scrollState == SCROLL_STATE_FLING) {
					mHasFlinged = true;
				}

				// check if we are scrolling idle and we were originally flinging
				if (scrollState == SCROLL_STATE_IDLE && mHasFlinged) {
					// Reset here so that a later idle state reached by a slow scroll does not
					// redraw the rows again.
					mHasFlinged = false;

					// we need to update all non loaded images currently view
					// if we flinged
					mListViewMatches.invalidateViews();
				}
			}


			@Override
			public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});

		// Set list listener
		mListViewMatches.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Analytics.getInstance().trackEvent(getNavFromArgs(), "Profile Details Opened", null);

				Match match = (Match) parent.getItemAtPosition(position);
				// The serial is held as a string, and Long.parseLong throws NumberFormatException
				// if it is not numeric.
				long serial = Long.parseLong(match.getAttendeeSerial());

				Attendee attendee = new Attendee(serial);
				ReplaceInfoUtil.post(attendee);
			}

		});

		//
		// Trigger populate on controller
		//
		((MatchesController) mController).populateData();
	}

	/**
	 * Listener for the action items
	 */
	private AbsListView.MultiChoiceModeListener mChoiceListener = new AbsListView.MultiChoiceModeListener() {
		// Resolved once, when the listener is created, through the Controller's static context.
		String selectedString = Controller.getContext().getString(R.string.selected);

		@Override
		public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
			// List positions include the header rows, so they are shifted to controller indices;
			// with one header, position 3 becomes index 2.
			int i = position - mListViewMatches.getHeaderViewsCount();
			((MatchesControllerImpl) mController).setUpdateSelected(i, checked);
			mode.setTitle(createSelectedTitle());
		}

		private String createSelectedTitle() {
			// Builds the action mode title, for example "3 " followed by the selected string.
			return ((MatchesControllerImpl) mController).getSelectedCount() + " " + selectedString;
		}


		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			MenuInflater inflater = mode.getMenuInflater();
			if (inflater != null) {
				inflater.inflate(R.menu.menu_delete, menu);
			}

			mActionMode = mode;
			return true;
		}


		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			// Returning false tells the framework that the menu was not changed.
			return false;
		}


		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			if (item.getItemId() == R.id.menu_item_delete) {
				((MatchesControllerImpl) mController).deleteMatches();
				// Finishing the mode triggers onDestroyActionMode, which clears the selection in
				// the controller.
				mode.finish();
			}

			// Returns true for any item, so the click counts as handled even when it is not the
			// delete item.
			return true;
		}


		@Override
		public void onDestroyActionMode(ActionMode mode) {
			((MatchesControllerImpl) mController).clearMatches();
		}
	};

}
