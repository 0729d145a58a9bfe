/*
 * Builds a scrolling details page driven by a DetailsControllerImpl. The controller creates its
 * sections in onCreate, and onCreateView stacks the header's view and each section's view in one
 * vertical layout. The fragment gives itself out as the loader callbacks. So each loader comes
 * back here and is routed by its id to the matching section through getSectionById. Resumes after
 * the first ask the controller to reload the sections.
 */
package com.selbero.azimov.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.selbero.azimov.controllers.DetailsControllerImpl;
import com.selbero.azimov.interfaces.DetailsController;
import com.selbero.azimov.interfaces.DetailsSection;
import com.selbero.azimov.interfaces.DetailsView;

/**
 * The details page of a data object (Nav /event, /venue, /attendee, /idx): the header section,
 * then the controller's sections, top to bottom. It is the sections' loader callbacks, handing
 * each loader to the section with its id.
 */
public class Details_Fragment extends AzimovFragmentImpl implements DetailsView,
        LoaderManager.LoaderCallbacks<Cursor> {

    private DetailsController mController;
    /**
     * Stays false until the end of the first onResume, so only later resumes call reloadSections.
     */
    private boolean mShownOnce;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        mController = new DetailsControllerImpl(this);
        // Sections must exist before onCreateView asks the controller for them, so they are
        // created right after the controller.
        mController.createSections();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(getActivity());
        LinearLayout sectionsLayout = new LinearLayout(getActivity());
        sectionsLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(sectionsLayout);
        DetailsSection header = mController.getHeaderSection();
        if (header != null) {
            sectionsLayout.addView(header.getView(getActivity()));
        }
        for (DetailsSection section : mController.getSections()) {
            View sectionView = section.getView(getActivity());
            // A section may return no view; it is skipped, not added as an empty child.
            if (sectionView != null) {
                sectionsLayout.addView(sectionView);
            }
        }
        return scrollView;
    }

    /**
     * Coming back to the page (from a linked screen) refreshes the sections.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mShownOnce) {
            mController.reloadSections();
        }
        mShownOnce = true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        mController.createMenu(menu);
    }

    @Override
    public LoaderManager.LoaderCallbacks<Cursor> getCallBack() {
        // Returning this fragment means any loader started with these callbacks reports to
        // onCreateLoader and onLoadFinished below.
        return this;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The loader id is the section's id, which is how each loader reaches the section that
        // owns it.
        return mController.getSectionById(id).onCreateLoader(args);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        mController.getSectionById(loader.getId()).onLoadFinished(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
