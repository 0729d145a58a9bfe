package com.selbero.azimov.controllers;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.selbero.azimov.Controller;
import com.selbero.azimov.R;
import com.selbero.azimov.Settings;
import com.selbero.azimov.adapter.MatchesAdapter;
import com.selbero.azimov.interfaces.AzimovFragment;
import com.selbero.azimov.interfaces.Match;
import com.selbero.azimov.interfaces.MatchesController;
import com.selbero.azimov.interfaces.OnFinishListener;
import com.selbero.azimov.model.Database;
import com.selbero.azimov.model.Prefs;
import com.selbero.azimov.model.otto.BusProvider;
import com.selbero.azimov.otto.MatchesDownloaded;
import com.selbero.azimov.pojo.MatchImpl;
import com.selbero.azimov.pojo.Nav;
import com.selbero.azimov.services.AttendeeApi;
import com.selbero.azimov.services.MatchesApi;
import com.selbero.azimov.util.Analytics;
import com.selbero.azimov.util.Log;
import com.selbero.azimov.util.NetworkUtil;
import com.selbero.azimov.util.ReplaceInfoUtil;
import com.selbero.azimov.util.Util;
import com.selbero.azimov.util.ViewUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Implementaion of the MatchesController.
 */
public class MatchesControllerImpl implements MatchesController {

    /**
     * The Constant TAG.
     */
    private static final String TAG = MatchesControllerImpl.class.toString();

    /**
     * Deleted matches.
     */
    private static final String PREF_DELETED_MATCHES = "deleted_matches";

    /**
     * List of matches to be displayed.
     */
    final private List<Match> mMatches = new CopyOnWriteArrayList<Match>();

    /**
     * List of matches that are selected.
     */
    private List<Match> mSelectedToDelete = new ArrayList<Match>();

    /**
     * matches adapter.
     */
    private final MatchesAdapter mAdapter;

    /**
     * Activity of the hosting fragment.
     */
    private final Activity mActivity;

    /**
     * Nav of the hosting fragment.
     */
    private final Nav mNav;

    /**
     * Context of this calss.
     */
    private Context mContext = Controller.getContext();

    /**
     * Handle the onClick event of the edit tags button.
     */
    private View.OnClickListener editTagsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Analytics.getInstance().trackEvent(mNav, "Edit Tags Opened", null);
            Nav nav = new Nav("/tags_selection");
            // The attendee id is turned into a string to use as the serial of the tag selection
            // screen.
            nav.setSerial("" + AttendeeApi.getInstance().getCurrentAttendeeId(Controller.getContext()));
            ReplaceInfoUtil.post(nav);
        }
    };

    /**
     * Matches api used to query the server
     */
    private MatchesApi mMatchesApi = new MatchesApi();

    /**
     * Main view to which the empty view is added.
     */
    private View mEmptyView;

    /**
     * Header view of the list.
     */
    private View mHeaderView;

    /**
     * Empty view loading header. is shown while loading.
     */
    private View mEmptyViewLoading;

    /**
     * Empty view loaded. Is shown in case of success or no permission cases
     */
    private View mEmptyViewLoaded;

    /**
     * Handle the onClick event on the no login button.
     */
    private View.OnClickListener mNotLoggedInClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A failed or cancelled login hides the loading again. Any refresh afterwards comes only
            // from the bus subscribers, which receive events only between onResume and onPause.
            showLoading(true);
            // The cast requires the hosting activity to be a FragmentActivity.
            AttendeeApi.getInstance()
                    .login((FragmentActivity) mActivity,
                    new AttendeeApi.OnAttendeeActivatedListener() {
                @Override
                public void onAttendeeActivated(boolean profileJustCreated) {
                    // no op
                }

                @Override
                public void onFail() {
                    showLoading(false);
                }

                @Override
                public void onCancel() {
                    showLoading(false);
                }
            });
        }
    };

    /**
     * Handle the onClick event when the user has not linked his badge.
     */
    private View.OnClickListener mNoBadgeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AttendeeApi.getInstance().activateBadge(mActivity, new OnFinishListener() {
                @Override
                public void onFinish(Boolean success) {
                    // A null result from activateBadge is treated as failure. On success the data
                    // is repopulated on the UI thread.
                    if (mAdapter != null && success != null && success) {
                        Util.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                populateData();
                            }
                        });
                    }
                }
            });
        }
    };

    /**
     * Constructor
     * 
     * @param fragment The fragment from which to retrieve informations about.
     */
    public MatchesControllerImpl(AzimovFragment fragment) {
        // The fragment must already be attached, since its activity is kept for login, badge
        // activation and the state checks.
        mActivity = fragment.getActivity();
        mNav = fragment.getNav();
        mAdapter = new MatchesAdapter(mMatches, fragment);
    }

    /** Without a fragment: only parses and stores matches (MatchesSaveTask). */
    public MatchesControllerImpl() {
        mActivity = null;
        mNav = null;
        mAdapter = null;
    }

    /**
     * On match data download finished.
     * 
     * @param download The object which contains the json.
     */
    @Subscribe
    public void onMatchesDownload(final MatchesDownloaded download) {
        // On failure the current list is kept and only the connectivity check runs.
        if (download.success) {
            // The list and views are changed only on the UI thread, because the adapter is
            // notified right after.
            Util.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    createMatchesFromJSON(download.json);
                    mAdapter.notifyDataSetChanged();
                }
            });
        } else {
            NetworkUtil.internetConnectedOrCrouton(mActivity);
        }
        // Loading is hidden after every download, successful or not.
        Util.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showLoading(false);
            }
        });
    }

    /**
     * On attendee db ready.
     * 
     * @param onAttendeeDbReady the on attendee db ready
     */
    @Subscribe
    public void onAttendeeDbReady(AttendeeApi.OnAttendeeDbReady onAttendeeDbReady) {
        // Both a ready attendee DB and a login trigger a full repopulate.
        populateData();
    }

    /**
     * On attendee login.
     * 
     * @param onAttendeeLogin the on attendee login
     */
    @Subscribe
    public void onAttendeeLogin(AttendeeApi.OnAttendeeLogin onAttendeeLogin) {
        populateData();
    }

    /**
     * Populate the data.
     */
    @Override
    public void populateData() {
        // This requires createHeaderView and getEmptyView to have run already, otherwise
        // mHeaderView or mEmptyView is null. The cached matches are shown first, then a fresh
        // request is sent.
        if (AttendeeApi.getInstance().isDBPresent(Controller.getContext())) {
            createMatchesFromCache();
            sendRequest();
            mHeaderView.setVisibility(View.VISIBLE);
            mAdapter.notifyDataSetChanged();
        } else {
            // no attendee DB present
            mHeaderView.setVisibility(View.GONE);
        }
        initLoadedEmptyView();
        mEmptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Create the matches collection from cache.
     */
    private void createMatchesFromCache() {
        JSONArray json = mMatchesApi.getMatchesFromCache();
        // An empty cache keeps the loading state until a download arrives.
        if (json.length() == 0) {
            showLoading(true);
        } else {
            createMatchesFromJSON(json);
        }
    }

    /**
     * Show or Hide the view that displays the loading ui.
     * 
     * @param show if true will will show, otherwise hide.
     */
    private void showLoading(boolean show) {
        mEmptyViewLoading.setVisibility(ViewUtil.getVisibility(show));
        mEmptyViewLoaded.setVisibility(ViewUtil.getVisibility(!show));
    }

    /**
     * Create the matches collection from json.
     * 
     * @param data The json
     */
    public void createMatchesFromJSON(JSONArray data) {
        // The list is cleared first, so each cache load or download replaces the matches instead
        // of appending to them.
        mMatches.clear();

        Set<String> deleted = getDeletedMatches();

        for (int i = 0; i < data.length(); i++) {
            try {
                Match match = new MatchImpl(data.getJSONObject(i));
                // Entries with serial "-1" and entries whose serial was deleted earlier are never
                // shown.
                if (!match.getAttendeeSerial().equals("-1") && !deleted.contains(match.getAttendeeSerial())) {
                    mMatches.add(match);
                }
            } catch (JSONException e) {
                // A malformed entry is logged and skipped, and the rest of the array still loads.
                Log.e(TAG, "invalid json", e);
            }
        }

        mMatches.removeAll(getDeletedMatches());
    }

    @Override
    public void saveMatchesLocally() {
        for (Match match : mMatches) {
            for (String tag : match.getSerials()) {
                Database.getDB().execSQL("INSERT OR IGNORE INTO attendee_tag (attendee_ref, tag_ref) VALUES (?, ?)",
                        match.getAttendeeSerial(), tag);
            }
        }
    }

    /**
     * Get the adapter
     * 
     * @return The adapter
     */
    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Create the list header
     * 
     * @param header The header
     */
    @Override
    public void createHeaderView(ViewGroup header) {
        int pixels = Util.dpToPixel(10);
        // With attachToRoot true, inflate returns the root, so mHeaderView is the passed header
        // group itself and the padding applies to it. For the same reason the edit button is
        // looked up through header.
        mHeaderView = LayoutInflater.from(mContext).inflate(R.layout.header_matches, header, true);
        mHeaderView.setPadding(pixels, pixels, pixels, pixels);
        View btnEdit = header.findViewById(R.id.btn_edit);
        btnEdit.setOnClickListener(editTagsOnClick);
    }

    /**
     * Get the empty view
     * 
     * @return The empty view
     */
    @Override
    public View getEmptyView() {
        // Each call inflates a new view and replaces the loading and loaded references.
        mEmptyView = createEmptyView();
        mEmptyView.setVisibility(View.GONE);
        return mEmptyView;
    }

    /**
     * Pass the scroll state on to the adapter.
     */
    @Override
    public void setScrollState(int scrollState) {
        mAdapter.setScrollState(scrollState);
    }

    /**
     * Initialize an empty view for the in case of unsuccessful match
     * retrieval.
     *
     * @return the view
     */
    protected View createEmptyView() {
        LayoutInflater inflater = LayoutInflater.from(Controller.getContext());
        // With a null parent, the layout parameters declared on the layout's root are not applied.
        View view = inflater.inflate(R.layout.empty_matches, null);
        mEmptyViewLoading = view.findViewById(R.id.pb_loading);
        mEmptyViewLoaded = view.findViewById(R.id.layout_no_permission);
        initLoadedEmptyView();
        return view;
    }

    /**
     * Initialize the empty view that contains all the views used in the
     * loaded state.
     */
    private void initLoadedEmptyView() {

        // replace all the text and action
        Button btnLogin = (Button) mEmptyViewLoaded.findViewById(R.id.login_btn);
        TextView txtDescription = (TextView) mEmptyViewLoaded.findViewById(R.id.txt_description);
        ImageView imgIcon = (ImageView) mEmptyViewLoaded.findViewById(R.id.img_icon);
        // The checks run in order: login, then badge, then attendee DB. Each state rewires the
        // same button to its own action. When the user is logged in but the DB is not there yet,
        // the loading state is shown.
        if (!AttendeeApi.getInstance().isLoggedIn(mActivity)) {
            showLoading(false);
            btnLogin.setOnClickListener(mNotLoggedInClickListener);

            // set text
            txtDescription.setText(Settings.getString("SEMANTICS_tag_login_title", R.string.no_login_attendee_msg));
        } else if (AttendeeApi.getInstance().needsBadgeActivation(mActivity)) {
            showLoading(false);
            btnLogin.setOnClickListener(mNoBadgeClickListener);

            btnLogin.setText(R.string.btn_link_badge);

            // set text
            txtDescription.setText(Settings.getString("SEMANTICS_tag_badge_title", R.string.error_matches_no_badge));
        } else if (AttendeeApi.getInstance().isDBPresent(mActivity.getApplicationContext())) {
            // show, unless the loading state is on
            mEmptyViewLoaded.setVisibility(ViewUtil.getVisibility(mEmptyViewLoading.getVisibility() != View.VISIBLE));

            imgIcon.setImageResource(R.drawable.networking_tags);

            btnLogin.setOnClickListener(editTagsOnClick);

            btnLogin.setText(R.string.ADD_TAGS);

            // set text
            txtDescription.setText(Settings.getString("SEMANTICS_description_matches", R.string.description_matches));
        } else {
            // logged in but the attendee DB is not there yet
            showLoading(true);
        }
    }

    /**
     * Create
     * 
     * @param savedState the saved state
     */
    @Override
    public void onCreate(Bundle savedState) {
        // no op
    }

    /**
     * Restore state
     * 
     * @param savedState the bundle
     */
    @Override
    public void onRestore(Bundle savedState) {
        // no op
    }

    /**
     * Save state
     * 
     * @param stateToSave the state to save
     */
    @Override
    public void onSave(Bundle stateToSave) {
        // no op
    }

    /**
     * Stop
     */
    @Override
    public void onStop() {
        // no op
    }

    /**
     * Start
     */
    @Override
    public void onStart() {
        // no op
    }

    /**
     * Restart
     */
    @Override
    public void onRestart() {
        // no op
    }

    /**
     * Resume
     */
    @Override
    public void onResume() {
        // Bus events are delivered only while the controller is resumed. Events posted while
        // paused are not received here.
        BusProvider.register(this);
    }

    /**
     * Pause
     */
    @Override
    public void onPause() {
        BusProvider.unregister(this);
    }

    /**
     * Destroy
     */
    @Override
    public void onDestroy() {
        // no op
    }

    /**
     * Back press
     * 
     * @return True if the event was handled, false otherwise
     */
    @Override
    public boolean onBackPress() {
        return false;
    }

    /**
     * Send a request to populate the match cache
     */
    private void sendRequest() {
        // This only starts the request. The list is refreshed in onMatchesDownload.
        mMatchesApi.getMatches();
    }

    /************************************
     * DELETING MATCHES LOGIC
     ************************************/

    /**
     * Sets the update selected.
     *
     * @param position the position
     * @param checked the checked
     */
    @Override
    public void setUpdateSelected(int position, boolean checked) {
        // position indexes mMatches directly and must be below its current size. Selection holds
        // Match objects, so remove relies on Match equality.
        Match match = mMatches.get(position);
        if (checked) {
            mSelectedToDelete.add(match);
        } else {
            mSelectedToDelete.remove(match);
        }
    }

    /**
     * Gets the selected count.
     * 
     * @return the selected count
     */
    public int getSelectedCount() {
        return mSelectedToDelete.size();
    }

    /**
     * Clear matches.
     */
    @Override
    public void clearMatches() {
        mSelectedToDelete.clear();
    }

    /**
     * Delete the selected matches.
     */
    public void deleteMatches() {
        // A copy: ending the action mode clears the selection while this runs.
        final List<Match> selected = new ArrayList<Match>(mSelectedToDelete);
        new Thread(new Runnable() {
            @Override
            public void run() {

                // The set returned by getStringSet must not be modified in place, so it is copied
                // before new serials are added. The copy also lets putStringSet see a new set to
                // store.
                Set<String> deletedMatches = new HashSet<String>(getDeletedMatches());
                for (Match match : selected) {
                    deletedMatches.add(match.getAttendeeSerial());
                }
                // Deletions are stored as attendee serials in shared preferences, so they outlast
                // cache reloads and restarts. createMatchesFromJSON filters them out on every
                // rebuild. commit() writes synchronously, which is acceptable here because this
                // runs off the UI thread.
                Prefs.getInstance().getSharedPrefs().edit()
                        .putStringSet(PREF_DELETED_MATCHES, deletedMatches)
                        .commit();

                Util.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The list shrinks on the UI thread, right before the adapter is told
                        mMatches.removeAll(selected);
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    /**
     * Gets the deleted matches set.
     * 
     * @return the deleted matches
     */
    private Set<String> getDeletedMatches() {
        return Prefs.getInstance().getSharedPrefs().getStringSet(PREF_DELETED_MATCHES, new HashSet<String>());
    }
}
