/*
 * Lists the attendees linked to one tag through two chained cursor loads. The constructor starts a
 * links query for the tag. When that query finishes, the first column of every row is joined into
 * one comma-separated string, which becomes the argument of a second, attendee query. The attendee
 * cursor is swapped into the AttendeeAdapter that getAdapter hands out, and createHeaderView shows
 * the tag itself above the list. The lifecycle and state callbacks are empty, so nothing is saved
 * or restored across recreation and the two loaders are the only moving state.
 */
package com.selbero.azimov.controllers;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.selbero.azimov.R;
import com.selbero.azimov.adapter.AttendeeAdapter;
import com.selbero.azimov.interfaces.AttendeeTagsController;
import com.selbero.azimov.interfaces.AzimovFragment;
import com.selbero.azimov.interfaces.Tag;
import com.selbero.azimov.model.Attendee;
import com.selbero.azimov.model.TagLinks;
import com.selbero.azimov.pojo.Nav;
import com.selbero.azimov.util.Util;
import com.selbero.azimov.view.TagView;

/**
 * A controller showing the list of attendee given a link in the tag
 *
 */
public class TagListController implements AttendeeTagsController, LoaderManager.LoaderCallbacks<Cursor> {

  /**
   * Bundle key that carries the joined serial string from loadAttendees into the attendee loader's
   * args.
   */
  private static final String EXTRA_SERIALS = "extra_serials";
  /**
   * Distinct loader ids let the one callback implementation tell the two queries apart in
   * onCreateLoader and onLoadFinished.
   */
  private static final int LOADER_ATTENDEES = 122;
  private static final int LOADER_LINKS = 1232;
  private final Context mContext;
  private final AttendeeAdapter mAdapter;
  private final LoaderManager mManager;
  private final Nav mNav;
  private TagLinks mLinks;
  private Tag mTag;

  public TagListController(LoaderManager manager, Tag tag, AzimovFragment fragment) {
    super();

    mContext = fragment.getApplicationContext();
    mNav = fragment.getNav();

    mAdapter = new AttendeeAdapter(fragment.getActivity());
    mLinks = new TagLinks();

    mTag = tag;

    mManager = manager;
    // restartLoader rather than initLoader drops any earlier links loader under this id, so a new
    // controller always queries for its own tag.
    mManager.restartLoader(LOADER_LINKS, null, this);
  }

  @Override
  public ListAdapter getAdapter() {
    return mAdapter;
  }

  @Override
  public void onCreate(Bundle savedState) {
  }

  @Override
  public void onRestore(Bundle savedState) {
  }

  @Override
  public void onStart() {
  }

  @Override
  public void onRestart() {
  }

  @Override
  public void onResume() {
  }

  @Override
  public void onPause() {
  }

  @Override
  public void onStop() {
  }

  @Override
  public void onDestroy() {
  }

  @Override
  public void onSave(Bundle stateToSave) {
  }

  @Override
  public boolean onBackPress() {
    return false;
  }

  @Override
  public View getEmptyView() {
    return null;
  }

  @Override
  public void createHeaderView(ViewGroup header) {
    int padding = Util.dpToPixel(10);
    header.setPadding(padding, padding, padding, padding);
    final View view = LayoutInflater.from(mContext).inflate(R.layout.header_tag_list, header, true);
    final ViewGroup holder = (ViewGroup) view.findViewById(R.id.layout_tag_holder);
    // The click listener is cleared so the tag shown in the header is display-only.
    final View group = new TagView(mTag, mNav);
    group.setOnClickListener(null);
    holder.addView(group);

  }

  @Override
  public void setScrollState(int scrollState) {
  }

  @Override
  public Loader<Cursor> onCreateLoader(int loaderId, Bundle args) {
    Loader<Cursor> loader = null;

    switch (loaderId) {
      case LOADER_ATTENDEES: {
        // args is non-null here because loadAttendees always supplies a Bundle when it restarts
        // this loader.
        loader = Attendee.getAttendeesCursorLoader(mContext, args.getString(EXTRA_SERIALS));
        break;
      }
      case LOADER_LINKS: {
        loader = mLinks.getAttendeesLoaderFor(mTag);
        break;
      }
    }

    return loader;
  }

  @Override
  public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
    switch (loader.getId()) {
      case LOADER_ATTENDEES:
        if (mAdapter != null) {
          mAdapter.swapCursor(data);
        }
        break;
      case LOADER_LINKS:
        loadAttendees(data);
        break;
    }
  }

  @Override
  public void onLoaderReset(Loader<Cursor> loader) {
  }

  /**
   * Walks the links cursor from its current position and joins column 0 with commas, e.g. rows
   * "12" and "15" give "12,15". An empty cursor yields an empty string, which is still passed on
   * to the attendee query.
   */
  protected void loadAttendees(final Cursor data) {

    String serials = "";

    while (data.moveToNext()) {

      if (serials.length() != 0) {
        serials += ",";
      }

      serials += data.getString(0);
    }

    Bundle b = new Bundle();
    b.putString(EXTRA_SERIALS, serials);

    // Restarting replaces the previous attendee query, so each new links result produces a fresh
    // attendee list.
    mManager.restartLoader(LOADER_ATTENDEES, b, this);
  }

}
