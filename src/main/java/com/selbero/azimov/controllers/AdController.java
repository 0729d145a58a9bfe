/*
 * Rotates advertising banners for one page inside an ImageSwitcher. The constructor starts a
 * background thread that reads the page's banner serials, picks a random starting index, and then
 * sets up the switcher on the UI thread. startAds waits for that thread, then schedules a
 * single-threaded repeating task that moves the index on and loads each banner's picture. The
 * bitmap listener puts the picture into the switcher and reports the scaled height to the
 * observer, which also hears about height changes from layout passes. stopAds cancels the task,
 * and the task also calls it once fewer than two banners remain.
 */
package com.selbero.azimov.controllers;

import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.selbero.azimov.Controller;
import com.selbero.azimov.R;
import com.selbero.azimov.Settings;
import com.selbero.azimov.interfaces.AdControllerObserver;
import com.selbero.azimov.model.Ad;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.Database;
import com.selbero.azimov.model.IBanner;
import com.selbero.azimov.util.Analytics;
import com.selbero.azimov.util.FileCache;
import com.selbero.azimov.util.Log;
import com.selbero.azimov.util.SqliteDB;
import com.selbero.azimov.util.Util;
import com.selbero.azimov.view.ResizableImageView;

import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class AdController {

	public static final String TABLE_NAME = "advertising_banners";
	public enum Page {
		events,

		empty
	}
	private static final String TAG = AdController.class.toString();
	public static final String LINKS_TABLE_NAME = "advertising_links";

	/**
	 * Replaced as a whole by the loading thread, in the order the query returns (sort_order if
	 * that column exists, otherwise serial).
	 */
	public ArrayList<IBanner> mAds = new ArrayList<IBanner>();

	private Context mContext;
	private ImageSwitcher mSwitcher;
	private AdControllerObserver mObserver;
	private ScheduledExecutorService mScheduler;
	/**
	 * Stays null until the first timer is scheduled, and startAds uses this to recognise a
	 * controller that has never started.
	 */
	private ScheduledFuture<?> mFutureToCancel;
	private Thread mLoadBanners;
	/**
	 * Keeps startAds from scheduling a second timer; stopAds clears it.
	 */
	private boolean mAdStarted;
	/**
	 * Set to a random value when loading, moved on by the switch task, and read by the click
	 * listener to find the banner on screen.
	 */
	private int mCurrentAdPosition = 0;
	private final Animation mHideAnimation;

	/**
	 * Null bitmaps are ignored. The drawable is set inside one post, and the height is computed in
	 * a second post that runs after it. The height is scaled to the switcher's width: a 600x200
	 * bitmap in a switcher 300 wide gives 300*200/600 = 100.
	 */
	private FileCache.ListenerBitmap fileDownloadListener = new FileCache.ListenerBitmap() {
		@Override
		public void resourceLoaded(String url, final Bitmap fileDownloaded, boolean newThread) {
			if(fileDownloaded != null) {
				mSwitcher.post(new Runnable() {
					@Override
					public void run() {
						final Drawable bitmapDrawable = new BitmapDrawable(mContext.getResources(), fileDownloaded);
						if(mSwitcher != null) {
							mSwitcher.setImageDrawable(bitmapDrawable);
							mSwitcher.post(new Runnable() {
								@Override
								public void run() {
									int height = bitmapDrawable.getMinimumHeight();
									int width = bitmapDrawable.getMinimumWidth();
									// Guards the division against a zero-width drawable.
									if(height > 0 && width > 0) {
										int currentWidth = mSwitcher.getWidth();
										height = (currentWidth * height) / width;
										mObserver.onNewAdShown(height);
									}
								}
							});
						}
					}
				});
			}
		}
	};

	/**
	 * Runs on the scheduler thread and wraps at the end of the list: with 3 banners, position 2
	 * becomes 3 and then 0. With a single banner it loads that banner once and then stops the
	 * timer.
	 */
	private Runnable mSwitchRunnable = new Runnable() {
		public void run() {
			// stopAds cancels with interruption, so a cancelled run does nothing here.
			if(!Thread.currentThread().isInterrupted() && !mAds.isEmpty()){
				mCurrentAdPosition++;
				if(mCurrentAdPosition >= mAds.size())
					mCurrentAdPosition = 0;
				loadAd();
				if (mAds.size() < 2) {
					stopAds();
				}
			}
		}
	};

	private View.OnLayoutChangeListener onLayoutChangeListener = new View.OnLayoutChangeListener() {
		@Override
		public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
			// Height is reported whenever an edge moves in a layout pass.
			if(oldRight != right || oldLeft != left ||
				oldBottom != bottom || oldTop != top) {
				mObserver.onNewAdShown(mSwitcher.getHeight());
			}
		}
	};

	public AdController(Page page,
						ImageSwitcher switcher,
						AdControllerObserver observer) {
		// Created here so that isShutdown can be checked before any timer has been scheduled.
		mScheduler = Executors.newScheduledThreadPool(1);
		mContext = Controller.getContext();
		// Loaded once and reused for every hide. Its listener sets the switcher INVISIBLE when the
		// animation ends.
		mHideAnimation = AnimationUtils.loadAnimation(Controller.getContext(), R.anim.ad_slide_out_top);
		mHideAnimation.setAnimationListener(getAnimationListener());
		initAdController(page, switcher, observer);
	}

	/**
	 * Runs on its own thread so that the join on the loading thread does not block the caller.
	 * Schedules only if nothing has started and there is no live timer.
	 */
	public synchronized void startAds() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					if (mLoadBanners != null)
						mLoadBanners.join();

					if((mScheduler.isShutdown() || mFutureToCancel == null) && !mAdStarted) {
						mAdStarted = true;
						initTimer();
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Chooses the picture variant from orientation and the is_dual flag, and records an impression
	 * on every load, the first one included.
	 */
	protected void loadAd() {
		boolean isLandscape = mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		boolean isTablet = mContext.getResources().getBoolean(R.bool.is_dual);
		IBanner banner = mAds.get(mCurrentAdPosition);
		trackBanner(banner, "Impression");
		banner.loadPicture(mContext, isLandscape, isTablet, fileDownloadListener);
	}

	private void trackBanner(IBanner banner, String eventName) {
		String adLabel = banner.text();
		Analytics analytics = Analytics.getInstance();
		analytics.trackEvent("Advertising/Banners", eventName, adLabel);
	}

	public void showAd(boolean show) {
		if(show) {
			mSwitcher.setVisibility(View.VISIBLE);
			mSwitcher.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.ad_slide_in_top));
		} else {
			mSwitcher.setVisibility(View.GONE);
			mSwitcher.startAnimation(mHideAnimation);
		}
	}

	/**
	 * Page.empty skips loading, so mAds stays empty and a later startAds schedules nothing.
	 */
	public void initAdController(final Page page, ImageSwitcher switcher, AdControllerObserver observer) {
		mSwitcher = switcher;
		mObserver = observer;
		if (pageIsValid(page)) {
			Runnable loadBanners = new Runnable() {
				@Override
				public void run() {
					mAds = getBannersForPage(page);
					Random rand = new Random();
					// With 4 banners the start index is 0 to 3.
					if (mAds.size() > 0)
						mCurrentAdPosition = rand.nextInt(mAds.size());
					// Switcher setup touches views, so it is moved onto the UI thread.
					Util.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							initSwitcher();
						}
					});
				}
			};
			mLoadBanners = new Thread(loadBanners);
			mLoadBanners.start();
		}
	}

	protected Animation.AnimationListener getAnimationListener() {
		return new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mSwitcher.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		};
	}

	private boolean hasBanners() {
		return mAds.size() > 0;
	}

	private boolean pageIsValid(Page page) {
		return page != Page.empty;
	}

	/**
	 * The period is display time plus animation time, 5000 + 1000 = 6000 ms with the defaults. The
	 * zero initial delay makes the first run happen at once, and that run advances first, so the
	 * first banner shown is the one after the random start index.
	 */
	private synchronized void initTimer() {
		if (hasBanners()) {
			mScheduler = Executors.newScheduledThreadPool(1);
			mFutureToCancel = mScheduler.scheduleAtFixedRate(
					mSwitchRunnable,
					0,
					getBannerAdDurationMs() + getBannerAdAnimationDurationMs(),
					TimeUnit.MILLISECONDS
			);
		}
	}

	private void initSwitcher() {
		// A single banner or none gets no slide animations.
		if (mAds.size() < 2) {
			mSwitcher.setInAnimation(null);
			mSwitcher.setOutAnimation(null);
		} else {
			mSwitcher.setInAnimation(inFromRightAnimation(getBannerAdAnimationDurationMs()));
			mSwitcher.setOutAnimation(outToLeftAnimation());
		}
		mSwitcher.setFactory(new ViewSwitcher.ViewFactory() {

			public View makeView() {
				ImageView myView = new ResizableImageView(mContext, null);
				myView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
				return myView;
			}
		});

		// Tracks a click-through for the banner at the current index and opens its link.
		mSwitcher.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IBanner banner = mAds.get(mCurrentAdPosition);
				trackBanner(banner, "Click Through");
				Util.OpenWebSite.with(mContext, banner.url_link()).open();
			}
		});
		mSwitcher.addOnLayoutChangeListener(onLayoutChangeListener);
	}

	/**
	 * Slides in from one full width to the right.
	 */
	private Animation inFromRightAnimation(long durationMillis) {

		Animation inFromRight = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, +1.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		inFromRight.setDuration(durationMillis);
		inFromRight.setInterpolator(new AccelerateDecelerateInterpolator());
		return inFromRight;
	}

	/**
	 * Slides out one full width to the left, using the same duration as the in-animation so the
	 * two run together.
	 */
	private Animation outToLeftAnimation() {
		Animation outtoLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				-1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		outtoLeft.setDuration(getBannerAdAnimationDurationMs());
		outtoLeft.setInterpolator(new AccelerateDecelerateInterpolator());
		return outtoLeft;
	}

	/**
	 * For the events page, when the links table is missing or empty, this falls back to every
	 * banner. Otherwise it joins the banners with link rows whose page equals the enum name and
	 * keeps rows where ad_type matches "banner". Any exception is logged, and the rows collected
	 * up to that point are returned.
	 */
	public ArrayList<IBanner> getBannersForPage(Page page) {
		ArrayList<IBanner> result;
		if(page.equals(Page.events) && (!SqliteDB.tableExists(Database.getDB(mContext), LINKS_TABLE_NAME)
				|| DataObject.isTableEmpty(mContext, LINKS_TABLE_NAME))) {
			result = getBanners(mContext);
		} else {
			result = new ArrayList<IBanner>();
			try {
				String sortString = "serial";
				String languageSortString = "sort_order";
				String query;

				query = "SELECT serial FROM " + TABLE_NAME + " " +
						" JOIN " + LINKS_TABLE_NAME + " ON serial = serial_ref AND page = ? " +
						"WHERE ad_type LIKE ?";
				query += SqliteDB.fieldExists(Database.getDB(mContext), TABLE_NAME, languageSortString) ? " ORDER BY " + languageSortString : " ORDER BY " + sortString;

				Cursor c = Database.getDB(mContext).query(query, new String[]{page.toString(), "banner"});

				if (c != null) {
					while (c.moveToNext()) {
						result.add(new Ad(c.getInt(0)));
					}
					c.close();
				}
			} catch (Throwable e) {
				Log.e(TAG + ".getBannersForPage()", e.toString());
			}
		}
		return result;
	}

	/**
	 * Returns all banner rows without filtering by page, and returns an empty list on error.
	 */
	public static ArrayList<IBanner> getBanners(Context context) {
		ArrayList<IBanner> result = new ArrayList<IBanner>();
		try {
			String sortString = "serial";
			String languageSortString = "sort_order";
			String query;

			query = "SELECT serial FROM " + TABLE_NAME + " " +
					"WHERE ad_type LIKE ?1";
			query += SqliteDB.fieldExists(Database.getDB(context), TABLE_NAME, languageSortString) ? " ORDER BY " + languageSortString : " ORDER BY " + sortString;

			Cursor c = Database.getDB(context).query(query, new String[]{"banner"});

			if (c != null) {
				while (c.moveToNext()) {
					result.add(new Ad(c.getInt(0)));
				}
				c.close();
			}
		} catch (Throwable t) {
			Log.e(TAG + ".getBanners()", t.toString());
		}
		return result;
	}

	/**
	 * The default is 5 seconds, which gives 5000.
	 */
	public static int getBannerAdDurationMs() {
		// getInt returns seconds
		return Settings.getInt("info_banner_ad_duration_secs", 5) * 1000;
	}

	/**
	 * Fractional seconds are truncated to whole milliseconds: 1.25 gives 1250.
	 */
	public static int getBannerAdAnimationDurationMs() {
		// getFloat returns seconds
		return (int) (1000 * Settings.getFloat("CONFIG_whatson_banner_animation_sec", 1));
	}

	/**
	 * Shutting down the scheduler lets a later startAds pass its isShutdown check, and initTimer
	 * then creates a fresh scheduler.
	 */
	public synchronized void stopAds() {
		mAdStarted = false;
		if(mFutureToCancel != null)
			mFutureToCancel.cancel(true);
		mScheduler.shutdownNow();
	}
}
