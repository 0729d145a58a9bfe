/*
 * Game screen built on a tabbed pager: it shows a header, a floating add menu and a bottom bar
 * with rules and leaderboard links, and lets a logged-in user submit a code by scanning a barcode
 * or typing it in. Submitted codes go to GameApi as a CODE action, and a successful result reloads
 * the tabs from GameApi and rebuilds the pager. The fragment registers on the bus in onCreate, so
 * scan results, logins and tab updates arrive through its @Subscribe methods. mTabs must be loaded
 * there before the base class asks for the pager adapter.
 */
package com.selbero.azimov.game;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.zxing.Result;
import com.squareup.otto.Subscribe;
import com.selbero.azimov.R;
import com.selbero.azimov.Settings;
import com.selbero.azimov.beacons.BeaconService;
import com.selbero.azimov.fragments.AbsTabsPager_F;
import com.selbero.azimov.fragments.BarcodeScannerDialogFragment;
import com.selbero.azimov.interfaces.OnFinishResultListener;
import com.selbero.azimov.model.BarItem;
import com.selbero.azimov.pojo.Nav;
import com.selbero.azimov.services.AttendeeApi;
import com.selbero.azimov.util.BottomBarUtil;
import com.selbero.azimov.util.NetworkUtil;
import com.selbero.azimov.util.ReplaceInfoUtil;
import com.selbero.azimov.util.ViewUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class Game_Fragment extends AbsTabsPager_F {

    /**
     * Tabs pager adapter
     */
    private GameTabsPagerAdapter mGameTabsPagerAdapter;

    /**
     * Tabs to add to fragment
     */
    private ArrayList<GameTab> mTabs;

    /**
     * Add button
     */
    private FloatingActionsMenu mAddMenuFab;

    /**
     * Barcode dialog
     */
    private BarcodeScannerDialogFragment mScannerDialogFragment;

    /**
     * Create a new Game_Fragment instance
     *
     * @return a new instance of this fragment
     */
    public static Game_Fragment newInstance() {
        // No arguments are set; all state is loaded in onCreate.
        return new Game_Fragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_game, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //init header for current user
        GameHeader_F headerFragment = new GameHeader_F();
        // replace keeps a single header fragment in the slot when the view is recreated.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.game_header, headerFragment)
                .commit();

        // initAdd and initBottomBar both read the login state, and onAttendeeLogin calls them
        // again when it changes.
        initAdd(view);

        initBottomBar(view);

        //check for beacons detection
        if (isLoggedIn() && BeaconService.isFeatureEnabled()) {
            // Fired only for a logged-in user while the beacon feature is enabled; no result
            // callback is passed.
            GameApi.getInstance().triggerAction(GameActionType.ENABLE_BLUETOOTH);
        }

    }


    private void initBottomBar(View view) {
        ViewGroup bottomBar = (ViewGroup) view.findViewById(R.id.lin_bottom_bar);
        // Logged-out users get no bottom bar at all; the config flags are read only when logged
        // in.
        if (!isLoggedIn()) {
            bottomBar.setVisibility(View.GONE);
        } else {
            bottomBar.setVisibility(View.VISIBLE);
            BottomBarUtil.styleBottomBar(bottomBar);

            //add rules button
            if (Settings.getBoolean("CONFIG_actions_enable_rules",true)) {
                // Each button is added only when its config flag is true, and a missing flag
                // counts as true, so both buttons show by default.
                new BarItem.BarItemBuilder(getString(R.string.game_rules), null).onClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ReplaceInfoUtil.post(new Nav("/game_rules"));
                    }
                }).addToBar(bottomBar).build();
            }
            //add leaderboard button
            if (Settings.getBoolean("CONFIG_actions_enable_leaderboard",true)) {
                new BarItem.BarItemBuilder(getString(R.string.game_leaderboard), null).onClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ReplaceInfoUtil.post(new Nav("/leaderboard"));
                    }
                }).addToBar(bottomBar).build();
            }
        }


    }

    private boolean isLoggedIn() {
        return AttendeeApi.getInstance().isLoggedIn(getActivity());
    }

    private void initAdd(View view) {
        final FloatingActionsMenu addMenuFab = (FloatingActionsMenu) view.findViewById(R.id.game_add_menu_btn);
        // The add menu is visible only to a logged-in user.
        addMenuFab.setVisibility(isLoggedIn() ? View.VISIBLE : View.GONE);
        FloatingActionButton addScanFab = (FloatingActionButton) view.findViewById(R.id.game_add_scan_btn);

        addScanFab.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("ConstantConditions")
            @Override
            public void onClick(View v) {
                addMenuFab.collapse();
                String message = getString(R.string.game_add_scan_message);
                // Kept in mScannerDialogFragment so that onScanResult can dismiss it after a
                // barcode result arrives.
                mScannerDialogFragment = BarcodeScannerDialogFragment.newInstance(null, message);
                mScannerDialogFragment.show(getActivity().getSupportFragmentManager(), "dialog");
            }
        });


        FloatingActionButton addManualFab = (FloatingActionButton) view.findViewById(R.id.game_add_manual_btn);
        addManualFab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                addMenuFab.collapse();
                // A new EditText each time the dialog opens; the positive button reads its text at
                // click time.
                final EditText codeET = new EditText(getActivity());
                codeET.setHint(R.string.game_add_manual_hint);
                // A null negative listener means Cancel just closes the dialog and submits
                // nothing.
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.game_add_manual_title)
                        .setView(codeET)
                        .setPositiveButton(R.string.game_add_manual_ok, new DialogInterface.OnClickListener() {

                             public void onClick(DialogInterface dialog, int which) {
                                String code = codeET.getText().toString();
                                addCode(code);
                                dialog.dismiss();
                            }

                        }).setNegativeButton(R.string.cancel, null).create().show();
            }
        });
    }

    // opens the barcode scanner dialog
    @SuppressWarnings("ConstantConditions")
    void showScanner() {
        // Same steps as the scan button in initAdd, reachable from the listener classes in this
        // package.
        String message = getString(R.string.game_add_scan_message);
        mScannerDialogFragment = BarcodeScannerDialogFragment.newInstance(null, message);
        mScannerDialogFragment.show(getActivity().getSupportFragmentManager(), "dialog");
    }

    // asks for a code to be typed in manually
    void showCodeDialog() {
        // Same dialog as the manual button in initAdd; Cancel closes it and nothing is submitted.
        final EditText codeET = new EditText(getActivity());
        codeET.setHint(R.string.game_add_manual_hint);
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.game_add_manual_title)
                .setView(codeET)
                .setPositiveButton(R.string.game_add_manual_ok, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        String code = codeET.getText().toString();
                        addCode(code);
                        dialog.dismiss();
                    }

                }).setNegativeButton(R.string.cancel, null).create().show();
    }

    // lets listeners outside this class rebuild the tabs
    void refreshTabs(View view) {
        // initTabs is inherited from the base class; this package-private wrapper is what
        // Game_FragmentTabsFinishListener calls.
        initTabs(view);
    }

    private void addCode(String code) {
        // The code goes to GameApi under the "code" key; an empty string is sent as it is.
        HashMap<String, Object> data = new HashMap<>();
        data.put("code", code);

        //alert about possible offline mode
        if (!NetworkUtil.isInternetConnected(getApplicationContext())) {
            // Only a warning: the method does not return here, so the action is still triggered
            // while offline. The text comes from the settings key and falls back to the
            // game_add_offline string.
            ViewUtil.displayAlertMsgOnUI(getActivity(), Settings.getString("SEMANTICS_game_action_scanner_offline_alert_message", R.string.game_add_offline));
        }



        GameApi.getInstance().triggerAction(GameActionType.CODE, data,
                new OnFinishResultListener<String>() {
                    public void onFinish(Boolean success, String userMessage) {

                        // Only a true success reloads mTabs and rebuilds the tabs, using the
                        // current view.
                        if (success != null && success) {
                            // get latest user Game tabs
                            mTabs = GameApi.getInstance().getTabs();
                            // initTabs will fetch tabs for the UI
                            initTabs(getView());
                        }

                        // Non-empty text shows as info when success is true, otherwise as an alert
                        // (success false or null). Empty text shows a generic alert only when
                        // success is false; for example, success null with an empty message shows
                        // nothing.
                        if (!TextUtils.isEmpty(userMessage)) {
                            if (success != null && success) {
                                ViewUtil.displayInfoMsgOnUI(getActivity(), userMessage);
                            } else {
                                ViewUtil.displayAlertMsgOnUI(getActivity(), userMessage);
                            }
                        } else if (success != null && !success) {
                            ViewUtil.displayGenericAlertMsgOnUI(getActivity());
                        }
                    }
                });
    }

    @Subscribe
    public void onScanResult(Result result) {
        // The scanned text is submitted before the dialog is closed; the checks skip a dialog that
        // was never opened or is no longer visible.
        addCode(result.getText());
        //get dialog and dismiss it
        if (mScannerDialogFragment != null && mScannerDialogFragment.isVisible()) {
            mScannerDialogFragment.dismiss();
        }
    }

    @Subscribe
    public void onAttendeeLogin(AttendeeApi.OnAttendeeLogin onAttendeeLogin) {
        // The same root view goes to all three init methods, which look up their views inside it.
        View view = getView();

        // Reloads the tabs and re-runs the login-dependent setup, so the add menu and bottom bar
        // match the new login state.
        mTabs = GameApi.getInstance().getTabs();
        initTabs(view);
        initAdd(view);
        initBottomBar(view);
    }

    @Subscribe
    public void onGameTabsUpdated(OnGameTabsUpdated onGameTabsUpdated) {
        ArrayList<GameTab> gameTabs = onGameTabsUpdated.getGameTabs();
        // Needs getNewPagerAdapter to have run, so the adapter exists.
        mGameTabsPagerAdapter.setTabs(gameTabs); //set tabs for adapter
        // The tab strip shows only with two or more tabs: 1 tab gives GONE, 2 tabs give VISIBLE.
        mSlidingTabs.setVisibility(gameTabs.size() > 1 ? View.VISIBLE : View.GONE);
        mSlidingTabs.notifyDataSetChanged();
        mGameTabsPagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers on the bus so the @Subscribe methods below receive scan results, logins and
        // tab updates.
        registerForBus();
        // mTabs is loaded before any view exists, because getNewPagerAdapter hands it to the
        // adapter.
        mTabs = GameApi.getInstance().getTabs();
    }

    @Override
    protected PagerAdapter getNewPagerAdapter() {
        // Kept in a field so that onGameTabsUpdated can change its tabs later.
        mGameTabsPagerAdapter = new GameTabsPagerAdapter(getChildFragmentManager(), mTabs);
        return mGameTabsPagerAdapter;
    }
}
