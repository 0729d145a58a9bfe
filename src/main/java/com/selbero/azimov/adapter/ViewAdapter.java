/*
 * Hands back caller-built views, each as its own row, in the order they were added.
 */
package com.selbero.azimov.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * An adapter showing a list of given views (never recycled).
 */
public class ViewAdapter extends BaseAdapter {

    private final ArrayList<View> mViews = new ArrayList<>();

    public ViewAdapter(Context context) {
    }

    public void addLayoutView(View view) {
        mViews.add(view);
        notifyDataSetChanged();
    }

    public void removeAllView() {
        mViews.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public Object getItem(int position) {
        return mViews.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // IGNORE_ITEM_VIEW_TYPE keeps the list from recycling these views, so a view is never
        // passed as convertView for another position.
        return IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public boolean isEnabled(int position) {
        // No row is selectable or clickable as a list item.
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The same View instance is returned on every call, so it must not be added to any other
        // parent.
        return mViews.get(position);
    }
}
