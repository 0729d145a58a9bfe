/*
 * Adds a share button that sends plain text through the system chooser. The subject is the
 * object's title. The body is the title, plus the description on a new line when there is one.
 */
package com.selbero.azimov.pojo.sections;

import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.selbero.azimov.R;
import com.selbero.azimov.interfaces.DetailsView;
import com.selbero.azimov.model.DataObject;

/**
 * A button sharing the object's name and description as text.
 */
public class ShareSection extends AbsDetailsSection {

    public ShareSection(Cursor sectionInfo, DetailsView view, DataObject dataObject) {
        super(sectionInfo, view, dataObject);
    }

    @Override
    protected void fillContent(LinearLayout content) {
        Button share = new Button(content.getContext());
        share.setText(R.string.details_share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is built at tap time, from the object as it is then. For example, title
                // Keynote and description Opening talk give the body Keynote, a newline, then
                // Opening talk. An empty or missing description leaves just Keynote.
                String text = mDataObject.title();
                String description = mDataObject.getString("description");
                if (!TextUtils.isEmpty(description)) {
                    text += "\n" + description;
                }
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, mDataObject.title());
                intent.putExtra(Intent.EXTRA_TEXT, text);
                mView.getActivity().startActivity(Intent.createChooser(intent,
                        mView.getActivity().getString(R.string.details_share)));
            }
        });
        content.addView(share);
    }
}
