/*
 * Checks how IntervalsDisplayFormatter joins a day's intervals into one line, in 24-hour and in
 * 12-hour time.
 */
package com.dravonia.myopeninghours.app.formatters;

import com.dravonia.myopeninghours.app.entities.Interval;

import org.joda.time.DateTime;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

public class IntervalsDisplayFormatterTest {

    /**
     * No-break space, non-breaking hyphen, no-break space: the separator expected between an
     * interval's start and end, so a range never wraps.
     */
    private static final String RANGE = "\u00a0\u2011\u00a0";

    /**
     * A fixed day, so only the hour and minute matter.
     */
    private static DateTime at(int hour, int minute) {
        return new DateTime(2026, 12, 17, hour, minute);
    }

    @Test
    public void dayIntervalsInTwentyFourHourTime() {
        IntervalsDisplayFormatter formatter =
                new IntervalsDisplayFormatter(new TimeDisplayFormatter(false), "Closed", "from");
        // The third interval, built with the other constructor, shows only its start, after the
        // word given to the formatter. The blank comment adds nothing, while "late" is added in
        // parentheses; an empty list gives the closed text.
        assertEquals("08:00" + RANGE + "12:00, 13:00" + RANGE + "17:30 (late), from\u00a022:00",
                formatter.formatIntervals(Arrays.asList(
                        new Interval(at(8, 0), at(12, 0), false, null),
                        new Interval(at(13, 0), at(17, 30), false, "late"),
                        new Interval(at(22, 0), new DateTime(0), true, false, " "))));
        assertEquals("Closed", formatter.formatIntervals(Collections.<Interval>emptyList()));
    }

    @Test
    public void dayIntervalsInTwelveHourTime() {
        IntervalsDisplayFormatter formatter =
                new IntervalsDisplayFormatter(new TimeDisplayFormatter(true), "Closed", "from");
        // Midnight becomes 12:00 AM and half past noon 12:30 PM, with a no-break space before the
        // marker.
        assertEquals("12:00\u00a0AM" + RANGE + "12:30\u00a0PM",
                formatter.formatIntervals(Collections.singletonList(
                        new Interval(at(0, 0), at(12, 30), false, null))));
    }
}
