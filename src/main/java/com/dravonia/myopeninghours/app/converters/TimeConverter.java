/*
 * Converts between "HH:mm" text and hour and minute values. timeToString prints a Joda DateTime,
 * or a plain hour and minute, as two zero-padded digits each. stringToTime splits at the first
 * colon, parses both sides as integers and range-checks them, returning an invalid Time on any
 * failure. The formatter is a shared static, which Joda allows because its formatters are
 * immutable and thread-safe.
 */
package com.dravonia.myopeninghours.app.converters;

import com.dravonia.myopeninghours.app.utils.StringUtils;

import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.joda.time.DateTime;
import org.joda.time.DateTimeFieldType;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.DateTimeFormatterBuilder;

@Singleton
public class TimeConverter {

    private static final String HOUR_MINUTE_SEPARATOR = ":";

    /**
     * Fixed decimals pad to exactly two digits, so 7:05 prints as "07:05".
     */
    private static final DateTimeFormatter formatter = new DateTimeFormatterBuilder()
            .appendFixedDecimal(DateTimeFieldType.hourOfDay(), 2)
            .appendLiteral(HOUR_MINUTE_SEPARATOR)
            .appendFixedDecimal(DateTimeFieldType.minuteOfHour(), 2)
            .toFormatter();

    @Inject
    public TimeConverter() {
    }

    public String timeToString(DateTime dateTime) {
        return formatter.print(dateTime);
    }

    /**
     * Zero-padded like the formatter. Hour 24, which stringToTime accepts, gives "24:00".
     */
    public String timeToString(int hour, int minute) {
        // Locale.ROOT keeps the digits ASCII whatever the default locale is.
        return String.format(Locale.ROOT, "%02d" + HOUR_MINUTE_SEPARATOR + "%02d", hour, minute);
    }

    /**
     * Spaces around each part and unpadded numbers are accepted: " 7 : 5 " gives Time(7, 5).
     * Because "7:05:00" leaves "05:00" as the minute text, parseInt throws and the result is
     * invalid.
     */
    public Time stringToTime(String timeStr) {
        if (StringUtils.isEmptyOrBlank(timeStr)) {
            return new Time();
        }
        timeStr = timeStr.trim();
        int hmSepIndex = timeStr.indexOf(HOUR_MINUTE_SEPARATOR);
        if (hmSepIndex == -1) {
            return new Time();
        }
        String hourStr = timeStr.substring(0, hmSepIndex).trim();
        String minuteStr = timeStr.substring(hmSepIndex + 1, timeStr.length()).trim();
        int hour, minute;
        try {
            hour = Integer.parseInt(hourStr);
            minute = Integer.parseInt(minuteStr);
        } catch (NumberFormatException ex) {
            return new Time();
        }
        // Hour 24 passes with any minute up to 59, so "24:30" is valid here.
        if (hour < 0 || hour > 24 || minute < 0 || minute > 59) {
            return new Time();
        }
        return new Time(hour, minute);
    }

    /**
     * The no-argument constructor builds the invalid form, with hour and minute both -1; equals
     * and hashCode compare all three fields.
     */
    public static class Time {
        private final boolean valid;

        private final int hour;
        private final int minute;

        public Time(int hour, int minute) {
            this.valid = true;
            this.hour = hour;
            this.minute = minute;
        }

        public Time() {
            this.valid = false;
            this.hour = -1;
            this.minute = -1;
        }

        public boolean isValid() {
            return valid;
        }

        public int getHour() {
            return hour;
        }

        public int getMinute() {
            return minute;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Time time = (Time) o;

            if (valid != time.valid) return false;
            if (hour != time.hour) return false;
            return minute == time.minute;
        }

        @Override
        public int hashCode() {
            int result = (valid ? 1 : 0);
            result = 31 * result + hour;
            result = 31 * result + minute;
            return result;
        }

        @Override
        public String toString() {
            return "Time{" +
                    "valid=" + valid +
                    ", hour=" + hour +
                    ", minute=" + minute +
                    '}';
        }
    }
}
