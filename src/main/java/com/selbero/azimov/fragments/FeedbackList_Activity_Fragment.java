package com.selbero.azimov.fragments;

import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.ListView;

import com.selbero.azimov.R;
import com.selbero.azimov.model.Database;
import com.selbero.azimov.model.Event;
import com.selbero.azimov.util.ReplaceInfoUtil;

/**
 * The feedback tab: the events a feedback set is linked to (event_feedback_set), so that their
 * details page shows the form; a tap opens the event's details page.
 */
public class FeedbackList_Activity_Fragment extends AzimovList_F {

    @Override
    protected void initDataset() {
        setEmptyText(getString(R.string.feedback_list_empty));
        setListAdapter(new SimpleCursorAdapter(getActivity(), android.R.layout.simple_list_item_1,
                Database.getDB().query("SELECT DISTINCT e.serial AS _id, e.name, e.time_start FROM event e"
                        + " JOIN event_feedback_set l ON l.event_ref = e.serial ORDER BY e.time_start, e.name", new String[0]),
                new String[]{"name"}, new int[]{android.R.id.text1}, 0));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        ReplaceInfoUtil.post(new Event(id));
    }
}
