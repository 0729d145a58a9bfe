package com.selbero.azimov.model;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import java.util.Locale;

/**
 * The rows of table details_display: the sections of a details page, per details-display type.
 */
public class DetailsDisplay {

    public static final String TABLE = "details_display";

    /**
     * A display style.
     */
    public interface IStyle {
        String name();
    }

    /**
     * The styles a details row may have; its text is the constant's name.
     */
    public enum EStyle implements IStyle {
        HEADER,
        HEADER_CENTERED_TITLE,
        HEADER_LONGBREATHED_TITLE_AND_CATEGORY,
        ADD_FAVORITE,
        SCHEDULE,
        NOTES,
        PARENT_OBJS,
        VENUE_MAP,
        PARTICIPANTS,
        SESSION_LIVE_STREAM,
        SESSION_LIVE_RADAR,
        SESSION_LIVE_POLLS,
        SESSION_LIVE_TWITTER,
        ACTION_ADDRESS,
        ACTION_TICKETS,
        SHARE,
        CATEGORIES,
        SUBEVENTS,
        SUBVENUES,
        SHARE_MY_SCHEDULE,
        ADD_REMINDER,
        SUBINDEX_COMBINED,
        SUBINDEX_BY_GROUP,
        ADD_TAG,
        TAGS,
        SPONSORS,
        FEEDBACK,
        UNKNOWN
    }

    /**
     * The parsed style of a row.
     */
    public static class DisplayStyle {

        private final IStyle mStyle;

        private DisplayStyle(IStyle style) {
            mStyle = style;
        }

        /**
         * An EStyle by name (case and surrounding blanks ignored), UNKNOWN for anything else.
         */
        public static DisplayStyle with(String style) {
            IStyle parsed = EStyle.UNKNOWN;
            if (!TextUtils.isEmpty(style)) {
                try {
                    parsed = EStyle.valueOf(style.trim().toUpperCase(Locale.US));
                } catch (IllegalArgumentException e) {
                    parsed = EStyle.UNKNOWN;
                }
            }
            return new DisplayStyle(parsed);
        }

        public IStyle getStyle() {
            return mStyle;
        }
    }

    /**
     * The rows of an object's details-display type by sort order; columns serial, title, style,
     * adapter, options, access_restriction. headerOnly and style are not used.
     */
    public static Cursor getDetailsDisplaysForDataObjCursor(Context context, DataObject obj, boolean headerOnly, String style) {
        return Database.getDB(context).query("SELECT serial, title, style, adapter, options, access_restriction FROM "
                + TABLE + " WHERE type = ? ORDER BY sort_order, serial", obj.getDetailsDisplayType());
    }
}
