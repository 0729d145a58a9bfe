/*
 * Binds GameLeader rows to the row_game_leader layout, reusing recycled row views and resolving
 * each attendee's name from its serial.
 */
package com.selbero.azimov.game;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selbero.azimov.R;
import com.selbero.azimov.model.Attendee;

import java.util.ArrayList;

/**
 * Rows of the leaderboard: rank, attendee name and points.
 */
public class GameLeaderboardAdapter extends BaseAdapter {

    /**
     * Used as given, not copied; setLeaders only swaps the reference, and the list redraws after
     * notifyDataSetChanged.
     */
    private ArrayList<GameLeader> mLeaders;

    public GameLeaderboardAdapter(ArrayList<GameLeader> leaders) {
        mLeaders = leaders;
    }

    public ArrayList<GameLeader> getLeaders() {
        return mLeaders;
    }

    public void setLeaders(ArrayList<GameLeader> leaders) {
        mLeaders = leaders;
    }

    @Override
    public int getCount() {
        // The count follows the held list, so an empty leaderboard gives no rows.
        return mLeaders.size();
    }

    @Override
    public GameLeader getItem(int position) {
        return mLeaders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The attendee serial doubles as the row id.
        return mLeaders.get(position).getAttendeeSerial();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        // A recycled row is reused as it is; only a missing one is inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_game_leader, parent, false);
        }
        GameLeader leader = getItem(position);
        String name = new Attendee(leader.getAttendeeSerial()).title();
        // With no title, the row shows the serial instead, so attendee 17 shows as "#17".
        if (name == null) {
            name = "#" + leader.getAttendeeSerial();
        }
        ((TextView) convertView.findViewById(R.id.game_leader_rank)).setText(String.valueOf(leader.getRank()));
        ((TextView) convertView.findViewById(R.id.game_leader_name)).setText(name);
        ((TextView) convertView.findViewById(R.id.game_leader_points))
                .setText(context.getString(R.string.game_points, leader.getPoints()));
        return convertView;
    }
}
