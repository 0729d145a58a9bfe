/*
 * Shows a FavoriteView bound to the object with "btn_favorite" and the page's activity. hasContent
 * keeps the inherited true, so this section always shows.
 */
package com.selbero.azimov.pojo.sections;

import android.database.Cursor;
import android.widget.LinearLayout;

import com.selbero.azimov.interfaces.DetailsView;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.view.FavoriteView;

/**
 * The object's favorite toggle.
 */
public class FavoriteSection extends AbsDetailsSection {

    public FavoriteSection(Cursor sectionInfo, DetailsView view, DataObject dataObject) {
        super(sectionInfo, view, dataObject);
    }

    @Override
    protected void fillContent(LinearLayout content) {
        FavoriteView favoriteView = new FavoriteView(content.getContext());
        favoriteView.initFavoriteViewWith(mDataObject, "btn_favorite", mView.getActivity());
        content.addView(favoriteView);
    }
}
