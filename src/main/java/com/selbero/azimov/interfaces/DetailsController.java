/*
 * Declares what a details page needs from its controller: building, reloading and listing
 * sections, finding a section by its loader id, the data object, the header section and the menu.
 */
package com.selbero.azimov.interfaces;

import android.view.Menu;

import com.selbero.azimov.model.DataObject;

import java.util.List;

/**
 * Builds and holds the sections of one details page.
 */
public interface DetailsController {

    DetailsSection getSectionById(int loaderId);

    void reloadSections();

    DataObject getDataObject();

    void createMenu(Menu menu);

    void createSections();

    List<DetailsSection> getSections();

    String getDetailsType();

    DetailsSection getHeaderSection();
}
