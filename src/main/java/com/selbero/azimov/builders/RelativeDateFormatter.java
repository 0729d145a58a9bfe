/*
 * Picks the largest interval the elapsed time reaches and prints the whole count of that unit,
 * with "just now" for under a minute. Instances come only from Builder. The limit defaults to
 * YEARS, so the timestamp fallback happens only with a lower limit and a format set.
 */
package com.selbero.azimov.builders;

import java.text.DateFormat;
import java.util.Date;

/**
 * Formats the span from a start time to now as "5 minutes ago". A span that needs a unit larger
 * than the limit interval is shown as the start time in the timestamp format.
 */
public class RelativeDateFormatter {

    public enum DateInterval {
        SECONDS(1000L, "second"),
        MINUTES(60 * 1000L, "minute"),
        HOURS(60 * 60 * 1000L, "hour"),
        DAYS(24 * 60 * 60 * 1000L, "day"),
        WEEKS(7 * 24 * 60 * 60 * 1000L, "week"),
        /**
         * MONTHS and YEARS are fixed at 30 and 365 days, so their counts are approximate.
         */
        MONTHS(30 * 24 * 60 * 60 * 1000L, "month"),
        YEARS(365 * 24 * 60 * 60 * 1000L, "year");

        final long mMillis;
        final String mName;

        DateInterval(long millis, String name) {
            mMillis = millis;
            mName = name;
        }
    }

    private final DateFormat mTimeStampFormat;
    private final DateInterval mLimit;
    private final long mStartTime;

    private RelativeDateFormatter(Builder builder) {
        mTimeStampFormat = builder.mTimeStampFormat;
        mLimit = builder.mLimit;
        mStartTime = builder.mStartTime;
    }

    public String formatTimeSpan(long now) {
        // A start after now is clamped to a zero span and shows "just now".
        long span = Math.max(0, now - mStartTime);
        if (span < DateInterval.MINUTES.mMillis)
            return "just now";

        DateInterval unit = DateInterval.SECONDS;
        // values() are in ascending order of length, so the last interval reached wins. Example:
        // 90 minutes reaches SECONDS, MINUTES and HOURS, so HOURS is used and the text is "1 hour
        // ago".
        for (DateInterval interval : DateInterval.values()) {
            if (span >= interval.mMillis)
                unit = interval;
        }
        // Example: with limit DAYS, a 10-day span uses WEEKS, which is past the limit, so the
        // timestamp is printed; without a format, the relative text is used anyway.
        if (unit.ordinal() > mLimit.ordinal() && mTimeStampFormat != null)
            return mTimeStampFormat.format(new Date(mStartTime));

        // Integer division floors: 119 seconds gives "1 minute ago".
        long count = span / unit.mMillis;
        return count + " " + unit.mName + (count == 1 ? "" : "s") + " ago";
    }

    public static class Builder {
        private DateFormat mTimeStampFormat;
        /**
         * If setStartTimeOfSpan is not called, the start time stays 0, the epoch.
         */
        private DateInterval mLimit = DateInterval.YEARS;
        private long mStartTime;

        public Builder setTimeStampFormat(DateFormat format) {
            mTimeStampFormat = format;
            return this;
        }

        public Builder setLimitDateInterval(DateInterval limit) {
            mLimit = limit;
            return this;
        }

        public Builder setStartTimeOfSpan(long startTimeMs) {
            mStartTime = startTimeMs;
            return this;
        }

        public RelativeDateFormatter build() {
            return new RelativeDateFormatter(this);
        }
    }
}
