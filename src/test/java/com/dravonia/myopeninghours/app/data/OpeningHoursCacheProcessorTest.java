/*
 * Checks which days OpeningHoursCacheProcessor produces intervals for. It evaluates the string
 * with the opening-hours script from the app's assets, run in Rhino, and groups the intervals by
 * day. A string reported as not stable is cached for a month window around Joda's current time,
 * which the first test fixes. A stable string is cached for one reference week, with -1 for its
 * year and month bounds.
 */
package com.dravonia.myopeninghours.app.data;

import com.dravonia.myopeninghours.app.processor.IntervalProcessor;
import com.dravonia.myopeninghours.app.processor.OpeningHoursLibraryProvider;
import com.dravonia.myopeninghours.app.processor.OpeningHoursProcessor;
import com.dravonia.myopeninghours.app.processor.RhinoWrapper;
import com.dravonia.myopeninghours.app.various.DateTimeSupplier;
import com.google.common.collect.Ordering;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OpeningHoursCacheProcessorTest {

    private final OpeningHoursCacheProcessor cacheProcessor = new OpeningHoursCacheProcessor(
            new OpeningHoursProcessor(new RhinoWrapper(),
                    new OpeningHoursLibraryProvider(RuntimeEnvironment.getApplication().getAssets())),
            new IntervalProcessor(), new DateTimeSupplier(), 2);

    /**
     * Resets Joda's clock to the system time so the fixed time cannot leak into later tests.
     */
    @After
    public void clean() {
        cacheProcessor.clean();
        DateTimeUtils.setCurrentMillisSystem();
    }

    /**
     * Sorts the day keys so that the first and last cached day can be read by index.
     */
    private static List<LocalDate> days(OpeningHoursCacheProcessor.IntervalData data) {
        return Ordering.natural().sortedCopy(data.getGroupedIntervals().keySet());
    }

    @Test
    public void unstableHoursAreCachedFromEightDaysBeforeThisMonthForTwoMoreMonths() throws Exception {
        // Noon on 15 April 2026. The string has a date-specific part and is reported as not
        // stable.
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2026, 4, 15, 12, 0).getMillis());
        OpeningHoursCacheProcessor.IntervalData data =
                cacheProcessor.getIntervals("Mo-Su 10:00-12:00; Dec 25 off");

        assertFalse(data.isStable());
        assertEquals(2026, data.getStartYear());
        assertEquals(4, data.getStartMonth());
        assertEquals(2026, data.getEndYear());
        assertEquals(6, data.getEndMonth());
        // The first key is 24 March, eight days before 1 April. The last is 1 July, the day after
        // June ends. That gives 8 + 30 + 31 + 30 + 1 = 100 days.
        List<LocalDate> days = days(data);
        assertEquals(new LocalDate(2026, 3, 24), days.get(0));
        assertEquals(new LocalDate(2026, 7, 1), days.get(days.size() - 1));
        assertEquals(100, days.size());
    }

    @Test
    public void stableHoursAreCachedForOneFixedWeek() throws Exception {
        // The Friday interval runs past midnight, into Saturday.
        OpeningHoursCacheProcessor.IntervalData data = cacheProcessor.getIntervals("Mo-Fr 22:00-02:00");

        assertTrue(data.isStable());
        assertEquals(-1, data.getStartYear());
        assertEquals(-1, data.getEndMonth());
        List<LocalDate> days = days(data);
        // Monday 2001-01-01 to the early hours after Friday night
        assertEquals(new LocalDate(2001, 1, 1), days.get(0));
        assertEquals(new LocalDate(2001, 1, 6), days.get(days.size() - 1));
        // Saturday holds only the tail of Friday night's interval.
        assertEquals(1, data.getGroupedIntervals().get(new LocalDate(2001, 1, 6)).size());
    }
}
