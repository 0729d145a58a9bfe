/*
 * Lists the object's sponsor links by handing the kind "sponsor" to the inherited link section
 * behaviour.
 */
package com.selbero.azimov.pojo.sections;

import android.database.Cursor;

import com.selbero.azimov.interfaces.DetailsView;
import com.selbero.azimov.model.DataObject;

/**
 * The object's sponsors, each with its link.
 */
public class SponsorSection extends AbsLinkSection {

    public SponsorSection(Cursor sectionInfo, DetailsView view, DataObject dataObject) {
        super(sectionInfo, view, dataObject);
    }

    @Override
    protected String getKind() {
        return "sponsor";
    }
}
