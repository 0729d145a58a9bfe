package com.selbero.azimov.fragments;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.commonsware.cwac.merge.MergeAdapter;
import com.selbero.azimov.R;
import com.selbero.azimov.Settings;
import com.selbero.azimov.adapter.ViewAdapter;
import com.selbero.azimov.model.AdOld;
import com.selbero.azimov.model.IBanner;
import com.selbero.azimov.model.Theme;
import com.selbero.azimov.services.AttendeeApi;
import com.selbero.azimov.util.ViewUtil;
import com.selbero.azimov.view.AdGallery;

import java.util.ArrayList;

/**
 * List with ad banners
 */
public class ListWithAdBanners_F extends AzimovList_F {
	protected MergeAdapter mMergeAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_list_with_ad_banners, container, false);
		// Runs inside onCreateView, so getEmptyTitle, getEmptySubtitle, getEmptyPictureDrawable
		// and showLoginButton overrides must not rely on state set up later.
		initEmptyView(view);
		return view;
	}
	

	/**
	 * Create the view for the empty list.
	 *
	 * @param view
	 */
	protected void initEmptyView(View view) {
		//------------------------------------------------------------------------
		// Read the empty layout, without showing it
		//------------------------------------------------------------------------
		View emptyMessageView = view.findViewById(R.id.empty_message);
		emptyMessageView.setVisibility(View.GONE);

		//------------------------------------------------------------------------
		// Init the empty layout
		//------------------------------------------------------------------------

		//
		// Set the title
		//
		String emptyTitle = getEmptyTitle();

		TextView emptyTitleTV = (TextView) emptyMessageView.findViewById(R.id.empty_title);
		ViewUtil.setTvText(emptyTitleTV, emptyTitle);


		//
		// Set the subtitle
		//
		String emptySubtitle = getEmptySubtitle();

		TextView emptySubtitleTV = (TextView) emptyMessageView.findViewById(R.id.empty_subtitle);
		ViewUtil.setTvText(emptySubtitleTV, emptySubtitle);

		//
		// Set the drawable
		//
		Drawable emptyPictureDrawable = getEmptyPictureDrawable();
		ImageView emptyPictureIV = (ImageView) emptyMessageView.findViewById(R.id.empty_picture);
		// A null drawable hides the picture instead of leaving an empty image slot.
		if (emptyPictureDrawable != null) {
			emptyPictureIV.setImageDrawable(emptyPictureDrawable);
		} else {
			emptyPictureIV.setVisibility(View.GONE);
		}

		//
		// Listen for login button clicks
		//
		View loginBtn = emptyMessageView.findViewById(R.id.login_btn);
		if (showLoginButton()) {
			loginBtn.setVisibility(View.VISIBLE);
			loginBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AttendeeApi.getInstance().login(getActivity(), null);
				}
			});
		} else {
			loginBtn.setVisibility(View.GONE);
		}

	}


	protected boolean showLoginButton() {
		return false;
	}


	public String getEmptyTitle() {
		return getString(R.string.tba_title);
	}


	public String getEmptySubtitle() {
		return getString(R.string.tba_subtitle);
	}


	public Drawable getEmptyPictureDrawable() {
		return Theme.DrawableBuilder.with(getApplicationContext()).res(R.drawable.megaphone).build();
	}


	@Override
	public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
		//------------------------------------------------------------------------
		// Show/Hide the empty view
		//------------------------------------------------------------------------

		//
		// Update the list visibility and empty view
		//
		toggleEmptyView(cursor);

		//------------------------------------------------------------------------
		// Show/Hide the main content and call super
		//------------------------------------------------------------------------
		super.onLoadFinished(cursorLoader, cursor);

	}


	private boolean mHasData;

	/**
	 * Show or hide the empty view for the given cursor. Once data has been
	 * seen, the empty view stays hidden.
	 *
	 * @param data
	 */
	protected void toggleEmptyView(Cursor data) {
		View emptyMessage = getView().findViewById(R.id.empty_message);

		//
		// Show or hide the empty view
		//
		mHasData |= data != null && data.getCount() > 0;

		if (emptyMessage != null) {
			emptyMessage.setVisibility(mHasData ? View.GONE : View.VISIBLE);
		}

	}


	/** Toggle the empty view. */
	protected void showEmptyView() {
		// Passing null shows the empty view only while no data has ever been seen.
		toggleEmptyView(null);
	}


	@Override
	public void setListShown(boolean shown) {

		View progressView = getView().findViewById(R.id.empty_progress);
		View list = getView().findViewById(android.R.id.list);

		// Ensures that code will work if we defined the layout without the
		// progress UI element or have the message in the list
		if (progressView == null || list == null) {
			// Returns without calling super, so layouts missing either view get no progress
			// toggling at all.
			return;
		}

		// Toggle the views
		if (!shown) {
			list.setVisibility(View.GONE);
			progressView.setVisibility(View.VISIBLE);
		} else {
			progressView.setVisibility(View.GONE);
			list.setVisibility(View.VISIBLE);
		}
	}



	@Override
	public void setListShownNoAnimation(boolean shown) {
		setListShown(shown);
	}


	private double mLastScrollTopPos;

	@Override
	protected void initDataset() {
		mMergeAdapter = new MergeAdapter();
		ArrayList<IBanner> banners = AdOld.getBannersForPage(getApplicationContext(), this);
		if (banners.size() > 0) {
			// The rotation interval comes from settings in seconds and is converted to
			// milliseconds: the default 5.0 gives 5000, and 2.5 would give 2500.
			final AdGallery myGallery = new AdGallery(
					this, banners, (int) (Settings.getDouble("CONFIG_whatson_banner_duration_sec", 5.0) * 1000.0));
			final ViewAdapter adapter = new ViewAdapter(getApplicationContext());
			// The placeholder adapter goes in before the list adapter is set, so the reserved
			// space is always the first row.
			addGalleryDummySpace(myGallery, adapter);
			mMergeAdapter.addAdapter(adapter);

			//
			// Display the gallery on the screen
			//
			final FrameLayout myFrame = (FrameLayout) getView().findViewById(R.id.banner_ad);

			//
			// Display the gallery always
			//
			myGallery.setVisibility(View.VISIBLE);

			//
			// Add the gallery to the frame
			//
			myFrame.addView(myGallery);

			//
			// show the frame
			//
			myFrame.setVisibility(View.VISIBLE);

			//
			// make the animation
			//

			final Animation hideAnimation =
					AnimationUtils.loadAnimation(getApplicationContext(), R.anim.ad_slide_out_top);
			hideAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}


				@Override
				public void onAnimationEnd(Animation animation) {
					// INVISIBLE rather than GONE keeps the frame's layout space while it is
					// hidden.
					myFrame.setVisibility(View.INVISIBLE);
				}


				@Override
				public void onAnimationRepeat(Animation animation) {

				}
			});

			getListView().setOnScrollListener(new AbsListView.OnScrollListener() {

				boolean isUp = true;


				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {

				}


				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					// Scroll direction is taken from the change in the first visible item index,
					// so scrolling within one row changes nothing. isUp starts true, so the banner
					// begins shown and the first downward move hides it; each direction triggers
					// its animation only once until it reverses.
					if (firstVisibleItem - mLastScrollTopPos < 0) {
						// this means it is scrolling up, so trigger the animation only once
						// so subsequent calls on the same scrolling direction are ignored
						if (!isUp) {

							// show the ad with the up animation
							Animation animation =
									AnimationUtils.loadAnimation(getApplicationContext(), R.anim.ad_slide_in_top);
							myFrame.startAnimation(animation);
							myFrame.setVisibility(View.VISIBLE);

							// also restart the gallery and track an impression
							myGallery.startTimer();
							myGallery.trackImpression();
							isUp = true;
						}
					} else if (firstVisibleItem - mLastScrollTopPos > 0) {
						// this means it is scrolling down, so trigger the animation only once
						// so subsequent calls on the same scrolling direction are ignored
						if (isUp) {
							isUp = false;

							// hide the ad with the expected animation
							myFrame.startAnimation(hideAnimation);
							myGallery.pauseTimer();
						}
					}
					// Remembered for the next callback; an int index stored in a double field, so
					// the differences above stay whole numbers.
					mLastScrollTopPos = firstVisibleItem;

				}
			});
		}

		// With no banners the merge adapter is set with no placeholder and no scroll listener is
		// installed here.
		getListView().setAdapter(mMergeAdapter);
	}


	/**
	 * Add a placeholder view at the top of the list with the height of the gallery, once it is known
	 * @param myGallery - the gallery whose space should be provided with padding (the height set)
	 * @param adapter - the view adapter that will host the padding view
	 */
	private void addGalleryDummySpace(final AdGallery myGallery, final ViewAdapter adapter) {

		// size not known yet: add an on pre draw listener
		myGallery.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {

				// once the gallery can provide a size, make it the padding
				final int galleryHeight = myGallery.getHeight();
				if (galleryHeight > 0) {

					// this means the gallery has been drawn
					View placeholderView = new View(getActivity());
					// The height matches the gallery so the top of the list reserves exactly the
					// banner's height.
					placeholderView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, galleryHeight));

					// replace any previous placeholder
					adapter.removeAllView();
					adapter.addLayoutView(placeholderView);
				} else {

					// dimensions not yet available: retry once the first image is downloaded
					myGallery.setOnFirstImageDownloadedListener(new Runnable() {
						@Override
						public void run() {
							addGalleryDummySpace(myGallery, adapter);
						}
					});

				}

				// Removed on the first pre-draw whatever the outcome; when the height is still
				// zero, the retry comes only from the first-image callback, which installs a fresh
				// listener.
				myGallery.getViewTreeObserver().removeOnPreDrawListener(this);

				// Returning false cancels this draw pass.
				return false;
			}
		});



	}
}
