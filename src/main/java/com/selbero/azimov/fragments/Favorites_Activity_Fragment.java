/*
 * Shows favorites as a tab strip over a ViewPager, with tabs taken from FavConfig for the Nav's
 * object types. A bottom bar's buttons depend on the current tab's style. Each tab maps to a list
 * fragment chosen by style, then by table, and gets the tab's type filter and max degree as
 * arguments. Bus events for login, logout, successful sync and share-my-schedule changes rebuild
 * the bar or reload the page. An event tab can also be swapped for a GridView that reuses that
 * tab's list adapter, toggled from the bar.
 */
package com.selbero.azimov.fragments;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.squareup.otto.Subscribe;
import com.selbero.azimov.R;
import com.selbero.azimov.Settings;
import com.selbero.azimov.builders.RelativeDateFormatter;
import com.selbero.azimov.enums.FragmentPlacement;
import com.selbero.azimov.model.BarItem;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.Theme;
import com.selbero.azimov.model.json.FavConfig;
import com.selbero.azimov.model.json.TabConfig;
import com.selbero.azimov.model.otto.BusProvider;
import com.selbero.azimov.model.userData.NoteFavorites;
import com.selbero.azimov.pojo.Nav;
import com.selbero.azimov.pojo.info.ReplaceInfo;
import com.selbero.azimov.services.AttendeeApi;
import com.selbero.azimov.services.FavoriteSyncApi;
import com.selbero.azimov.services.ShareMySchedule;
import com.selbero.azimov.util.BottomBarUtil;
import com.selbero.azimov.util.NetworkUtil;
import com.selbero.azimov.util.PagerStripUtil;
import com.selbero.azimov.util.ReplaceInfoUtil;
import com.selbero.azimov.util.Util;
import com.selbero.azimov.util.ViewUtil;
import com.selbero.azimov.view.PagerSlidingTabStrip;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Fragment for the favorites page
 */
public class Favorites_Activity_Fragment extends AzimovFragmentImpl {

    /**
     * Log tag for class instantiation failures in getFavoritesEventsList_F.
     */
    private final static String TAG = Favorites_Activity_Fragment.class.getName();
    private ViewPager mViewPager;
    /**
     * Whether the grid currently replaces the tabs. It decides which toggle button the bar shows
     * and is reset to false by displayFavoritesTabs.
     */
    boolean mIsGridViewDisplayed = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /**
         * Register for bus
         */
        registerForBus();
    }

    @Override
    public FragmentPlacement getFragmentPlacement() {
        return FragmentPlacement.MASTER;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        // Returns before any tabs are set up, leaving mViewPager null and the inflated layout
        // empty; the sync below is also skipped.
        if (FavConfig.getInstance() == null)
            return;

        /**
         * Display favorites tabs
         */
        displayFavoritesTabs();

        /**
         * Sync if logged in
         */
        if (AttendeeApi.getInstance().isLoggedIn(getApplicationContext())) {

            /**
             * Sync favorites
             */
            FavoriteSyncApi.getInstance().syncFavorites(getActivity(), null);
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must provide view_pager, tabs, grid_favorites and lin_bottom_bar, the ids
        // looked up throughout this class.
        return inflater.inflate(R.layout.fragment_tabstrip_pager, container, false);
    }


    /**
     * When the share my schedule status changes
     *
     * @param onShareMyScheduleStatusChanged object
     */
    @Subscribe
    public void onShareMyScheduleStatusChanged(ShareMySchedule.OnShareMyScheduleStatusChanged onShareMyScheduleStatusChanged) {
        ViewPager pager = (ViewPager) getView().findViewById(R.id.view_pager);
        // The handler acts only when the layout contains a view with id view_pager.
        if(pager != null) {

            Nav nav = getNavFromArgs();

            // Reload the fragment without adding to the back stack
            int tab = pager.getCurrentItem();
            // Saving the current page in the Nav lets displayFavoritesTabs reopen the same tab
            // after the reload, since it reads getSelectedTab.
            nav.setSelectedTab(tab);

            ReplaceInfo reload = new ReplaceInfo(nav);
            reload.noBackStack();
            // The bus carries the replace request to whichever subscriber handles ReplaceInfo.
            BusProvider.post(reload);
        }
    }

    /**
     * When the attendee logs in
     *
     * @param onAttendeeLogin object
     */
    @Subscribe
    public void onAttendeeLogin(AttendeeApi.OnAttendeeLogin onAttendeeLogin) {

        // Login state decides whether the logout button appears, so the bar is rebuilt.
        displayBottomBar();
    }

    /**
     * When the attendee logs out
     *
     * @param onAttendeeLogout object
     */
    @Subscribe
    public void onAttendeeLogout(AttendeeApi.OnAttendeeLogout onAttendeeLogout) {

        // Rebuilt so the logout button disappears after logout.
        displayBottomBar();
    }

    /**
     * On fav sync finished
     *
     * @param onSyncFinished object
     */
    @Subscribe
    public void onFavoriteSyncFinished(FavoriteSyncApi.OnFavoriteSyncFinished onSyncFinished) {

        // A failed sync leaves the bar as it was; a successful one rebuilds it so the last-synced
        // line is refreshed.
        if (onSyncFinished.isSuccess())
            displayBottomBar();
    }


    /**
     * Display the bottom bar
     */
    protected void displayBottomBar() {
        // Without a favorites configuration the tabs were never set up, and there is no bar
        if (mViewPager == null)
            return;

        // Bottom bar
        final LinearLayout bottomBar = (LinearLayout) getView().findViewById(R.id.lin_bottom_bar);
        // The bar is cleared and hidden first. Each add method makes it visible only when it
        // actually adds a button, so a tab without buttons shows no empty bar.
        bottomBar.removeAllViews();
        bottomBar.setVisibility(View.GONE);

        BottomBarUtil.styleBottomBar(bottomBar);

        // Buttons follow the tab currently shown. Style "fav" can get grid, sync and logout
        // buttons, "note" can get export, and any other style leaves the bar hidden.
        int currentTabPosition = mViewPager.getCurrentItem();
        TabConfig.FavTab currentFragTab = FavConfig.getInstance().getTabAt(currentTabPosition, getNavFromArgs().objType());
        if (TextUtils.equals(currentFragTab.getStyle(), "fav")) {

            // is grid view enabled
            addBottomBarBtnGridView(bottomBar);

            // Add sync toolbar button
            addBottomBarBtnSync(bottomBar, currentFragTab);

            // Add logout button
            addBottomBarBtnLogout(bottomBar);

        } else if (TextUtils.equals(currentFragTab.getStyle(), "note")) {

            // Export notes
            addBottomBarBtnExportNotes(bottomBar);
        }
    }

    /**
     * Creates and adds bottom bar button for export all notes
     *
     * @param bottomBar
     */
    private void addBottomBarBtnExportNotes(LinearLayout bottomBar) {
        // The global export setting has a fallback of true here, so the button appears unless the
        // setting turns it off.
        if (Settings.getBoolean("CONFIG_enable_export_note_global", true)) {
            bottomBar.setVisibility(View.VISIBLE);

            String text = getString(R.string.export_all_notes);


            // Export all notes
            new BarItem.BarItemBuilder(text, null)
                    .onClickListener(new Runnable() {
                        @Override
                        public void run() {
                            NoteFavorites.exportAllNotes(getActivity());
                        }
                    })
                    .addToBar(bottomBar)
                    .build();
        }
    }

    /**
     * Creates and adds bottom bar button for logout
     *
     * @param bottomBar
     */
    private void addBottomBarBtnLogout(LinearLayout bottomBar) {
        // Logout
        if (FavoriteSyncApi.getInstance().isEnabled()) {
            // Logout needs three things: sync enabled, the bottom-bar logout setting, and a
            // logged-in attendee.
            if (Settings.getBoolean("CONFIG_sync_show_logout_in_bottombar", false) &&
                    AttendeeApi.getInstance().isLoggedIn(getApplicationContext())) {


                bottomBar.setVisibility(View.VISIBLE);

                String text = getString(R.string.logout);

                new BarItem.BarItemBuilder(text, null)
                        .onClickListener(new Runnable() {
                            @Override
                            public void run() {

                                // Check if sync is not currently proceeding
                                if (FavoriteSyncApi.getInstance().mIsSyncing) {
                                    // A logout attempt during a running sync is refused with an
                                    // alert; mIsSyncing is read directly from the sync singleton.
                                    ViewUtil.CroutonBuilder.with(getActivity(), R.string.logout_while_sync).asAlert().show();
                                    return;
                                }

                                AttendeeApi api = AttendeeApi.getInstance();
                                api.logout(getApplicationContext());
                            }
                        })
                        .addToBar(bottomBar)
                        .build();
            }
        }
    }

    /**
     * Creates and adds bottom bar button for sync
     *
     * @param bottomBar
     * @param currentFragTab
     */
    private void addBottomBarBtnSync(LinearLayout bottomBar, TabConfig.FavTab currentFragTab) {
        // Needs sync enabled and the toolbar setting, and then the tab's table must be syncable.
        if (FavoriteSyncApi.getInstance().isEnabled() && Settings.getBoolean("CONFIG_favourites_show_navigation_controller_toolbar", true)) {

            // Get the table
            String table = currentFragTab.getTable();
            if (FavoriteSyncApi.getInstance().isSyncable(table)) {

                bottomBar.setVisibility(View.VISIBLE);
                String syncLabel = getString(R.string.sync);
                // A spannable label lets the optional last-sync line be smaller than the Sync
                // label.
                SpannableStringBuilder text = new SpannableStringBuilder(syncLabel);

                // Get the last sync date of the table
                Date lastSync = FavoriteSyncApi.getInstance().getLastSyncDate(table);
                // Without a recorded sync date for this table, the button shows only the Sync
                // label.
                if (lastSync != null) {

                    // Construct the timespan
                    RelativeDateFormatter formatter = (new RelativeDateFormatter.Builder())
                            .setTimeStampFormat(new SimpleDateFormat("MMMM dd 'at' h:mm a", Locale.getDefault()))
                            .setLimitDateInterval(RelativeDateFormatter.DateInterval.DAYS)
                            .setStartTimeOfSpan(lastSync.getTime()).build();

                    // Set the timestamp
                    String formattedDate = formatter.formatTimeSpan(System.currentTimeMillis());
                    text.append("\n");
                    text.append(getString(R.string.favorites_last_synced, formattedDate));
                    // The span starts after the label and its newline, so only the appended line
                    // is scaled to 75%. E.g. a label of length 4 gives a span starting at 5 and
                    // ending at the text's end.
                    text.setSpan(new RelativeSizeSpan(0.75f), syncLabel.length() + 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                new BarItem.BarItemBuilder(text, null)
                        .onClickListener(new Runnable() {
                            @Override
                            public void run() {

                                /**
                                 * Check if internet connection is available
                                 */
                                if (!NetworkUtil.internetConnectedOrCrouton(getActivity()))
                                    return;

                                AttendeeApi api = AttendeeApi.getInstance();
                                // This runs only after the connectivity check passes. Logged-in
                                // attendees sync immediately; others are sent to login instead.
                                if (api.isLoggedIn(getApplicationContext())) {

                                    FavoriteSyncApi.getInstance().syncFavorites(getActivity(), null);
                                } else {
                                    api.login(getActivity(), null);
                                }
                            }
                        })
                        .addToBar(bottomBar)
                        .build();
            }
        }
    }

    /**
     * Creates and adds bottom bar button for gridview
     *
     * @param bottomBar
     */
    private void addBottomBarBtnGridView(LinearLayout bottomBar) {
        // The grid toggle is off unless its setting enables it, and the button flips between list
        // and grid according to mIsGridViewDisplayed.
        if (Settings.getBoolean("CONFIG_enable_gridview_favorites", false)) {
            bottomBar.setVisibility(View.VISIBLE);
            // Build the Grid View Button in bottom bar
            if (mIsGridViewDisplayed) {

                // mutate() gives this drawable its own state, so changes to it do not affect other
                // drawables loaded from the same resource.
                Drawable drawable = getResources().getDrawable(R.drawable.ic_listview).mutate();

                String text = getString(R.string.listview);
                new BarItem.BarItemBuilder(text, drawable)
                        .onClickListener(new Runnable() {
                            @Override
                            public void run() {
                                // Rebuilding the tabs sets a new adapter, hides the grid, clears
                                // mIsGridViewDisplayed and rebuilds the bar.
                                displayFavoritesTabs();
                            }
                        })
                        .addToBar(bottomBar)
                        .build();

            } else {

                // Grid icon
                Drawable drawable = getResources().getDrawable(R.drawable.ic_gridview).mutate();
                Theme.tintDrawableWithColor(getApplicationContext(), drawable, R.color.bottombar_textColor);

                String text = getString(R.string.gridview);
                new BarItem.BarItemBuilder(text, drawable)
                        .onClickListener(new Runnable() {
                            @Override
                            public void run() {
                                // The grid opens only on tablets or in landscape; on a portrait
                                // phone the tap does nothing.
                                if (Util.isTablet(getApplicationContext())
                                        || getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                    displayGridView();
                                }

                            }
                        })
                        .addToBar(bottomBar)
                        .build();
            }
        }
    }


    /**
     * Pager adapter whose count, titles and pages all come from FavConfig for one object-types
     * string. As a FragmentPagerAdapter, it calls getItem only for pages not already held by the
     * fragment manager.
     */
    public static class FavoritesTabsPagerAdapter extends FragmentPagerAdapter {

        String mObjectTypes;

        public FavoritesTabsPagerAdapter(FragmentManager fm, String objectTypes) {
            super(fm);
            mObjectTypes = objectTypes;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return FavConfig.getInstance().getTabNameAt(position, mObjectTypes);
        }

        @Override
        public int getCount() {
            return FavConfig.getInstance().getNumOfTabs(mObjectTypes);
        }

        @Override
        public Fragment getItem(int pos) {
            Fragment fragment = null;
            TabConfig.FavTab curTab = FavConfig.getInstance().getTabAt(pos, mObjectTypes);
            String tab_table = curTab.getTable();
            // Style is checked before table, so "friend" and "note" tabs win whatever their table.
            // The table then picks the list, ignoring case, and unknown tables fall back to the
            // configured event list.
            if (curTab.getStyle().equals("friend"))
                fragment = new FriendsList_Fragment();
            else if (curTab.getStyle().equals("note"))
                fragment = new Favorites_NotesList_F();
            else if (tab_table.equalsIgnoreCase("event"))
                fragment = getFavoritesEventsList_F();
            else if (tab_table.equalsIgnoreCase("venue"))
                fragment = new Favorites_VenuesList_F();
            else if (tab_table.equalsIgnoreCase("event_type"))
                fragment = new Favorites_IndexesList_F();
            else if (tab_table.equalsIgnoreCase("attendee"))
                fragment = new Favorites_AttendeesList_F();
            else
                fragment = getFavoritesEventsList_F(); // Else, attempt to retrieve an event list


            // Every page gets the tab's type filter under "type" and its max degree under
            // "max_degree", whatever fragment class was chosen.
            Bundle args = new Bundle();

            // Event Filter
            String[] incl = curTab.getTypes();
            args.putStringArray("type", incl);

            // Max degree limit
            int maxDeg = curTab.getMaxDegree();
            args.putInt("max_degree", maxDeg);

            fragment.setArguments(args);

            return fragment;
        }
    }

    /**
     * Get the configured tabs to show
     *
     * @return Tabs
     */
    public static String[] getTabs() {

        // Splits the CONFIG_favorites_tabs setting on commas.
        return Settings.getArray("CONFIG_favorites_tabs", ",");
    }

    /**
     * Display the favorite tabs
     */
    protected void displayFavoritesTabs() {

        // Get nav
        Nav nav = getNavFromArgs();
        // objType selects which FavConfig tab set both the adapter and the bottom bar use.
        String objectTypes = nav.objType();

        // Favorites tab layout
        mViewPager = (ViewPager) getView().findViewById(R.id.view_pager);
        // A new adapter is set on every call, including when switching back from the grid.
        mViewPager.setAdapter(new FavoritesTabsPagerAdapter(getChildFragmentManager(), objectTypes));

        final PagerSlidingTabStrip pagerSlidingTabStrip = (PagerSlidingTabStrip) getView().findViewById(R.id.tabs);
        // Each page change rebuilds the bottom bar for the newly shown tab's style.
        pagerSlidingTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                displayBottomBar();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // The theme integer must equal 1 for all caps; any other value keeps tab titles as
        // configured.
        pagerSlidingTabStrip.setAllCaps(Theme.GetDimension.with(getApplicationContext())
                .res(R.integer.sliding_tab_favs_textUppercase).getDimensionInt() == 1);

        pagerSlidingTabStrip.setViewPager(mViewPager);
        PagerStripUtil.stylePagerSlidingStrip(pagerSlidingTabStrip);

        mIsGridViewDisplayed = false;
        showGridView(false);
        // Posted to the strip's message queue, so the fill runs after this setup has returned.
        pagerSlidingTabStrip.post(new Runnable() {
            @Override
            public void run() {
                PagerStripUtil.fillStripIfShort(pagerSlidingTabStrip);
            }
        });

        // Get selected tab from nav
        int selectedTab = 0;
        int tab = nav.getSelectedTab();
        // Negative Nav tabs fall back to tab 0; any other value goes to setCurrentItem as is.
        if (tab >= 0) {

            selectedTab = tab;
        }
        // The page is selected before the bar is built, so displayBottomBar reads the restored
        // tab.
        mViewPager.setCurrentItem(selectedTab);

        // Adds items for bottom bar
        displayBottomBar();
    }

    /**
     * Display the current tab's favorites in a grid in place of the tabs
     */
    private void displayGridView() {
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>"
        Fragment tab = getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + mViewPager.getCurrentItem());
        // Only an event list tab can switch to the grid; for other tabs, or before the page
        // exists, nothing changes.
        if (!(tab instanceof Favorites_EventsList_F))
            return;

        GridView grid = (GridView) getView().findViewById(R.id.grid_favorites);
        // The grid uses the same adapter as the tab's list fragment, so both show the same rows.
        grid.setAdapter(((Favorites_EventsList_F) tab).mAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a grid cell navigates by posting that row's DataObject through
                // ReplaceInfoUtil.
                ReplaceInfoUtil.post((DataObject) parent.getItemAtPosition(position));
            }
        });
        // The flag is set before displayBottomBar, so the bar offers the list button instead of
        // the grid button.
        mIsGridViewDisplayed = true;
        showGridView(true);
        displayBottomBar();
    }

    /**
     * Grid and tabs are mutually exclusive: the grid is visible exactly when the strip and pager
     * are hidden.
     */
    private void showGridView(boolean show) {
        getView().findViewById(R.id.grid_favorites).setVisibility(ViewUtil.getVisibility(show));
        getView().findViewById(R.id.tabs).setVisibility(ViewUtil.getVisibility(!show));
        mViewPager.setVisibility(ViewUtil.getVisibility(!show));
    }

    /**
     * Get the fragment that displays favorited events
     *
     * @return event list fragment
     */
    public static Fragment getFavoritesEventsList_F() {

        // Get the fragment class defined in settings
        Fragment fragment = null;

        // The class comes from the favorite_eventlist_classname setting, with
        // Favorites_EventsList_F as the fallback. newInstance needs an accessible no-argument
        // constructor.
        Class<?> cls = Util.getClassFromSettings("favorite_eventlist_classname", Favorites_EventsList_F.class);
        // A null class, or any instantiation failure logged below, makes this method return null.
        if (cls != null) {

            try {
                fragment = (Fragment) cls.newInstance();
            } catch (Fragment.InstantiationException e) {
                com.selbero.azimov.util.Log.e(TAG, "getFavoritesEventsList_F", e);
            } catch (IllegalAccessException e) {
                com.selbero.azimov.util.Log.e(TAG, "getFavoritesEventsList_F", e);
            } catch (java.lang.InstantiationException e) {
                com.selbero.azimov.util.Log.e(TAG, "getFavoritesEventsList_F", e);
            }
        }

        return fragment;
    }

}
