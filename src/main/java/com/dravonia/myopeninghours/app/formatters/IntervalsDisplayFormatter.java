/*
 * Turns a day's list of opening intervals into one display string. Each interval becomes "start -
 * end", or the from-label plus the start time when it has no end, followed by an optional
 * parenthesised comment; the pieces are joined with commas. Times are printed by the injected
 * TimeDisplayFormatter. A null or empty list yields the supplied closed text instead.
 */
package com.dravonia.myopeninghours.app.formatters;

import com.dravonia.myopeninghours.app.entities.Interval;
import com.dravonia.myopeninghours.app.utils.ListUtils;
import com.dravonia.myopeninghours.app.utils.StringUtils;

import java.util.List;

public class IntervalsDisplayFormatter {

    private final static String INTERVAL_SEPARATOR = ", ";
    /**
     * No-break spaces around a non-breaking hyphen keep a range such as "09:00 - 17:00" from
     * wrapping across lines.
     */
    private final static String START_END_SEPARATOR = "\u00A0\u2011\u00A0";

    private final static String NBHYP = "\u2011";
    private final static String NBSP = "\u00A0";

    private final TimeDisplayFormatter timeFormatter;
    private final String closedStr;
    private final String fromStr;

    public IntervalsDisplayFormatter(TimeDisplayFormatter timeFormatter, String closedStr, String from) {
        this.timeFormatter = timeFormatter;
        this.closedStr = closedStr;
        this.fromStr = from;
    }

    public String formatInterval(Interval interval) {
        String intervalStr;
        // Intervals with no end print as the from-label, a no-break space and the start time, e.g.
        // "from 18:00".
        if (interval.isToUndefined()) {
            intervalStr = fromStr + NBSP + timeFormatter.formatTime(interval.getFrom());
        } else {
            intervalStr = timeFormatter.formatTime(interval.getFrom()) + START_END_SEPARATOR +
                    timeFormatter.formatTime(interval.getTo());
        }

        String comment = interval.getComment();
        // Blank comments are skipped so no empty "()" is produced.
        if (!StringUtils.isEmptyOrBlank(comment))
            intervalStr += " (" + comment + ")";

        return intervalStr;
    }

    public String formatIntervals(List<Interval> todayIntervals) {
        String todayString;

        if (!ListUtils.isNullOrEmpty(todayIntervals)) {

            StringBuilder sb = new StringBuilder();
            for (Interval interval : todayIntervals) {
                sb.append(formatInterval(interval)).append(INTERVAL_SEPARATOR);
            }
            // Each interval appends a trailing separator, so the last ", " is cut here; the list
            // is non-empty in this branch, so the buffer is always at least that long. Example:
            // "08:00 - 12:00, 13:00 - 17:00".
            todayString = sb.delete(sb.length() - INTERVAL_SEPARATOR.length(), sb.length()).toString();
        } else {
            // Null and empty lists both render as closedStr.
            todayString = closedStr;
        }
        return todayString;
    }


}
