/*
 * Leaderboard list screen: it puts a GameHeader_F in the header slot and fills a
 * GameLeaderboardAdapter from GameApi's leaderboard. Tapping a row opens that attendee's details
 * page, and an OnLeaderboardUpdated event from the bus swaps in new leaders.
 */
package com.selbero.azimov.game;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.squareup.otto.Subscribe;
import com.selbero.azimov.R;
import com.selbero.azimov.fragments.AzimovList_F;
import com.selbero.azimov.model.Attendee;

import java.util.ArrayList;

/**
 * Leaderboard screen
 */
public class GameLeaderBoard_F extends AzimovList_F {

    /**
     * Leaderboard Adapter
     */
    private GameLeaderboardAdapter mLeaderboardAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_game_leaderboard, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //init header for current user
        GameHeader_F headerFragment = new GameHeader_F();
        // replace rather than add, so the header slot holds a single GameHeader_F each time the
        // view is created.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.game_header, headerFragment)
                .commit();
    }

    @Override
    protected void initDataset() {
        //Create adapter with all requested leaders
        ArrayList<GameLeader> leaders = GameApi.getInstance().getLeaderboard();
        mLeaderboardAdapter = new GameLeaderboardAdapter(leaders);
        setListAdapter(mLeaderboardAdapter);

        getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Looks up the leader by row position in the adapter's current list, which
                // setLeaders may have replaced since the adapter was created.
                GameLeader gameLeader = mLeaderboardAdapter.getLeaders().get(position);
                Attendee.launchDetailsPageFromAttendeeSerial(GameLeaderBoard_F.this, gameLeader.getAttendeeSerial(), false);
            }
        });
    }

    @Override
    protected boolean registerBusProviderOnResumeOnPause() {
        // Opts in to the base class's bus registration; the @Subscribe handler below depends on
        // it.
        return true;
    }

    @Subscribe
    public void onLeaderboardUpdated(OnLeaderboardUpdated onLeaderboardUpdated) {
        // update the adapter with the new leaders
        mLeaderboardAdapter.setLeaders(onLeaderboardUpdated.getLeaders());
        // Needs initDataset to have created the adapter first; the notify call makes the list
        // redraw with the new leaders.
        mLeaderboardAdapter.notifyDataSetChanged();
    }
}
