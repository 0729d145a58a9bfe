package com.selbero.azimov.view;

import android.view.View;
import android.widget.TextView;

import com.selbero.azimov.Controller;
import com.selbero.azimov.model.Attendee;
import com.selbero.azimov.pojo.Nav;
import com.selbero.azimov.util.ReplaceInfoUtil;

/**
 * The "+N" label an EllipseFlowLayout shows for tags that do not fit; a tap opens the attendee,
 * whose page lists all the tags.
 */
public class MoreTagsView extends TextView {

    private Attendee mAttendee;

    private int mCount = -1;

    public MoreTagsView(Attendee attendee, int count, Nav nav) {
        super(Controller.getContext());
        mAttendee = attendee;
        setCount(count);
        TagView.styleLabel(this);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ReplaceInfoUtil.post(mAttendee);
            }
        });
    }

    public void setAttendee(Attendee attendee) {
        mAttendee = attendee;
    }

    /**
     * @param count the number of tags left out
     */
    public void setCount(int count) {
        if (count != mCount) {
            mCount = count;
            setText("+" + count);
        }
    }
}
