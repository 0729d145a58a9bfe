/*
 * Makes one GameTabPage_F per held tab. A page gets only its position and reads its tab from
 * GameApi when its activity is created, so it shows what GameApi holds at that moment. Titles and
 * count come from the list given to the adapter, which setTabs replaces. A tapped row opens
 * GameActionDetails_Fragment through a Nav carrying the action id.
 */
package com.selbero.azimov.game;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.selbero.azimov.R;
import com.selbero.azimov.pojo.Nav;
import com.selbero.azimov.util.ReplaceInfoUtil;

import java.util.ArrayList;

/**
 * A page per game tab, each listing its tab's actions.
 */
public class GameTabsPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<GameTab> mTabs;

    public GameTabsPagerAdapter(FragmentManager fm, ArrayList<GameTab> tabs) {
        super(fm);
        mTabs = tabs;
    }

    /**
     * Only swaps the list; the pager sees the change after notifyDataSetChanged.
     */
    public void setTabs(ArrayList<GameTab> tabs) {
        mTabs = tabs;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment page = new GameTabPage_F();
        Bundle args = new Bundle();
        args.putInt(GameTabPage_F.ARG_POSITION, position);
        page.setArguments(args);
        return page;
    }

    @Override
    public int getCount() {
        return mTabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabs.get(position).getTitle();
    }

    @Override
    public int getItemPosition(Object object) {
        // pages are rebuilt when the tabs change
        return POSITION_NONE;
    }

    /**
     * The actions of one tab; a tap opens the action's details.
     */
    public static class GameTabPage_F extends ListFragment {

        /**
         * Key of the tab position in the page's arguments.
         */
        static final String ARG_POSITION = "game_tab_position";

        /**
         * Kept in the same order as the rows, so a row's position indexes its action.
         */
        private final ArrayList<GameAction> mActions = new ArrayList<>();

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            GameTab tab = GameApi.getInstance().getTab(getArguments().getInt(ARG_POSITION));
            ArrayList<String> rows = new ArrayList<>();
            // A position with no held tab leaves the list empty, so the empty text shows.
            if (tab != null) {
                mActions.addAll(tab.getActions());
            }
            for (GameAction action : mActions) {
                String row = action.getLabel() + " - " + getString(R.string.game_points, action.getPoints());
                if (action.isDone()) {
                    row = row + " - " + getString(R.string.game_done);
                }
                rows.add(row);
            }
            setListAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
            setEmptyText(getString(R.string.game_no_actions));
        }

        @Override
        public void onListItemClick(ListView l, View v, int position, long id) {
            GameAction action = mActions.get(position);
            // Action id 7 posts "/GameActionDetails_Fragment?action=7", the param that
            // GameActionDetails_Fragment parses back.
            ReplaceInfoUtil.post(new Nav("/GameActionDetails_Fragment?action=" + action.getId()));
        }
    }
}
