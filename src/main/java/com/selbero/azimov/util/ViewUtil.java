/*
 * Builds and styles views for the app's screens: hides empty text views, parses colours, inflates
 * header and row layouts, themes headers through Theme.GetColor and shows Crouton messages. Every
 * message helper, and CroutonBuilder, ends in displayMsgOnUI, which drops a null activity or empty
 * text and shows the crouton on the activity's UI thread unless the activity is finishing.
 * MakeRowItem fills a row layout and loads its thumbnail through ImageUtil.populateImageView.
 */
package com.selbero.azimov.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selbero.azimov.R;
import com.selbero.azimov.model.Theme;
import com.selbero.azimov.view.HeaderView;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

/**
 * View helpers: section headers, list rows, messages (croutons), placeholders.
 */
public class ViewUtil {

    /**
     * In getPlaceholderDrawable, EVENT and INDEX both give the index placeholder; only ATTENDEE
     * has its own.
     */
    public enum PLACEHOLDER_TYPE {
        EVENT,
        INDEX,
        ATTENDEE
    }

    /**
     * GONE rather than INVISIBLE, so a hidden view gives up its layout space.
     */
    public static int getVisibility(boolean visible) {
        return visible ? View.VISIBLE : View.GONE;
    }

    /**
     * Sets the text, hiding the view when there is none.
     */
    public static void setTvText(TextView textView, CharSequence text) {
        if (textView == null) {
            return;
        }
        // Null and "" both hide the view; text made only of whitespace is still shown.
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A colour from "#RRGGBB", "#AARRGGBB" or the same without '#'; def when it can't be read.
     */
    public static Integer parseHexaColor(String color, Integer def) {
        if (TextUtils.isEmpty(color)) {
            return def;
        }
        String c = color.trim();
        // Adding '#' lets "ff0000" parse like "#ff0000". A name such as "red" becomes "#red",
        // fails to parse and returns def, and so does the short form "#fff".
        if (!c.startsWith("#")) {
            c = "#" + c;
        }
        try {
            return Color.parseColor(c);
        } catch (IllegalArgumentException e) {
            return def;
        }
    }

    public static Drawable getPlaceholderDrawable(Context context, PLACEHOLDER_TYPE type) {
        // A null type also gets the index placeholder.
        int resId = type == PLACEHOLDER_TYPE.ATTENDEE ? R.drawable.placeholder_generic_attendee : R.drawable.placeholder_generic_index;
        return Theme.DrawableBuilder.with(context)
                .res(resId)
                .build();
    }

    /**
     * Header row with a title, a subtitle and a thumb (ids header_name, subtitle, thumb).
     */
    public static View makeHeaderItem(Context context) {
        // Inflated without a parent, so the layout params of the layout's root take effect only
        // once the caller adds the view to a container.
        return LayoutInflater.from(context).inflate(R.layout.view_header_item, null, false);
    }

    /**
     * Colours the header's texts with the (themed) colour and gives it the section header
     * background.
     */
    public static void applyThemingOnHeaderView(Context context, View headerView, String prefix, String suffix, int colorResId) {
        // Both texts get the same colour, and views that lack either id are skipped, but
        // headerView itself must not be null.
        Integer color = Theme.GetColor.with(context).prefix(prefix).res(colorResId).suffix(suffix).getColor();
        TextView name = (TextView) headerView.findViewById(R.id.header_name);
        if (name != null) {
            name.setTextColor(color);
        }
        TextView subtitle = (TextView) headerView.findViewById(R.id.subtitle);
        if (subtitle != null) {
            subtitle.setTextColor(color);
        }
        headerView.setBackgroundResource(R.drawable.section_header_bg);
    }

    /**
     * A section header with the text, and the parent's name as a second line when given.
     */
    public static View makeListHeaderItem2Lines(Context context, String text, String parentText) {
        // A null text becomes "", and prefix and suffix are passed empty.
        HeaderView header = new HeaderView(context, text == null ? "" : text, 0, "", "");
        if (!TextUtils.isEmpty(parentText)) {
            TextView parent = new TextView(context);
            parent.setText(parentText);
            parent.setTextColor(Theme.GetColor.with(context).res(R.color.section_header_textColor).getColor());
            // 8dp side padding and 4dp bottom padding, converted for the screen density; at
            // density 2.0, 8dp is 16px.
            parent.setPadding(Util.dpToPixel(8), 0, Util.dpToPixel(8), Util.dpToPixel(4));
            // Added full-width as the header's last child.
            header.addView(parent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        return header;
    }

    public static void applyListStyle(Context context, ListView listView, boolean applyBackground) {
        if (listView == null) {
            return;
        }
        // A transparent cache colour hint stops the list from drawing a solid colour behind its
        // rows while scrolling over a custom background.
        listView.setCacheColorHint(Color.TRANSPARENT);
        if (applyBackground) {
            listView.setBackgroundColor(Color.WHITE);
        }
    }

    // ------------------------------------------------------------------------------------------
    // messages
    // ------------------------------------------------------------------------------------------

    public static void displayMsgOnUI(final Activity activity, final String message, final Style style) {
        // Checked before posting, so nothing is queued for a missing activity or an empty text.
        if (activity == null || TextUtils.isEmpty(message)) {
            return;
        }
        Util.runOnUiThread(activity, new Runnable() {
            @Override
            public void run() {
                // Checked again on the UI thread, because the activity may have started finishing
                // between the call and the run.
                if (!activity.isFinishing()) {
                    Crouton.makeText(activity, message, style).show();
                }
            }
        });
    }

    public static void displayMsgOnUI(Activity activity, int messageResId, Style style) {
        if (activity != null) {
            // The id is resolved here, so an unknown id throws from getString.
            displayMsgOnUI(activity, activity.getString(messageResId), style);
        }
    }

    public static void displayInfoMsgOnUI(Activity activity, String message) {
        displayMsgOnUI(activity, message, Style.INFO);
    }

    public static void displayAlertMsgOnUI(Activity activity, String message) {
        displayMsgOnUI(activity, message, Style.ALERT);
    }

    public static void displayAlertMsgOnUI(Activity activity, int messageResId) {
        displayMsgOnUI(activity, messageResId, Style.ALERT);
    }

    public static void displayGenericAlertMsgOnUI(Activity activity) {
        displayMsgOnUI(activity, R.string.generic_error, Style.ALERT);
    }

    public static void showCroutonAlert(Activity activity, String message) {
        displayAlertMsgOnUI(activity, message);
    }

    /**
     * ViewUtil.CroutonBuilder.with(activity, R.string.x).asAlert().show()
     */
    public static class CroutonBuilder {

        private final Activity mActivity;
        private final String mMessage;
        /**
         * INFO unless asAlert() is called.
         */
        private Style mStyle = Style.INFO;

        private CroutonBuilder(Activity activity, String message) {
            mActivity = activity;
            mMessage = message;
        }

        public static CroutonBuilder with(Activity activity, int messageResId) {
            // Resolves the text at once, so the activity must not be null here, unlike the String
            // overload, where show() drops a null activity.
            return new CroutonBuilder(activity, activity.getString(messageResId));
        }

        public static CroutonBuilder with(Activity activity, String message) {
            return new CroutonBuilder(activity, message);
        }

        public CroutonBuilder asAlert() {
            mStyle = Style.ALERT;
            return this;
        }

        public void show() {
            displayMsgOnUI(mActivity, mMessage, mStyle);
        }
    }

    // ------------------------------------------------------------------------------------------
    // rows and headers
    // ------------------------------------------------------------------------------------------

    /**
     * ViewUtil.MakeSectionHeaderItem.with(context, text).prefix(p).suffix(s).getView(): a
     * HeaderView themed by prefix and suffix.
     */
    public static class MakeSectionHeaderItem {

        private final Context mContext;
        private final String mText;
        /**
         * Empty by default, and prefix() and suffix() turn null into "", so HeaderView always gets
         * non-null strings.
         */
        private String mPrefix = "";
        private String mSuffix = "";

        private MakeSectionHeaderItem(Context context, String text) {
            mContext = context;
            mText = text;
        }

        public static MakeSectionHeaderItem with(Context context, String text) {
            return new MakeSectionHeaderItem(context, text);
        }

        public MakeSectionHeaderItem prefix(String prefix) {
            mPrefix = prefix == null ? "" : prefix;
            return this;
        }

        public MakeSectionHeaderItem suffix(String suffix) {
            mSuffix = suffix == null ? "" : suffix;
            return this;
        }

        public HeaderView getView() {
            return new HeaderView(mContext, mText == null ? "" : mText, 0, mPrefix, mSuffix);
        }
    }

    /**
     * ViewUtil.MakeRowItem.with(context, title).setSubtitle(s).setThumbnailUrl(url)
     * .setThumbnailDefault(R.drawable.x).getView(): a row_1line row (ids title, subtitle,
     * thumbnail, divider).
     */
    public static class MakeRowItem {

        private final Context mContext;
        private final String mTitle;
        private String mSubtitle;
        private String mThumbnailUrl;
        /**
         * 0 means no default image; getView then hides the thumbnail when there is also no url.
         */
        private int mThumbnailDefault;

        private MakeRowItem(Context context, String title) {
            mContext = context;
            mTitle = title;
        }

        public static MakeRowItem with(Context context, String title) {
            return new MakeRowItem(context, title);
        }

        public MakeRowItem setSubtitle(String subtitle) {
            mSubtitle = subtitle;
            return this;
        }

        public MakeRowItem setThumbnailUrl(String url) {
            mThumbnailUrl = url;
            return this;
        }

        public MakeRowItem setThumbnailDefault(int resId) {
            mThumbnailDefault = resId;
            return this;
        }

        public View getView() {
            // The layout must contain title, subtitle and thumbnail views, since title and
            // thumbnail are used without null checks.
            View row = LayoutInflater.from(mContext).inflate(R.layout.row_1line, null, false);
            ((TextView) row.findViewById(R.id.title)).setText(mTitle);
            // setTvText hides the subtitle when it is null or empty.
            setTvText((TextView) row.findViewById(R.id.subtitle), mSubtitle);
            ImageView thumb = (ImageView) row.findViewById(R.id.thumbnail);
            Drawable def = mThumbnailDefault != 0 ? mContext.getResources().getDrawable(mThumbnailDefault) : null;
            // Cases: url and default show the default and then the picture; url only shows nothing
            // until the picture loads; default only shows the default, because populateImageView
            // stops at the empty url; neither hides the thumbnail.
            if (TextUtils.isEmpty(mThumbnailUrl) && def == null) {
                thumb.setVisibility(View.GONE);
            } else {
                thumb.setVisibility(View.VISIBLE);
                ImageUtil.populateImageView(mContext, thumb, mThumbnailUrl, def);
            }
            return row;
        }
    }
}
