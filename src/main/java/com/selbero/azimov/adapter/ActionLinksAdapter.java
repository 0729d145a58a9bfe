/*
 * Binds action link rows whose name, link and optional picture are read per bind and captured by
 * each row's click listener. A tap notifies the listener, records an analytics event under the
 * page uri, and then routes the link by its first character.
 */
package com.selbero.azimov.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbero.azimov.R;
import com.selbero.azimov.fragments.ActionLinks_Fragment;
import com.selbero.azimov.fragments.ActionLinks_Fragment.OnRowSelectedListener;
import com.selbero.azimov.pojo.Nav;
import com.selbero.azimov.util.Analytics;
import com.selbero.azimov.util.ImageUtil;
import com.selbero.azimov.util.ReplaceInfoUtil;
import com.selbero.azimov.util.Util;
import com.selbero.azimov.util.ViewUtil;

/**
 * Rows of one section's action links (_id, name, url, picture_url). A tap marks the row through
 * the listener and opens the link: an in-app path ("/...") as a Nav on the bus, anything else as
 * a web address.
 */
public class ActionLinksAdapter extends CursorAdapter {

    private final String mGAPageUri;
    private final boolean mHideCellImage;
    private final OnRowSelectedListener mListener;

    public static ActionLinksAdapter newInstance(ActionLinks_Fragment fragment, Cursor c, String gaPageUri, int navIndex,
                                                 boolean hideCellImage, OnRowSelectedListener listener) {
        return new ActionLinksAdapter(fragment, c, gaPageUri, hideCellImage, listener);
    }

    protected ActionLinksAdapter(ActionLinks_Fragment fragment, Cursor c, String gaPageUri, boolean hideCellImage,
                                 OnRowSelectedListener listener) {
        // The fragment's activity is the adapter's context, so the fragment must be attached when
        // this is built; flags 0 means no automatic requery and no content observer.
        super(fragment.getActivity(), c, 0);
        mGAPageUri = gaPageUri;
        mHideCellImage = hideCellImage;
        mListener = listener;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.row_1line, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Read once per bind and captured as finals, so each listener carries its own row's name
        // and url even when the view is reused.
        final String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        final String url = cursor.getString(cursor.getColumnIndexOrThrow("url"));

        ((TextView) view.findViewById(R.id.title)).setText(name);

        ImageView thumb = (ImageView) view.findViewById(R.id.thumbnail);
        if (mHideCellImage) {
            thumb.setVisibility(View.GONE);
        } else {
            thumb.setVisibility(View.VISIBLE);
            // picture_url is optional: getColumnIndex returns -1 when the column is absent, and
            // null is then passed as the url.
            int pictureIndex = cursor.getColumnIndex("picture_url");
            ImageUtil.populateImageView(context, thumb, pictureIndex >= 0 ? cursor.getString(pictureIndex) : null,
                    ViewUtil.getPlaceholderDrawable(context, ViewUtil.PLACEHOLDER_TYPE.INDEX));
        }

        // A new listener is set on each bind, replacing the one left from the view's previous row.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The listener runs before the link opens.
                    mListener.onRowSelected(v);
                }
                Analytics.getInstance().trackEvent(mGAPageUri, "Action Link Opened", name);
                openLink(v.getContext(), url);
            }
        });
    }

    private static void openLink(Context context, String url) {
        // A null or empty url opens nothing, although the listener and the analytics event have
        // already run.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Example: "/Info" becomes a Nav, and any text not starting with a slash, such as a full
        // web address, goes to the web opener.
        if (url.startsWith("/")) {
            ReplaceInfoUtil.post(new Nav(url));
        } else {
            Util.OpenWebSite.with(context, url).open();
        }
    }
}
