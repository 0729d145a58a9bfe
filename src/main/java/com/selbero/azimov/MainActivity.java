/*
 * Hosts the app's screens in one content container plus an optional right drawer container.
 * onCreate registers on the event bus and starts model initialisation, and the database callback
 * then either shows the first tab through showStart or shows a message. Screens change through
 * showTab, which clears the back stack, through bus events carrying a Nav or ReplaceInfo, and
 * through the options menu. The menu entries are rebuilt from the tabs in buildMenuItems and added
 * in onPrepareOptionsMenu with ids one above their list index. mDestroyed stops showStart and
 * showFragment from running after onDestroy.
 */
package com.selbero.azimov;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.selbero.azimov.factories.MenuItemFactory;
import com.selbero.azimov.fragments.AzimovFragmentImpl;
import com.selbero.azimov.interfaces.MenuItemInterface;
import com.selbero.azimov.model.Database;
import com.selbero.azimov.model.Model;
import com.selbero.azimov.model.NavigationItem;
import com.selbero.azimov.model.NavigationTabs;
import com.selbero.azimov.model.otto.BusProvider;
import com.selbero.azimov.otto.ActionBarIndicatorToken;
import com.selbero.azimov.pojo.Nav;
import com.selbero.azimov.pojo.info.ReplaceInfo;
import com.selbero.azimov.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: initialises the model and database, shows the first tab's screen, lists the tabs
 * in the options menu and shows the screen of every Nav / ReplaceInfo posted on the bus.
 */
public class MainActivity extends FragmentActivity implements Database.OnModelInitializeListener {

    private static final String TAG = "MainActivity";

    /**
     * Menu group id shared by every tab entry, so onPrepareOptionsMenu can drop the previous
     * entries with one removeGroup call before adding them again.
     */
    private static final int TABS = 1;

    /**
     * Headers and tab entries in menu order; an entry's index plus one is its menu item id.
     */
    private final ArrayList<MenuItemInterface> mMenuItems = new ArrayList<>();

    /**
     * Set by showStart and showMessage, read through isStarted.
     */
    private boolean mStarted;

    /**
     * Set in onDestroy so that a start or screen change posted before destruction does nothing
     * when it runs afterwards.
     */
    private boolean mDestroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Popping the back stack restores earlier fragments without passing through showFragment,
        // so the drawer container's visibility is recomputed here from what is attached.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                updateRightDrawerVisibility();
            }
        });

        // Registered here and unregistered in onDestroy, so the three @Subscribe methods receive
        // bus events only during the activity's lifetime.
        BusProvider.register(this);

        // The steps run in their numbered order; the last one is given this activity as its
        // Database.OnModelInitializeListener, which later receives databaseAvailableLocally.
        Model.step0_initModel(this);
        Model.step1_initApp(getApplicationContext());
        Model.step2_initDatabaseAndCache(getApplicationContext(), this);
    }

    /**
     * Called on the model's background thread.
     */
    @Override
    public void databaseAvailableLocally(boolean available) {
        // Both branches hop to the UI thread with runOnUiThread, because views and fragment
        // transactions must not be touched from the model's background thread.
        if (available) {
            // queues the model's main thread work; the start below runs after it
            Model.postOpenDatabase(getApplicationContext(), true);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showStart();
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showMessage(getString(R.string.database_unavailable));
                }
            });
        }
    }

    private void showStart() {
        // The runnable may run after onDestroy; in that case nothing is built or shown.
        if (mDestroyed) {
            return;
        }
        NavigationTabs navigationTabs = NavigationTabs.getInstance(this);
        // Built before the empty check so the menu matches the tabs either way; with no tabs the
        // list stays empty.
        buildMenuItems(navigationTabs.getTabs());

        if (navigationTabs.getTabs().isEmpty()) {
            showMessage(getString(R.string.no_tabs));
        } else {
            // Not added to the back stack, so back on the first screen falls through to the
            // default handling, which leaves the activity.
            showFragment(navigationTabs.getFirstFragment(), false);
        }
        mStarted = true;
        // Asks the system to call onPrepareOptionsMenu again so the tab entries appear.
        invalidateOptionsMenu();
    }

    /**
     * A header before each new named section, then the tab's entry.
     */
    private void buildMenuItems(List<NavigationItem> tabs) {
        mMenuItems.clear();
        // Sentinel so the first tab starts a section unless its serial is MIN_VALUE. Example:
        // serials 1, 1, 2 with names "A", "A", "" give a header A, two entries, then a third entry
        // with no header because its section name is empty.
        int section = Integer.MIN_VALUE;
        for (NavigationItem tab : tabs) {
            if (tab.getSectionSerial() != section) {
                section = tab.getSectionSerial();
                if (!TextUtils.isEmpty(tab.getSectionName())) {
                    mMenuItems.add(MenuItemFactory.getHeaderFromTab(tab));
                }
            }
            mMenuItems.add(MenuItemFactory.getMenuItemFromTab(tab));
        }
    }

    /**
     * True once the first screen (or a message) is shown.
     */
    public boolean isStarted() {
        return mStarted;
    }

    /**
     * The entries of the options menu.
     */
    public List<MenuItemInterface> getMenuItems() {
        // A copy, so callers cannot change the list that menu ids index into.
        return new ArrayList<>(mMenuItems);
    }

    /**
     * Shows a tab's screen as the top level screen (the back stack is cleared).
     */
    public void showTab(NavigationItem tab) {
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry at once before the replace,
        // so the tab becomes the bottom screen.
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        showFragment(tab.getFragment(), false);
    }

    @Subscribe
    public void onReplaceInfo(ReplaceInfo info) {
        showNav(info.getNav(), info.isAddToBackStack());
    }

    @Subscribe
    public void onNav(Nav nav) {
        // A plain Nav is always added to the back stack, unlike a ReplaceInfo, which carries its
        // own choice.
        showNav(nav, true);
    }

    @Subscribe
    public void onIndicator(ActionBarIndicatorToken token) {
        // Shows or hides the shared progress view for whichever screen posted the token.
        findViewById(R.id.main_progress).setVisibility(token.isShow() ? View.VISIBLE : View.GONE);
    }

    private void showNav(Nav nav, boolean addToBackStack) {
        if (nav == null) {
            return;
        }
        Fragment fragment = nav.getFragment();
        if (fragment == null) {
            // Logged and dropped instead of replacing the current screen with nothing.
            Log.e(TAG, "no screen for " + nav);
            return;
        }
        showFragment(fragment, addToBackStack);
    }

    private void showFragment(Fragment fragment, boolean addToBackStack) {
        if (fragment == null || mDestroyed) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.main_content, fragment);

        // The incoming screen's drawer, or null when it is not an AzimovFragmentImpl or supplies
        // none.
        Fragment drawer = getRightDrawer(fragment);
        if (drawer != null) {
            ft.replace(R.id.main_right_drawer, drawer);
        } else {
            Fragment old = fm.findFragmentById(R.id.main_right_drawer);
            if (old != null && old.isAdded()) { // an earlier back stack step may have removed it
                ft.remove(old);
            }
        }
        // Visibility is set now, before the commit is carried out, from whether the new screen has
        // a drawer.
        findViewById(R.id.main_right_drawer).setVisibility(drawer != null ? View.VISIBLE : View.GONE);

        if (addToBackStack) {
            ft.addToBackStack(null);
        }
        // commitAllowingStateLoss lets the transaction go through even after the activity state
        // was saved, for example for a bus event arriving in the background; such a change can be
        // lost if the activity is recreated.
        ft.commitAllowingStateLoss();
    }

    private static Fragment getRightDrawer(Fragment fragment) {
        return fragment instanceof AzimovFragmentImpl ? ((AzimovFragmentImpl) fragment).getRightDrawer() : null;
    }

    private void updateRightDrawerVisibility() {
        Fragment drawer = getSupportFragmentManager().findFragmentById(R.id.main_right_drawer);
        boolean hasDrawer = drawer != null && drawer.isAdded();
        findViewById(R.id.main_right_drawer).setVisibility(hasDrawer ? View.VISIBLE : View.GONE);
    }

    private void showMessage(String message) {
        TextView messageView = (TextView) findViewById(R.id.main_message);
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
        mStarted = true;
    }

    /**
     * The tabs are added when the menu is prepared, after the screens' own items (a screen may clear the menu).
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.removeGroup(TABS);
        for (int i = 0; i < mMenuItems.size(); i++) {
            MenuItemInterface item = mMenuItems.get(i);
            // The id is index + 1 and the order is the index, so index 2 gets id 3 and
            // onOptionsItemSelected maps 3 back to 2. Headers are added disabled so they cannot be
            // picked.
            menu.add(TABS, i + 1, i, item.getTitle()).setEnabled(!item.isHeader());
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Ids outside 1..size belong to other menu items and go to the superclass.
        int index = item.getItemId() - 1;
        if (index >= 0 && index < mMenuItems.size()) {
            MenuItemInterface menuItem = mMenuItems.get(index);
            if (!menuItem.isHeader()) {
                menuItem.onClick(this);
            }
            // A header id is consumed without any action.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.main_content);
        // The current screen gets the first chance at back; when it returns true, the default pop
        // or finish is skipped.
        if (current instanceof AzimovFragmentImpl && ((AzimovFragmentImpl) current).onBackPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Set before unregistering so that a runnable posted earlier sees it when it runs.
        mDestroyed = true;
        BusProvider.unregister(this);
        super.onDestroy();
    }
}
