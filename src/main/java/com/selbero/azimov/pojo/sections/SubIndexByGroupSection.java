/*
 * Lists an event's indexes, or an index's child indexes, under group headers. Both queries add
 * group_name as a fourth column and sort by it first. showRows then splits the rows into runs that
 * share that value.
 */
package com.selbero.azimov.pojo.sections;

import android.database.Cursor;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.selbero.azimov.interfaces.DetailsView;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The indexes of an event (or an index's sub-indexes), under a header per group (group_name).
 */
public class SubIndexByGroupSection extends AbsListSection {

    public SubIndexByGroupSection(Cursor sectionInfo, DetailsView view, DataObject dataObject) {
        super(sectionInfo, view, dataObject);
    }

    @Override
    protected String getSql() {
        if (mDataObject.isType("event")) {
            return "SELECT i.serial, i.name, i.subtitle, i.group_name FROM idx i JOIN event_idx ei"
                    + " ON ei.idx_ref = i.serial WHERE ei.event_ref = ? ORDER BY i.group_name, i.name";
        } else if (mDataObject.isType("idx")) {
            return "SELECT serial, name, subtitle, group_name FROM idx"
                    + " WHERE parent_ref = ? ORDER BY group_name, name";
        }
        return null;
    }

    @Override
    protected String getRowTable() {
        return "idx";
    }

    @Override
    protected void showRows(LinearLayout content) {
        // Each pass takes the longest run of consecutive rows with the same group at index 3, then
        // moves start past it. For example, groups A, A, B give the runs [0,2) and [2,3). Runs
        // match whole groups only because the query orders by group_name first.
        int start = 0;
        while (start < mRows.size()) {
            String group = mRows.get(start)[3];
            List<String[]> groupRows = new ArrayList<String[]>();
            int end = start;
            while (end < mRows.size() && TextUtils.equals(group, mRows.get(end)[3])) {
                groupRows.add(mRows.get(end));
                end++;
            }
            // Rows whose group is null or empty get no header. TextUtils.equals treats two nulls
            // as equal, so such rows still form one run.
            if (!TextUtils.isEmpty(group)) {
                content.addView(ViewUtil.MakeSectionHeaderItem.with(content.getContext(), group).getView());
            }
            showRows(content, groupRows);
            start = end;
        }
    }
}
