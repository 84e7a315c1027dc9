/*
 * Formats times of day as a two-digit hour and minute, either in 24-hour form or in 12-hour form
 * followed by a no-break space and the AM/PM marker. Both Joda formatters are shared statics, and
 * each instance picks one at construction. formatTime(int, int) wraps a bare hour and minute in a
 * fixed placeholder date before printing.
 */
package com.dravonia.myopeninghours.app.formatters;

import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.DateTimeFieldType;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.DateTimeFormatterBuilder;

public class TimeDisplayFormatter {

    private final static String NBSP = "\u00A0";
    private final static int FOO_YEAR = 2000;
    private final static int FOO_MONTH = 1;
    private final static int FOO_DAY = 1;

    /**
     * Prints, for example, 13:05 as "13:05".
     */
    private final static DateTimeFormatter formatter24h = new DateTimeFormatterBuilder()
            .appendFixedDecimal(DateTimeFieldType.hourOfDay(), 2)
            .appendLiteral(":")
            .appendFixedDecimal(DateTimeFieldType.minuteOfHour(), 2)
            .toFormatter();
    /**
     * clockhourOfHalfday runs from 1 to 12, so 13:05 prints as "01:05 PM" and midnight as "12:00
     * AM".
     */
    private final static DateTimeFormatter formatter12h = new DateTimeFormatterBuilder()
            .appendFixedDecimal(DateTimeFieldType.clockhourOfHalfday(), 2)
            .appendLiteral(":")
            .appendFixedDecimal(DateTimeFieldType.minuteOfHour(), 2)
            .appendLiteral(NBSP) // there is no standard NBSP constant
            .appendHalfdayOfDayText()
            .toFormatter()
            .withLocale(Locale.US); // to get rid of localized period marks like AM, PM,...

    private final DateTimeFormatter formatter;

    public TimeDisplayFormatter(boolean use12hTimeFormat) {
        this.formatter = use12hTimeFormat ?
                formatter12h : formatter24h;
    }

    public String formatTime(DateTime dt) {
        return formatter.print(dt);
    }

    /**
     * Only hour and minute are printed, so the placeholder date never shows. Joda rejects an hour
     * outside 0-23 or a minute outside 0-59 with an exception.
     */
    public String formatTime(int hour, int minute) {
        // joda time uses foobar day to represent time only
        DateTime dt = new DateTime(FOO_YEAR, FOO_MONTH, FOO_DAY, hour, minute);
        return formatTime(dt);
    }
}
