/*
 * Holds an hour and a minute that are checked when set. setHour accepts 0 to 24 and setMinute 0 to
 * 59, and each throws InvalidTimeException for other values, keeping the old value. isEmpty
 * reports whether setHour has succeeded yet, and toString pads both fields to two digits.
 */
package com.dravonia.myopeninghours.app.processor;

import java.util.Locale;

/**
 * A time of day of the old backup format. Empty until the hour is set; the minute defaults to 0.
 */
public class SimpleTime {
    private Integer hour = null;
    private int minute = 0;

    public SimpleTime() {
    }

    public void setHour(int hour) throws InvalidTimeException {
        // 24 passes this check, so 24:00 can be held, while 25 or -1 throws.
        if (hour < 0 || hour > 24) {
            throw new InvalidTimeException("Invalid hour: " + hour);
        }
        this.hour = hour;
    }

    public void setMinute(int minute) throws InvalidTimeException {
        if (minute < 0 || minute > 59) {
            throw new InvalidTimeException("Invalid minute: " + minute);
        }
        this.minute = minute;
    }

    public boolean isEmpty() {
        return hour == null;
    }

    /**
     * HH:mm
     */
    @Override
    public String toString() {
        // For example, hour 9 and minute 5 give "09:05". Locale.ROOT keeps ASCII digits whatever
        // the device locale.
        return String.format(Locale.ROOT, "%02d:%02d", hour, minute);
    }

    public static class InvalidTimeException extends Exception {
        public InvalidTimeException(String message) {
            super(message);
        }
    }
}
