/*
 * Builds its views in code, then fills them from the GameAction whose id the Nav's action param
 * names, looked up among the tabs GameApi holds. When that action isn't held yet, onViewCreated
 * asks GameApi for fresh tabs, and the OnGameTabsUpdated that follows runs bindAction again, which
 * then finds it. bindAction ends by invalidating the options menu, so the share item, built only
 * once an action is held, appears after binding. addCode wraps a typed code into a CODE action
 * that GameApi sends to the server.
 */
package com.selbero.azimov.game;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.selbero.azimov.R;
import com.selbero.azimov.fragments.AzimovFragmentImpl;
import com.selbero.azimov.pojo.Nav;
import com.selbero.azimov.services.AttendeeApi;
import com.selbero.azimov.util.ImageUtil;
import com.selbero.azimov.util.Util;
import com.selbero.azimov.util.ViewUtil;
import com.selbero.azimov.view.AzimovShareActionProvider;

import java.util.HashMap;

/**
 * Details of a game action (Nav "/GameActionDetails_Fragment?action=N"): picture, label, points,
 * description, the enter-code button, the leaderboard button and sharing.
 */
public class GameActionDetails_Fragment extends AzimovFragmentImpl {

    /**
     * Null until bindAction finds the action; both the share item and the code button depend on
     * it.
     */
    private GameAction mAction;
    private ImageView mPictureIV;
    private TextView mLabelTV;
    private TextView mPointsTV;
    private TextView mDescriptionTV;
    private Button mCodeBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(getActivity());
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = Util.dpToPixel(10);
        layout.setPadding(padding, padding, padding, padding);
        scroll.addView(layout);

        mPictureIV = new ImageView(getActivity());
        mLabelTV = new TextView(getActivity());
        mLabelTV.setTextSize(20);
        mPointsTV = new TextView(getActivity());
        mDescriptionTV = new TextView(getActivity());
        mCodeBtn = new Button(getActivity());
        mCodeBtn.setText(R.string.game_enter_code);
        // The click listeners receive this fragment, so they can reach its package-private methods
        // such as showCodeDialog and addCode.
        mCodeBtn.setOnClickListener(new GameActionDetails_FragmentActionClickListener(this));
        Button leaderboardBtn = new Button(getActivity());
        leaderboardBtn.setText(R.string.game_leaderboard);
        leaderboardBtn.setOnClickListener(new GameActionDetails_FragmentLeaderboardClickListener(this));

        // Only the picture gets a fixed 96dp square; the other views take LinearLayout's default
        // params.
        layout.addView(mPictureIV, new LinearLayout.LayoutParams(Util.dpToPixel(96), Util.dpToPixel(96)));
        layout.addView(mLabelTV);
        layout.addView(mPointsTV);
        layout.addView(mDescriptionTV);
        layout.addView(mCodeBtn);
        layout.addView(leaderboardBtn);
        return scroll;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views exist by now, so bindAction can fill them; it returns early and leaves them
        // blank when the action isn't held.
        bindAction();
        if (mAction == null) {
            // not held yet: the fresh tabs bring it
            GameApi.getInstance().getTabs();
        }
    }

    private void bindAction() {
        Nav nav = getNavFromArgs();
        String id = nav == null ? null : nav.getParam("action");
        // The action param must be a decimal integer, as GameTabPage_F writes it, since
        // Integer.parseInt throws on anything else; a missing Nav or param gives null, the same as
        // an unknown id.
        mAction = id == null ? null : GameApi.getInstance().getAction(Integer.parseInt(id));
        if (mAction == null) {
            return;
        }
        mLabelTV.setText(mAction.getLabel());
        String points = getString(R.string.game_points, mAction.getPoints());
        // For a done action, the line reads the game_points text, then " - ", then the game_done
        // text; otherwise only the points text.
        mPointsTV.setText(mAction.isDone() ? points + " - " + getString(R.string.game_done) : points);
        mDescriptionTV.setText(mAction.getDescription());
        ImageUtil.populateImageView(getActivity(), mPictureIV, mAction.getPictureUrl(),
                ViewUtil.getPlaceholderDrawable(getApplicationContext(), ViewUtil.PLACEHOLDER_TYPE.INDEX), true);
        // The code button shows only for a CODE action that isn't done yet, and only while an
        // attendee is logged in; every other case hides it.
        boolean canEnterCode = GameActionType.CODE.name().equals(mAction.getType()) && !mAction.isDone()
                && AttendeeApi.getInstance().isLoggedIn(getActivity());
        mCodeBtn.setVisibility(ViewUtil.getVisibility(canEnterCode));
        // Rebuilds the options menu, so onCreateOptionsMenu runs again, now with mAction set.
        getActivity().supportInvalidateOptionsMenu();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Before bindAction holds an action, no share item is added; the invalidate at the end of
        // bindAction brings it.
        if (mAction != null) {
            String message = getString(R.string.game_share_message, mAction.getLabel());
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, message);

            AzimovShareActionProvider provider = new AzimovShareActionProvider(getActivity());
            provider.setShareIntent(shareIntent);
            // The share target listener gets the action and the same message text that the intent
            // carries.
            provider.setOnShareTargetSelectedListener(
                    new GameActionDetails_FragmentShareTargetListener(this, mAction, message));
            MenuItem item = menu.add(R.string.game_share);
            item.setActionProvider(provider);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    /** Asks for a code; its OK sends it. */
    void showCodeDialog() {
        // The EditText is handed to the OK listener so the code can be read when OK is pressed;
        // Cancel only dismisses.
        EditText codeET = new EditText(getActivity());
        codeET.setHint(R.string.game_add_manual_hint);
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.game_add_manual_title)
                .setView(codeET)
                .setPositiveButton(R.string.game_add_manual_ok,
                        new GameActionDetails_FragmentCodeDialogClickListener(this, codeET))
                .setNegativeButton(R.string.cancel, null).create().show();
    }

    /** Sends a code to the game server. */
    void addCode(String code) {
        // This map becomes the action's data, so the request body reads
        // {"type":"CODE","data":{"code":...}}.
        HashMap<String, Object> data = new HashMap<>();
        data.put("code", code);
        // Because a listener is passed, triggerAction refetches only the leaderboard on success,
        // not the tabs, and the listener gets the result on the UI thread.
        GameApi.getInstance().triggerAction(GameActionType.CODE, data,
                new GameActionDetails_FragmentCodeFinishListener(this));
    }

    /**
     * Each fresh set of tabs rebinds, so the points, the done state and the code button follow the
     * server.
     */
    @Subscribe
    public void onGameTabsUpdated(OnGameTabsUpdated onGameTabsUpdated) {
        bindAction();
    }
}
