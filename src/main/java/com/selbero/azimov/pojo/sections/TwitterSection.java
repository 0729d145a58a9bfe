/*
 * Shows the object's Twitter link by passing the kind "twitter" to the inherited link section
 * behaviour.
 */
package com.selbero.azimov.pojo.sections;

import android.database.Cursor;

import com.selbero.azimov.interfaces.DetailsView;
import com.selbero.azimov.model.DataObject;

/**
 * The object's Twitter hashtag / feed link.
 */
public class TwitterSection extends AbsLinkSection {

    public TwitterSection(Cursor sectionInfo, DetailsView view, DataObject dataObject) {
        super(sectionInfo, view, dataObject);
    }

    @Override
    protected String getKind() {
        return "twitter";
    }
}
