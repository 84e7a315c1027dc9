/*
 * Supplies the current time with seconds and milliseconds zeroed, so 10:15:42.123 becomes
 * 10:15:00.000, and supplies the current date, both in the default time zone.
 */
package com.dravonia.myopeninghours.app.various;

import javax.inject.Inject;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

/**
 * Uses default timezone, no conversions needed
 */
public class DateTimeSupplier {

    @Inject
    public DateTimeSupplier(){
    }

    public DateTime getDateTime(){
        return new DateTime().withSecondOfMinute(0).withMillisOfSecond(0);
    }

    public LocalDate getLocalDate(){
        return new LocalDate();
    }
}
