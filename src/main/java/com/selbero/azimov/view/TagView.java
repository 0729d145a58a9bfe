package com.selbero.azimov.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.selbero.azimov.Controller;
import com.selbero.azimov.R;
import com.selbero.azimov.interfaces.Tag;
import com.selbero.azimov.pojo.Nav;
import com.selbero.azimov.util.ReplaceInfoUtil;
import com.selbero.azimov.util.Util;

/**
 * A tag's name as a small label; a tap opens the list of attendees linked to the tag
 * ("/tag?serial=N").
 */
public class TagView extends TextView {

    public TagView(Tag tag, Nav nav) {
        this(tag, nav, Controller.getContext());
    }

    /**
     * @param holder the layout the view goes into (its context is used)
     */
    public TagView(Tag tag, Nav nav, View holder) {
        this(tag, nav, holder.getContext());
    }

    private TagView(final Tag tag, Nav nav, Context context) {
        super(context);
        String name = tag.getName();
        setText(name != null ? name : tag.getSerial());
        styleLabel(this);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ReplaceInfoUtil.post(new Nav("/tag?serial=" + tag.getSerial()));
            }
        });
    }

    /**
     * The look of a tag label, shared with MoreTagsView.
     */
    static void styleLabel(TextView label) {
        label.setSingleLine(true);
        label.setTextColor(label.getResources().getColor(R.color.tag_textColor));
        label.setBackgroundResource(R.drawable.tag_bg);
        int h = Util.dpToPixel(8);
        int v = Util.dpToPixel(3);
        label.setPadding(h, v, h, v);
    }
}
