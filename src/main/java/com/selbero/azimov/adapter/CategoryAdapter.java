/*
 * Binds category rows for a list in which one click listener is shared by every row and reads the
 * row's tag to learn which category was tapped. The thumbnail depends on a setting, and its
 * placeholder on the table name.
 */
package com.selbero.azimov.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbero.azimov.R;
import com.selbero.azimov.Settings;
import com.selbero.azimov.util.ImageUtil;
import com.selbero.azimov.util.ViewUtil;

/**
 * Rows of a category cursor (_id, name, picture_url): title, thumbnail, and the row's tag set
 * to the category serial (a Long) for the click listener.
 */
public class CategoryAdapter extends CursorAdapter {

    private final View.OnClickListener mOnClickListener;
    private final String mTableName;

    public CategoryAdapter(Activity activity, Cursor c, View.OnClickListener onClickListener, String tableName) {
        super(activity, c, 0);
        mOnClickListener = onClickListener;
        mTableName = tableName;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.row_1line, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // _id and name are required, since getColumnIndexOrThrow throws IllegalArgumentException
        // when a column is absent; picture_url is optional.
        long serial = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));

        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(name);

        ImageView thumb = (ImageView) view.findViewById(R.id.thumbnail);
        int pictureIndex = cursor.getColumnIndex("picture_url");
        // Read through the settings cache on every bind; an absent key shows thumbnails.
        if (Settings.getBoolean("CONFIG_show_category_row_thumbnail", true)) {
            thumb.setVisibility(View.VISIBLE);
            String url = pictureIndex >= 0 ? cursor.getString(pictureIndex) : null;
            // mTableName must not be null here. Example: "event_category" gets the EVENT
            // placeholder and "speaker_category" gets INDEX.
            ViewUtil.PLACEHOLDER_TYPE type = mTableName.startsWith("event") ? ViewUtil.PLACEHOLDER_TYPE.EVENT : ViewUtil.PLACEHOLDER_TYPE.INDEX;
            ImageUtil.populateImageView(context, thumb, url, ViewUtil.getPlaceholderDrawable(context, type));
        } else {
            thumb.setVisibility(View.GONE);
        }

        // Boxed as a Long so the listener can cast getTag() back.
        view.setTag(Long.valueOf(serial));
        view.setOnClickListener(mOnClickListener);
    }
}
