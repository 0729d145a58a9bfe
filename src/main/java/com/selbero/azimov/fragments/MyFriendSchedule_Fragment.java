/*
 * Lists the events that one friend from the shared schedule has marked as favorites. onCreate
 * looks up mFriend from the nav serial, and both the header and the cursor loader read it, so
 * those must run after onCreate. Each favorite status change reloads the list. The empty view
 * shows only a title that depends on the chosen social network.
 */
package com.selbero.azimov.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.commonsware.cwac.merge.MergeAdapter;
import com.squareup.otto.Subscribe;
import com.selbero.azimov.R;
import com.selbero.azimov.Settings;
import com.selbero.azimov.model.EventsQueryBuilder;
import com.selbero.azimov.pojo.FavoriteStatusChange;
import com.selbero.azimov.services.ShareMySchedule;
import com.selbero.azimov.util.ImageUtil;
import com.selbero.azimov.util.SqlCursorLoader;
import com.selbero.azimov.util.ViewUtil;

/**
 * Favorite events of a friend from the shared schedule.
 */
public class MyFriendSchedule_Fragment extends Favorites_EventsList_F {

	private ShareMySchedule.Friend mFriend;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFriend = ShareMySchedule.getInstance(getApplicationContext()).getFriendById(getNavFromArgs().getSerial());
		// Clears the inherited flag so that this list is not scrolled to the current hour.
		mScrollToCurrentHour = false;
	}


	@Override
	@Subscribe
	public void onStatusChange(FavoriteStatusChange statusChange) {
		// Every favorite change reloads the list.
		refreshListAfterFavoriteChanged();
	}


	@Override
	public void initDataset() {
		super.initDataset();
		initGA();
		// Must come after super.initDataset, which is where mAdapter is set up before reminders
		// are hidden.
		mAdapter.setHideReminders();
	}


	@Override
	protected void initHeader(MergeAdapter mergeAdapter) {
		View headerItem = ViewUtil.makeHeaderItem(getActivity());
		TextView tv = (TextView) headerItem.findViewById(R.id.header_name);
		tv.setText(mFriend.name);
		View subtitle = headerItem.findViewById(R.id.subtitle);
		subtitle.setVisibility(View.GONE);
		ImageView thumb = (ImageView) headerItem.findViewById(R.id.thumb);
		ImageUtil.populateImageView(getActivity(), thumb, mFriend.pictureUrl, ViewUtil.getPlaceholderDrawable(
				getApplicationContext(), ViewUtil.PLACEHOLDER_TYPE.INDEX), true);
		ViewUtil.applyThemingOnHeaderView(getApplicationContext(), headerItem, "", "",
				R.color.my_friend_schedule_header_textColor);
		mergeAdapter.addView(headerItem);
	}


	@Override
	protected SqlCursorLoader getCursorLoader() {
		Integer[] friendFavoriteSerials =
				ShareMySchedule.getInstance(getActivity()).getFriendFavoriteSerials(mFriend.id);
		// Only events whose serial is in the friend's favorites are loaded; with serials {12, 40},
		// only those two events appear, sorted by start time and then by name.
		return EventsQueryBuilder.with(getApplicationContext())
				.withEventSerialsIn(friendFavoriteSerials)
				.withIsWhatson(
						Settings.getBoolean("CONFIG_share_my_schedule_filter_show_whatson", true))
				.withOrderBy("event.time_start, event.name")
				.getSqlCursorLoader();

	}


	@Override
	public String getEmptyTitle() {
		// The resource name is looked up for the chosen social network, so its text differs
		// between networks.
		return  getString(ShareMySchedule.getResourceIdForChosenSocialNetwork(getActivity(), "string", "share_my_sched_no_fav"));
	}


	protected void refresh() {

	}


	@Override
	public String getEmptySubtitle() {
		return null;
	}


	@Override
	public Drawable getEmptyPictureDrawable() {
		// A null drawable makes initEmptyView hide the empty picture.
		return null;
	}
}
