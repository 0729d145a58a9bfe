package com.selbero.azimov.fragments;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.commonsware.cwac.merge.MergeAdapter;
import com.selbero.azimov.Controller;
import com.selbero.azimov.R;
import com.selbero.azimov.Settings;
import com.selbero.azimov.adapter.CategoryAdapter;
import com.selbero.azimov.interfaces.OnCategorySelectedListener;
import com.selbero.azimov.model.Category;
import com.selbero.azimov.model.Theme;
import com.selbero.azimov.model.TopFilter;
import com.selbero.azimov.pojo.Nav;
import com.selbero.azimov.util.CustomFont;
import com.selbero.azimov.util.ImageUtil;
import com.selbero.azimov.util.SqlCursorLoader;
import com.selbero.azimov.util.ViewUtil;

/**
 * Base impl of a fragment which contains a list of categories.
 * 
 * @see ListWithAdBanners_F
 */
public abstract class AbsCategoryList_F extends ListWithAdBanners_F {
	/**
	 * Loader to fetch the category adapter
	 */
	protected static final int LOADER_ADAPTER = 0;

	protected CategoryAdapter mAdapter;

	protected Category category;

	// The callback interface called when a item has been selected / all
	// categories has been selected
	protected OnCategorySelectedListener mOnSelectedListener;

	/**
	 * Shared click handler for child category rows. Each row's tag must hold its category serial
	 * as a Long, because the tag is cast directly; a null tag passes a null serial on. The
	 * show-all-in-parent flag comes from settings, not from the row.
	 */
	protected View.OnClickListener mOnClickListener = new View.OnClickListener() {

		public void onClick(View v) {

			if (mOnSelectedListener != null) {
				Long serial = (Long) v.getTag();

				mOnSelectedListener.onCategorySelected(serial, Settings.getBoolean("CONFIG_index_category_show_all_in_parent", false));
			}

		}
	};

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The parent fragment must implement OnCategorySelectedListener, and a failed cast is
		// rethrown naming the parent. With no parent fragment the cast yields null, so every click
		// handler checks the listener for null.
		try {
			// set the callback
			mOnSelectedListener = (OnCategorySelectedListener) getParentFragment();
		} catch (Exception e) {
			throw new ClassCastException(getParentFragment().toString() + " must implement OnCategorySelectedListener");
		}
	}

	@Override
	public void initDataset() {
		super.initDataset();

		// -1 means no specific category. Rows are added to mMergeAdapter in display order: All
		// (only without a Nav), header, the sub-category All row (only with a serial), then the
		// child categories. A Nav with an empty category keeps -1 but adds no All row.
		long serial = -1;

		// if we also have a category passed..
		if (getNavFromArgs() != null) {
			Nav nav = getNavFromArgs();
			String strCategorySerial = nav.getCategory();
			if (!TextUtils.isEmpty(strCategorySerial)) {
				// The Nav category must be a decimal number; anything else throws
				// NumberFormatException here.
				serial = Long.parseLong(strCategorySerial);

				category = new Category(getTableName(), serial);
			}
		} else {
			serial = -1;

			/*
			 * ITEM : ALL
			 */
			initAll(mMergeAdapter);
		}

		// now we could have all or a specific id

		/*
		 * ITEM : HEADER ITEM
		 */
		initHeader(mMergeAdapter, serial, category);

		/*
		 * ITEMS : SUB CATEGORIES
		 */
		if (serial != -1) {
			// subs should have all inside them
			initAllSubCategories(mMergeAdapter, category);
		}

		/*
		 * GA
		 */
		initGA();

		/*
		 * ADAPTER (Child categories)
		 */
		initCategories(mMergeAdapter);

		/*
		 * Fetch data
		 */
		setListShown(false);

		// Runs after initCategories, so mAdapter exists before onLoadFinished swaps a cursor into
		// it.
		launchLoader();
	}

	@Override
	protected void initGA() {
		// see impl
	}

	/**
	 * category must be non-null whenever serial is not -1; initDataset sets both together.
	 */
	protected void initHeader(MergeAdapter mergeAdapter, long serial, Category category) {
		// generic
		if (serial == -1) {
			mergeAdapter.addView(ViewUtil.MakeSectionHeaderItem.with(getActivity(), Settings.getString("SEMANTICS_detail_event_header_categories", getString(R.string.categories))).getView());
		} else {
			String text = category.name();

			if (Settings.getBoolean("CONFIG_enable_subcategory_list_headers", false)) {
				// check if we have a parent then we'll add that in the sub
				// text

				long parentSerial = Category.getParentSerial(getTableName(), serial);
				String parentText = null;
				// A parent serial of 0 means no parent, so the second header line stays null.
				if (parentSerial != 0) {
					parentText = Category.getName(getTableName(), parentSerial);
				}
				mergeAdapter.addView(ViewUtil.makeListHeaderItem2Lines(getActivity(), text, parentText));
			} else {
				mergeAdapter.addView(ViewUtil.MakeSectionHeaderItem.with(getActivity(), text).getView());
			}
		}
	}

	/**
	 * Kept so toggleEmptyView can hide it when the category has no children. It stays null when
	 * the setting hides it or the list is top-level.
	 */
	private View allSubCategoryView;

	protected void initAllSubCategories(MergeAdapter mergeAdapter, Category category) {

		if (Settings.getBoolean("CONFIG_sub_category_list_hide_all_cell", false)) {
			// do not show this fella
		} else {

			allSubCategoryView = getActivity().getLayoutInflater().inflate(R.layout.row_1line, null, false);

			TextView allViewTitle = (TextView) allSubCategoryView.findViewById(R.id.title);
			ImageView thumbIV = (ImageView) allSubCategoryView.findViewById(R.id.thumbnail);

			// thumb
			if (Settings.getBoolean("CONFIG_show_category_row_thumbnail", true)) {
				thumbIV.setVisibility(View.VISIBLE);

				// fetch the image drawable
				ImageUtil.populateImageView(getActivity(), thumbIV, category.picture_url(), getDefaultIcon());
			} else {
				thumbIV.setVisibility(View.GONE);
			}

			// set text
			String categoryText = getString(R.string.category_all_item_prefix);
			String categoryNameText = category.name();
			if (!TextUtils.isEmpty(categoryNameText))
				categoryText += (" " + categoryNameText);

			allViewTitle.setText(categoryText);

			applyAllTheme(allViewTitle);

			allSubCategoryView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (mOnSelectedListener != null) {
						// This row selects the current category with show-all forced true, unlike
						// child rows, which read it from settings.
						mOnSelectedListener.onCategorySelected(category.serial(), true);
					}

				}
			});

			mergeAdapter.addView(allSubCategoryView);
		}
	}

	private void applyAllTheme(TextView allViewTitle) {
		Context ctx = getApplicationContext();

		CustomFont.getInstance(ctx).applyfont(allViewTitle, Theme.getTextStyle(ctx, "category_list_all_textStyle", R.integer.category_list_all_textStyle));
	}

	protected void initAll(MergeAdapter mergeAdapter) {
		if (Settings.getBoolean("CONFIG_category_list_hide_all_cell", false)) {
			// do not show this fella
		} else {
			// the view
			View allView = getActivity().getLayoutInflater().inflate(R.layout.row_1line, null, false);

			TextView allViewTitle = (TextView) allView.findViewById(R.id.title);
			ImageView thumbIV = (ImageView) allView.findViewById(R.id.thumbnail);
			// The All row shows a thumbnail only when both flags are on, and the second defaults
			// to off.
			if (Settings.getBoolean("CONFIG_show_category_row_thumbnail", true) && Settings.getBoolean("CONFIG_show_category_row_all_thumbnail", false)) {
				thumbIV.setVisibility(View.VISIBLE);

				thumbIV.setImageDrawable(getDefaultIcon());
			} else {
				thumbIV.setVisibility(View.GONE);
			}

			View divider = allView.findViewById(R.id.divider);
			// match the divider height to the section header height
			divider.getLayoutParams().height = Theme.GetDimension.with(Controller.getContext()).res(R.dimen.section_header_height).getDimensionFloat().intValue();

			// set text
			allViewTitle.setText(getAllText());

			applyAllTheme(allViewTitle);

			allView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (mOnSelectedListener != null) {
						// -1L matches the "no category" serial used in initDataset.
						mOnSelectedListener.onCategorySelected(-1L, false);
					}

				}
			});

			mergeAdapter.addView(allView);
		}
	}

	protected String getAllText() {
		return Settings.getString("SEMANTICS_category_all_cell_text", R.string.all);
	}

	/**
	 * Return the default icon.
	 */
	protected abstract Drawable getDefaultIcon();

	/**
	 * Creates the core category adapter and adds it to the merge adapter.
	 */
	protected void initCategories(MergeAdapter mergeAdapter) {
		/*
		 * Core adapter
		 */
		mAdapter = new CategoryAdapter(getActivity(), null, mOnClickListener, getTableName());

		/*
		 * Core merge adapter
		 */
		mergeAdapter.addAdapter(mAdapter);
	}

	/**
	 * Used by sub classes to launch the loader
	 */
	protected void launchLoader() {
		/*
		 * Launch loaders
		 */
		getLoaderManager().restartLoader(LOADER_ADAPTER, null, this);
	}

	/**
	 * Return the prefix table that this category should use
	 */
	protected abstract String getTableName();

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		SqlCursorLoader sqlCursorLoader = null;

		switch (id) {
		case LOADER_ADAPTER:
			// check for topfilter serial
			int topFilterSerial = -1;

			// A top filter passed in the arguments wins over the saved selection. The setting key
			// is built from the table name, for example table "x" gives
			// "CONFIG_enable_x_top_filter".
			if ((getArguments() != null) && getArguments().containsKey(TopFilter.KEY_SERIAL)) {
				topFilterSerial = getArguments().getInt(TopFilter.KEY_SERIAL);
			} else if (Settings.getBoolean("CONFIG_enable_" + getTableName() + "_top_filter", false)) {
				topFilterSerial = TopFilter.getSelected(getActivity());
			}

			// fetch the cursor internals
			long serial = -1;

			// Same serial rule as initDataset: -1 unless the Nav carries a category.
			Nav navFromArgs = getNavFromArgs();
			if (navFromArgs != null) {
				String categorySerial = navFromArgs.getCategory();
				if (!TextUtils.isEmpty(categorySerial)) {
					serial = Long.parseLong(categorySerial);
				}
			}

			sqlCursorLoader = getCursorLoader(topFilterSerial, serial, null, false);
		}

		return sqlCursorLoader;
	}

	/**
	 * Return the loader for the category cursor.
	 */
	protected abstract SqlCursorLoader getCursorLoader(int topFilterSerial, long categorySerial, String searchString, boolean initData);

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// The list is animated in only when resumed; before that it appears without animation.
		mAdapter.swapCursor(data);

		// hide progress
		if (isResumed()) {
			setListShown(true);
		} else {
			setListShownNoAnimation(true);
		}

		super.onLoadFinished(loader, data);
	}

	@Override
	protected void toggleEmptyView(Cursor cursor) {
		// super does the handling for the empty text item
		super.toggleEmptyView(cursor);

		// Null or zero-row cursors count as no data. The sub-category All row is then hidden, so
		// it never appears alone.
		boolean hasData = (cursor != null) && (cursor.getCount() > 0);

		if (allSubCategoryView != null) {
			allSubCategoryView.setVisibility(!hasData ? View.GONE : View.VISIBLE);
		}
	}

}
