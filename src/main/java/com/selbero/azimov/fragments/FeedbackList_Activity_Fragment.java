package com.selbero.azimov.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.selbero.azimov.R;
import com.selbero.azimov.model.Database;
import com.selbero.azimov.pojo.Nav;
import com.selbero.azimov.util.ReplaceInfoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The feedback tab: the events a feedback set is linked to (event_feedback_set), so that their
 * details page shows the form; a tap opens the event's details page.
 */
public class FeedbackList_Activity_Fragment extends AzimovList_F {

    private final List<Long> mSerials = new ArrayList<Long>();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        List<String> names = new ArrayList<String>();
        mSerials.clear();
        Cursor c = Database.getDB().query("SELECT DISTINCT e.serial, e.name, e.time_start FROM event e"
                + " JOIN event_feedback_set l ON l.event_ref = e.serial ORDER BY e.time_start, e.name", new String[0]);
        while (c.moveToNext()) {
            mSerials.add(c.getLong(0));
            names.add(c.getString(1));
        }
        c.close();
        setEmptyText(getString(R.string.feedback_list_empty));
        setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        ReplaceInfoUtil.post(new Nav("/event?serial=" + mSerials.get(position)));
    }
}
