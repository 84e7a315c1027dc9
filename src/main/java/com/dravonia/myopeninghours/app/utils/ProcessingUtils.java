/*
 * Computes a range end as the start of the day after endDate plus additionalHours, so 3 gives
 * 03:00 next day in the default time zone; hours outside 0 to 23 make LocalTime throw.
 */
package com.dravonia.myopeninghours.app.utils;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.LocalTime;

public class ProcessingUtils {

    public static DateTime getEndDateTime(LocalDate endDate, int additionalHours) {
        return endDate.plusDays(1).toDateTime(new LocalTime(additionalHours, 0));
    }
}
