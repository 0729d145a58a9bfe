/*
 * Shows every tag in a multiple-choice list, checked where the attendee holds it, and keeps that
 * choice in sync locally and on the server. The attendee serial comes from the nav or, failing
 * that, from the current attendee. mTagSerials holds tag serials in list order, so a position maps
 * to a tag. Each tap rewrites that tag's attendee_tag row, then posts the full set of checked tag
 * serials.
 */
package com.selbero.azimov.fragments;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.selbero.azimov.Controller;
import com.selbero.azimov.message.EbApiEndpoint;
import com.selbero.azimov.model.Database;
import com.selbero.azimov.services.AttendeeApi;
import com.selbero.azimov.services.EbApiRequest;
import com.selbero.azimov.util.SqliteDB;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Tag selection (Nav "/tags_selection?serial=attendee"): every tag, the attendee's own checked.
 * A change is stored in attendee_tag and sent to the server, so the matches follow.
 */
public class TagsSelection_Fragment extends AzimovList_F {

    /**
     * Parallel to the list rows: index i is the serial of the tag at position i.
     */
    private final List<String> mTagSerials = new ArrayList<String>();
    private String mAttendeeSerial;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mAttendeeSerial = getNavFromArgs() == null ? null : getNavFromArgs().getSerial();
        if (mAttendeeSerial == null) {
            // With no nav serial, falls back to the current attendee's id as a string.
            mAttendeeSerial = "" + AttendeeApi.getInstance().getCurrentAttendeeId(Controller.getContext());
        }

        List<String> names = new ArrayList<String>();
        List<Boolean> checked = new ArrayList<Boolean>();
        mTagSerials.clear();
        // EXISTS gives 1 when an attendee_tag row links this tag to the attendee and 0 otherwise,
        // so the third column is the initial check state.
        Cursor cursor = Database.getDB().query(
                "SELECT t.serial, t.name, EXISTS (SELECT 1 FROM attendee_tag a WHERE a.tag_ref = t.serial AND a.attendee_ref = ?)"
                        + " FROM tag t ORDER BY t.name", new String[]{mAttendeeSerial});
        try {
            while (cursor.moveToNext()) {
                mTagSerials.add(cursor.getString(0));
                names.add(cursor.getString(1));
                checked.add(cursor.getInt(2) == 1);
            }
        } finally {
            cursor.close();
        }

        setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_multiple_choice, names));
        ListView list = getListView();
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        for (int i = 0; i < checked.size(); i++) {
            list.setItemChecked(i, checked.get(i));
        }
    }

    @Override
    public void onListItemClick(ListView list, View view, int position, long id) {
        SqliteDB db = Database.getDB();
        String tag = mTagSerials.get(position);
        // Deleting first and inserting only if checked leaves the row present exactly when the
        // item is checked, and never adds a duplicate.
        db.delete("attendee_tag", "attendee_ref = ? AND tag_ref = ?", new String[]{mAttendeeSerial, tag});
        if (list.isItemChecked(position)) {
            ContentValues values = new ContentValues();
            values.put("attendee_ref", mAttendeeSerial);
            values.put("tag_ref", tag);
            db.insert("attendee_tag", values);
        }
        // Sends every checked tag, not only the changed one, so the server receives the whole
        // selection.
        sendTags(list);
    }

    private void sendTags(ListView list) {
        JSONArray tags = new JSONArray();
        for (int i = 0; i < mTagSerials.size(); i++) {
            if (list.isItemChecked(i)) {
                // Serials are sent as numbers; a non-numeric serial throws NumberFormatException.
                tags.put(Long.parseLong(mTagSerials.get(i)));
            }
        }
        JSONObject body = new JSONObject();
        try {
            body.put("tags", tags);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EbApiRequest.with(Controller.getContext(), EbApiEndpoint.attendee_tags)
                .asPost()
                .withJson(body)
                .startRequest();
    }
}
