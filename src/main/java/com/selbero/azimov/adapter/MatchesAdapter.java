/*
 * Lists Match items for a fragment, recycling row views and handing each one, with the match, the
 * fragment's activity and its Nav, to a new TagViewCreator that fills it.
 */
package com.selbero.azimov.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selbero.azimov.R;
import com.selbero.azimov.interfaces.AzimovFragment;
import com.selbero.azimov.interfaces.Match;
import com.selbero.azimov.pojo.TagViewCreator;

import java.util.List;

/**
 * Rows of the matches list, each bound by a TagViewCreator.
 */
public class MatchesAdapter extends BaseAdapter {

    /**
     * Kept by reference, so a change made by the caller shows only after notifyDataSetChanged.
     */
    private final List<Match> mMatches;
    private final AzimovFragment mFragment;

    public MatchesAdapter(List<Match> matches, AzimovFragment fragment) {
        mMatches = matches;
        mFragment = fragment;
    }

    public void setScrollState(int scrollState) {
    }

    @Override
    public int getCount() {
        return mMatches.size();
    }

    @Override
    public Match getItem(int position) {
        return mMatches.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position as id, so ids do not stay with a match when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflated only when there is no recycled view; a reused view is filled again by a new
        // TagViewCreator on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_match, parent, false);
        }
        new TagViewCreator(convertView, getItem(position), mFragment.getActivity(), mFragment.getNav()).buildView();
        return convertView;
    }
}
