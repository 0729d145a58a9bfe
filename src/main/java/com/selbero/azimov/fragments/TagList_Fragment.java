/*
 * Lists the attendees linked to one tag. The controller is built from the nav's serial, and after
 * the activity is created a tap on a match opens the attendee with that row's id.
 */
package com.selbero.azimov.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.selbero.azimov.controllers.TagListController;
import com.selbero.azimov.interfaces.AttendeeTagsController;
import com.selbero.azimov.model.Attendee;
import com.selbero.azimov.pojo.TagImpl;
import com.selbero.azimov.util.ReplaceInfoUtil;

/**
 * The attendees linked to a tag (Nav "/tag?serial=N"), the tag in the header; a tap opens the
 * attendee.
 */
public class TagList_Fragment extends AbsTagList_Fragment {

    @Override
    protected AttendeeTagsController createController() {
        // Expects nav arguments that carry the tag's serial.
        return new TagListController(getLoaderManager(), new TagImpl(getNavFromArgs().getSerial()), this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceData) {
        super.onActivityCreated(savedInstanceData);
        // The matches list may not exist yet; in that case no click listener is set.
        if (mListViewMatches != null) {
            mListViewMatches.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ReplaceInfoUtil.post(new Attendee(id));
                }
            });
        }
    }
}
