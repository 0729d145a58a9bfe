/*
 * Lists the friends who share their schedule with the logged-in attendee, in a list merged with ad
 * banners. Dataset setup first shows the friends ShareMySchedule already holds, then asks it for a
 * refresh. When the refresh completes, whatever its outcome, the list is rebuilt on the UI thread
 * if the view still exists. mFriends is the one backing list: showFriends refills it and the inner
 * adapter reads it. A login event hides the login button and refreshes again, and a tap on a
 * friend row navigates to that friend's schedule.
 */
package com.selbero.azimov.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.selbero.azimov.R;
import com.selbero.azimov.interfaces.OnFinishListener;
import com.selbero.azimov.pojo.Nav;
import com.selbero.azimov.services.AttendeeApi;
import com.selbero.azimov.services.ShareMySchedule;
import com.selbero.azimov.util.ImageUtil;
import com.selbero.azimov.util.ReplaceInfoUtil;
import com.selbero.azimov.util.Util;
import com.selbero.azimov.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Friends tab: the friends sharing their schedule with the attendee; a tap opens the friend's schedule
 */
public class FriendsList_Fragment extends ListWithAdBanners_F {

    /**
     * Backing list for FriendsAdapter; it is cleared and refilled only by showFriends, which runs
     * on the UI thread.
     */
    private final List<ShareMySchedule.Friend> mFriends = new ArrayList<ShareMySchedule.Friend>();
    private final FriendsAdapter mAdapter = new FriendsAdapter();

    @Override
    protected boolean showLoginButton() {
        // The login button is offered only while no attendee is logged in.
        return !AttendeeApi.getInstance().isLoggedIn(getApplicationContext());
    }

    @Override
    public String getEmptyTitle() {
        // ShareMySchedule resolves the resource id from the chosen social network and the given
        // base name, so the text can differ per network.
        return getString(ShareMySchedule.getResourceIdForChosenSocialNetwork(getApplicationContext(), "string", "share_my_sched_no_friends"));
    }

    @Override
    public String getEmptySubtitle() {
        return null;
    }

    @Override
    protected void initDataset() {
        // Comes first because mMergeAdapter is used right after it.
        super.initDataset();
        mMergeAdapter.addAdapter(mAdapter);
        // Shows what is already held before the refresh, so the list is not blank while loading.
        showFriends();
        loadFriends();
    }

    private void loadFriends() {
        // The success flag is ignored: either way the list is redrawn from whatever
        // ShareMySchedule then holds.
        ShareMySchedule.getInstance(getApplicationContext()).refreshFriends(new OnFinishListener() {
            @Override
            public void onFinish(Boolean success) {
                // showFriends touches views, so the redraw is posted to the UI thread in case the
                // callback arrives on another thread.
                Util.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment's view can be gone by the time the refresh finishes, and
                        // showFriends dereferences getView(), so the redraw is skipped then.
                        if (getView() != null)
                            showFriends();
                    }
                });
            }
        });
    }

    private void showFriends() {
        mFriends.clear();
        // While logged out the list stays empty, so the empty message shows even if friends are
        // cached.
        if (AttendeeApi.getInstance().isLoggedIn(getApplicationContext()))
            mFriends.addAll(ShareMySchedule.getInstance(getApplicationContext()).getFriends());
        mAdapter.notifyDataSetChanged();
        getView().findViewById(R.id.empty_message).setVisibility(mFriends.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Subscribe
    public void onAttendeeLogin(AttendeeApi.OnAttendeeLogin onAttendeeLogin) {
        // After login the button is no longer needed, and friends are fetched for the newly
        // logged-in attendee.
        getView().findViewById(R.id.login_btn).setVisibility(View.GONE);
        loadFriends();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The item is read through the ListView because the merged adapter also holds banner rows;
        // only Friend items navigate.
        Object item = l.getItemAtPosition(position);
        if (item instanceof ShareMySchedule.Friend)
            ReplaceInfoUtil.post(new Nav("/friend_schedule?serial=" + ((ShareMySchedule.Friend) item).id));
    }

    private class FriendsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mFriends.size();
        }

        @Override
        public ShareMySchedule.Friend getItem(int position) {
            return mFriends.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are positions; clicks use the item itself, not this id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = LayoutInflater.from(getActivity()).inflate(R.layout.row_favorite, parent, false);
            ShareMySchedule.Friend friend = getItem(position);
            ((TextView) row.findViewById(R.id.title)).setText(friend.name);
            // The favorite row layout is reused for friends, so its subtitle, reminder and
            // favorite star are hidden and the thumbnail is shown.
            row.findViewById(R.id.subtitle).setVisibility(View.GONE);
            row.findViewById(R.id.txt_reminder).setVisibility(View.GONE);
            row.findViewById(R.id.favorite).setVisibility(View.GONE);
            ImageView thumb = (ImageView) row.findViewById(R.id.thumb);
            thumb.setVisibility(View.VISIBLE);
            // The attendee placeholder drawable is passed along with the friend's picture URL.
            ImageUtil.populateImageView(getActivity(), thumb, friend.pictureUrl,
                    ViewUtil.getPlaceholderDrawable(getApplicationContext(), ViewUtil.PLACEHOLDER_TYPE.ATTENDEE));
            return row;
        }
    }
}
