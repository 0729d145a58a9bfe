package com.selbero.azimov.pojo.sections;

import android.database.Cursor;
import android.widget.LinearLayout;

import com.selbero.azimov.interfaces.DetailsView;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.Database;

import java.util.ArrayList;
import java.util.List;

/**
 * A section for an outside service (live stream, radar, polls, Twitter, tickets, sponsor): no
 * service is rebuilt, it shows the object's links of its kind (table details_link) and a tap
 * opens the link.
 */
public abstract class AbsLinkSection extends AbsDetailsSection {

    private List<String[]> mLinks;

    protected AbsLinkSection(Cursor sectionInfo, DetailsView view, DataObject dataObject) {
        super(sectionInfo, view, dataObject);
    }

    /**
     * The kind column value of this section's links.
     */
    protected abstract String getKind();

    protected List<String[]> getLinks() {
        if (mLinks == null) {
            mLinks = new ArrayList<String[]>();
            Cursor c = Database.getDB().query("SELECT title, url FROM details_link"
                            + " WHERE obj_table = ? AND obj_serial = ? AND kind = ? ORDER BY title",
                    new String[]{mDataObject.getTableName(), serialArg(), getKind()});
            while (c.moveToNext()) {
                mLinks.add(new String[]{c.getString(0), c.getString(1)});
            }
            c.close();
        }
        return mLinks;
    }

    @Override
    public boolean hasContent() {
        return !getLinks().isEmpty();
    }

    @Override
    public void onRefresh() {
        mLinks = null;
        super.onRefresh();
    }

    @Override
    protected void fillContent(LinearLayout content) {
        for (String[] link : getLinks()) {
            content.addView(makeRow(link[0], link[1], openUrlOnClick(link[1])));
        }
    }
}
