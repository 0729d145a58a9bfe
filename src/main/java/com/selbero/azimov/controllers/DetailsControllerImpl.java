/*
 * Builds and holds the sections of a details screen for one data object. The constructor reads the
 * object from the view's "navigation" Uri argument. When the object is an attendee and the sync
 * API says the data extends from the web, it also starts an attendee load. createSections walks
 * the details-display cursor and turns each row into a section through a factory, which a
 * configured class name can replace. The header section is kept separately; other sections pass
 * through SectionUtil's filter, and those that observe the lifecycle are registered with the view.
 * The resulting list is later searched by loader id or refreshed as a whole.
 */
package com.selbero.azimov.controllers;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.view.Menu;

import com.selbero.azimov.factories.DetailsSectionFactory;
import com.selbero.azimov.interfaces.DetailsController;
import com.selbero.azimov.interfaces.DetailsSection;
import com.selbero.azimov.interfaces.DetailsView;
import com.selbero.azimov.interfaces.LifeCycleObserver;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.DetailsDisplay;
import com.selbero.azimov.model.Reflect;
import com.selbero.azimov.pojo.Nav;
import com.selbero.azimov.pojo.sections.HeaderSectionImpl;
import com.selbero.azimov.pojo.sections.InvalidSection;
import com.selbero.azimov.services.AuxAttendeeSyncApi;
import com.selbero.azimov.util.SectionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Controller that builds the sections for one instance of the content.
 */
public class DetailsControllerImpl implements DetailsController {
    protected final DataObject mDataObject;
    protected HeaderSectionImpl mHeaderSection;
    protected final DetailsView mView;
    protected final Context mContext;
    /**
     * Filled by createSections in cursor order; the header section is never added here.
     */
    protected List<DetailsSection> mSections = new ArrayList<DetailsSection>();

    public DetailsControllerImpl(DetailsView detailsView) {
        mView = detailsView;
        // Stores the application context, not the activity.
        mContext = mView.getActivity().getApplicationContext();
        // The order matters: mView must be set before the arguments are read, and getData needs
        // mDataObject.
        mDataObject = getDataObjectFromArgs();
        getData();
    }

    private void getData() {
        if (mDataObject.isType("attendee") && AuxAttendeeSyncApi.isDataExtensionFromWeb()) {
            AuxAttendeeSyncApi sync = new AuxAttendeeSyncApi(""+mDataObject.serial());
            sync.loadAttendee();
        }
    }

    public FragmentActivity getActivity() {
        return mView.getActivity();
    }

    private DataObject getDataObjectFromArgs() {
        // Expects the view's arguments to carry a "navigation" Uri.
        Uri navUri = (Uri) mView.getArguments().getParcelable("navigation");
        return new Nav(navUri).obj();
    }

    /**
     * A linear scan where the first match wins. An unknown id yields a new InvalidSection instead
     * of null.
     */
    @Override
    public DetailsSection getSectionById(int loaderId) {
        for (DetailsSection section : mSections) {
            if (section.getLoaderId() == loaderId) {
                return section;
            }
        }
        return new InvalidSection();
    }

    @Override
    public void reloadSections() {
        for(DetailsSection section : mSections){
            section.onRefresh();
        }
    }

    @Override
    public DataObject getDataObject() {
        return mDataObject;
    }

    @Override
    public void createMenu(Menu menu) {
        // Nothing to do as default
    }

    /**
     * Null sections from the factory are skipped. If several rows produce header sections, the
     * last one is kept. The cursor is closed after the loop.
     */
    @Override
    public void createSections() {
        Cursor sectionsCursor = getDetailsDisplaysForDataObjCursor();
        DetailsSectionFactory detailsSectionFactory = getDetailsSectionFactory();

        while (sectionsCursor.moveToNext()) {
            DetailsSection section = detailsSectionFactory.getDetailsSectionFrom(sectionsCursor);
            if (section != null) {
                if (section instanceof HeaderSectionImpl) {
                    mHeaderSection = (HeaderSectionImpl) section;
                } else {
                    if(SectionUtil.shouldAdd(section)) {
                        if (section instanceof LifeCycleObserver)
                            registerObserver((LifeCycleObserver) section);

                        mSections.add(section);
                    }
                }
            }
        }

        sectionsCursor.close();
    }

    /**
     * Builds the class named by the setting through a (DataObject, DetailsView, LoaderCallbacks)
     * constructor. If the result is null or not a DetailsSectionFactory, the default factory is
     * built with the same arguments.
     */
    protected DetailsSectionFactory getDetailsSectionFactory() {
        Object classInstance = Reflect.BuildClass
                                .withClassNameSetting("CONFIG_class_details_section_factory")
                                .setParameters(mDataObject, mView, mView.getCallBack())
                                .setParameterTypes(DataObject.class, DetailsView.class,
                                        LoaderManager.LoaderCallbacks.class)
                                .runConstructor();

        DetailsSectionFactory detailsSectionFactory;

        if (classInstance != null && classInstance instanceof DetailsSectionFactory) {
                detailsSectionFactory = (DetailsSectionFactory) classInstance;
        }
        else {
            detailsSectionFactory =  new DetailsSectionFactory(mDataObject, mView, mView.getCallBack());
        }
        return detailsSectionFactory;
    }

    @Override
    public List<DetailsSection> getSections() {
        return mSections;
    }

    @Override
    public String getDetailsType() {
        return mDataObject.getDetailsDisplayType();
    }

    private Cursor getDetailsDisplaysForDataObjCursor() {
        return DetailsDisplay.getDetailsDisplaysForDataObjCursor(mContext, mDataObject, false, null);
    }

    public void registerObserver(LifeCycleObserver observer) {
        mView.addLifeCycleObserver(observer);
    }

    /**
     * Returns null until createSections has met a header row.
     */
    @Override
    public DetailsSection getHeaderSection() {
        return mHeaderSection;
    }
}
