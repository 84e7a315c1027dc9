/*
 * Turns opening-hours intervals into display text: formatInterval renders one interval as its
 * start and end times, or as a prefix word plus the start time when the end is undefined, and adds
 * any non-blank comment in parentheses. formatIntervals joins several intervals with commas or
 * falls back to a closed message. The time style, 12-hour with AM/PM or 24-hour, is fixed at
 * construction.
 */
package com.dravonia.myopeninghours.app.formatters;

import com.dravonia.myopeninghours.app.entities.Interval;
import com.dravonia.myopeninghours.app.utils.ListUtils;
import com.dravonia.myopeninghours.app.utils.StringUtils;

import java.util.List;
import java.util.Locale;

import org.joda.time.DateTimeFieldType;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.DateTimeFormatterBuilder;

public class IntervalsFormatter {

    private static final String INTERVAL_SEPARATOR = ", ";
    private static final String NBHYP = "\u2011";
    private static final String NBSP = "\u00a0";
    /**
     * Non-breaking spaces around a non-breaking hyphen keep a range such as "09:00 ‑ 17:00" on one
     * line when the text wraps.
     */
    public static final String START_END_SEPARATOR = NBSP + NBHYP + NBSP;
    private static final DateTimeFormatter formatter24h = new DateTimeFormatterBuilder()
            .appendFixedDecimal(DateTimeFieldType.hourOfDay(), 2).appendLiteral(":")
            .appendFixedDecimal(DateTimeFieldType.minuteOfHour(), 2).
            toFormatter();
    /**
     * Locale.US fixes the half-day text to AM or PM whatever the device locale is, and
     * clockhourOfHalfday runs from 1 to 12, so 13:05 prints as "01:05 PM" and 00:30 as "12:30 AM".
     */
    private static final DateTimeFormatter formatter12h = new DateTimeFormatterBuilder()
            .appendFixedDecimal(DateTimeFieldType.clockhourOfHalfday(), 2).appendLiteral(":")
            .appendFixedDecimal(DateTimeFieldType.minuteOfHour(), 2)
            .appendLiteral(NBSP).appendHalfdayOfDayText().
            toFormatter().withLocale(Locale.US);



    private DateTimeFormatter formatter;
    private DateTimeFormatter notClosingFormatter;
    private boolean use12hTimeFormat;
    private String fromStr;

    public IntervalsFormatter(boolean use12hTimeFormat, String fromStr) {
        this.use12hTimeFormat = use12hTimeFormat;
        formatter = use12hTimeFormat ? formatter12h : formatter24h;
        this.fromStr = fromStr;
    }



    public String formatInterval(Interval interval) {
        String intervalStr;
        if (interval.isToUndefined()) {
            intervalStr = fromStr + NBSP + formatter.print(interval.getFrom());
        } else {
            intervalStr = formatter.print(interval.getFrom())
                    + START_END_SEPARATOR + formatter.print(interval.getTo());
        }

        String comment = interval.getComment();

        if (!StringUtils.isEmptyOrBlank(comment)) {
            intervalStr += " (" + comment + ")";
        }
        return intervalStr;
    }



    public String formatIntervals(List<Interval> todayIntervals, String closedString) {
        String todayString;
        // A null or empty list yields closedString unchanged. Otherwise each interval is followed
        // by ", " and the last separator is cut off afterwards, so two intervals A and B give "A,
        // B".
        if (!ListUtils.isNullOrEmpty(todayIntervals)) {
            StringBuilder sb = new StringBuilder();
            for (Interval interval : todayIntervals) {
                sb.append(formatInterval(interval)).append(INTERVAL_SEPARATOR);
            }

            // drop the trailing separator
            todayString = sb.delete(sb.length() - INTERVAL_SEPARATOR.length(), sb.length()).toString();
        } else {
            todayString = closedString;
        }
        return todayString;
    }
}
