package com.selbero.azimov.fragments;

import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.commonsware.cwac.merge.MergeAdapter;
import com.selbero.azimov.Settings;
import com.selbero.azimov.adapter.ActionLinksAdapter;
import com.selbero.azimov.model.ActionLink;
import com.selbero.azimov.model.Reflect;
import com.selbero.azimov.model.Theme;
import com.selbero.azimov.pojo.Nav;
import com.selbero.azimov.services.UrbanAirship;
import com.selbero.azimov.util.NavUtil;
import com.selbero.azimov.util.ViewUtil;

import java.util.ArrayList;

/**
 * A fragment which shows custom action links.
 */
public class ActionLinks_Fragment extends ListWithAdBanners_F {

	public static final String EXTRA_NAVIGATION_REF = "com.selbero.azimov.fragments.ActionLinks_F.EXTRA_NAVIGATION_REF";

	public static final String EXTRA_PARENT_REF = "com.selbero.azimov.fragments.ActionLinks_F.EXTRA_PARENT_REF";

	public static final String EXTRA_IS_FULLSCREEN = "com.selbero.azimov.fragments.ActionLinks_F.EXTRA_IS_FULLSCREEN";

	protected int mNavIndex;

	/**
	 * Our adapters - key is the loader ID.
	 */
	protected ArrayList<ActionLinksAdapter> mAdapters = new ArrayList<ActionLinksAdapter>();
	protected static final String TAG = "ActionLinks_F";

	@Override
	public void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

	};

	@Override
	protected void initDataset() {
		super.initDataset();

		/*
		 * GA
		 */
		initGA();

		/*
		 * Params
		 */
		// nav is used without a null check, so the arguments must carry a Nav.
		Nav nav = NavUtil.getNavFromArgs(getArguments());

		String parentRef = nav.getParentRef();
		// Concatenation turns the page ref into a String. "0" marks the default page in the
		// theming keys below.
		String navigationPageRef = nav.getNavigationPageRef() + "";

		/*
		 * Boolean navigation param that toggles if the cell image should be shown.
		 */
		boolean hideCellImage = nav.getHideCellImage();

		/*
		 * Our sections.
		 */
		Cursor sections = ActionLink.getSectionsCursor(getApplicationContext(), parentRef, navigationPageRef);

		// Column 0 is the section ref and column 1 is its name. With no sections, a single adapter
		// for section "0" is added.
		if (sections.getCount() > 0) {
			while (sections.moveToNext()) {
				String sectionRef = sections.getString(0);
				String sectionName = sections.getString(1);

				/*
				 * If the section ref is 0, then this is the unsectioned values. We don't want to show any header for that
				 */
				if (!sectionRef.equals("0") && !TextUtils.isEmpty(sectionName)) {
					// The theme key gets the "action_links_" prefix plus "_<pageRef>" except on
					// page "0", for example page 5 gives suffix "_5".
					mMergeAdapter.addView(ViewUtil.MakeSectionHeaderItem.with(getApplicationContext(), sectionName).prefix("action_links_").suffix(navigationPageRef.equals("0") ? "" : "_" + navigationPageRef).getView());
				}

				addLinks(mMergeAdapter, parentRef, navigationPageRef, hideCellImage, sectionRef);
			}
		} else {
			addLinks(mMergeAdapter, parentRef, navigationPageRef, hideCellImage, "0");
		}

		sections.close();

		// set adapter
		getListView().setAdapter(mMergeAdapter);
		getListView().setDivider(null);

		// themed list background
		String themingKeyBackground;

		// For example, page 5 reads "action_links_background_5", while page "0" reads the plain
		// key.
		if (navigationPageRef.equals("0"))
			themingKeyBackground = "action_links_background";
		else
			themingKeyBackground = "action_links_background_" + navigationPageRef;

		Drawable navigationPageBackground = Theme.DrawableBuilder.with(getApplicationContext()).name(themingKeyBackground).build();
		boolean hasCustomBackground = navigationPageBackground != null;
		// When a themed drawable exists it becomes the list background, and applyListStyle is
		// passed false.
		if (hasCustomBackground) {
			Reflect.setViewBackgroundDrawable(getListView(), navigationPageBackground);
		}

		ViewUtil.applyListStyle(getActivity(), getListView(), !hasCustomBackground);

		/*
		 * Hide prog
		 */
		setListShown(true);
	}

	@Override
	protected void initListView() {
		// we init the list view when we layout the views
	}

	@Override
	public void onStart() {
		super.onStart();

		// Portrait is locked only when this setting is on. onStop always resets orientation to
		// sensor.
		if (Settings.getBoolean("CONIFG_lock_action_link_portrait", false)) {

			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

	};

	@Override
	public void onStop() {
		super.onStop();

		// unlock
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
	};

	/**
	 * Adds an adapter for the links of one section and starts its loader.
	 */
	protected void addLinks(MergeAdapter mergeAdapter, String parentRef, String navigationPageRef, boolean hideCellImage, String sectionRef) {
		// create the new adapter
		ActionLinksAdapter actionLinksAdapter = ActionLinksAdapter.newInstance(this, null, mGAPageUri, mNavIndex, hideCellImage, new OnRowSelectedListener() {
			// getPositionForView counts positions across the whole merge adapter, headers
			// included.
			@Override
			public void onRowSelected(View viewSelected) {

				// make sure we're in single choice mode
				getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);

				// perform a selection
				getListView().setItemChecked(getListView().getPositionForView(viewSelected), true);

			}
		});

		// add to merge
		mergeAdapter.addAdapter(actionLinksAdapter);

		// init the loader with a new int
		int loaderId = mAdapters.size();
		// The loader id equals the adapter's index in mAdapters, so onLoadFinished finds the
		// adapter by loader.getId(). Adapters are only ever appended.
		mAdapters.add(loaderId, actionLinksAdapter);

		/*
		 * We lock on to the sections and restart the loader for each of
		 * them. The id is the position of the adapter in mAdapters.
		 */
		Bundle args = new Bundle();
		args.putString("sectionRef", sectionRef);
		args.putString("parentRef", parentRef);
		args.putString("navigationPageRef", navigationPageRef);
		// The refs travel in args because onCreateLoader rebuilds the query from the bundle alone.
		getLoaderManager().restartLoader(loaderId, args, this);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
		// bundle is never null here, because addLinks always passes args.
		String sectionRef = bundle.getString("sectionRef");
		String parentRef = bundle.getString("parentRef");
		String navigationPageRef = bundle.getString("navigationPageRef");

		return ActionLink.getLinksCursorLoader(getApplicationContext(), sectionRef, parentRef, navigationPageRef);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		ActionLinksAdapter adapter = mAdapters.get(loader.getId());
		adapter.swapCursor(data);
		super.onLoadFinished(loader, data);

	}

	/**
	 * Callback interface notified when a row has been pressed.
	 * 
	 */
	public interface OnRowSelectedListener {
		/**
		 * Action called if a element has been selected
		 */
		public void onRowSelected(View viewSelected);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();

		/*
		 * Reload after a pause when push messages are enabled
		 */
		if (hasPaused && needPushMessages()) {
			initDataset();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	protected boolean needPushMessages() {
		return UrbanAirship.isAirMailEnabled();

	}

	@Override
	protected void initGA() {
	}
}
