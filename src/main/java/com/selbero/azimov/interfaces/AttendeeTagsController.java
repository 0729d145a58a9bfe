package com.selbero.azimov.interfaces;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Controller behind a list of attendees shown by tags (AbsTagList_Fragment).
 */
public interface AttendeeTagsController extends LifeCycleObserver {

    ListAdapter getAdapter();

    void createHeaderView(ViewGroup header);

    /**
     * @return the view shown while the list is empty, or null
     */
    View getEmptyView();

    void setScrollState(int scrollState);
}
