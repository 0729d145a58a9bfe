package com.selbero.azimov.pojo.sections;

import android.database.Cursor;

import com.selbero.azimov.interfaces.DetailsView;
import com.selbero.azimov.model.DataObject;

/**
 * The map row for a venue whose region has a deep (indoor) map. The deep map renderer is not
 * rebuilt: the row opens the region's map.
 */
public class DeepMapSection extends MapSection {

    public DeepMapSection(Cursor sectionInfo, DetailsView view, DataObject dataObject) {
        super(sectionInfo, view, dataObject);
    }
}
