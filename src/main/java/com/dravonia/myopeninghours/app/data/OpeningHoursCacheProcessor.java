/*
 * Turns an opening-hours string into intervals grouped by day, plus the month range they cover.
 * getIntervals first loads the string into the injected OpeningHoursProcessor and asks it whether
 * the OH is stable. A stable OH is evaluated over a fixed week and reported with -1 for year and
 * month. Any other OH is evaluated from eight days before the current month through monthsCache
 * further months. The processor keeps the string as state between setOpeningHoursStr and its later
 * calls, and clean releases it; OpeningHoursCache calls clean after each batch.
 */
package com.dravonia.myopeninghours.app.data;

import com.google.common.collect.ListMultimap;
import com.dravonia.myopeninghours.app.entities.Interval;
import com.dravonia.myopeninghours.app.processor.IntervalProcessor;
import com.dravonia.myopeninghours.app.processor.OpeningHoursProcessor;
import com.dravonia.myopeninghours.app.utils.ProcessingUtils;
import com.dravonia.myopeninghours.app.various.DateTimeSupplier;

import java.io.IOException;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import org.joda.time.LocalDate;

public class OpeningHoursCacheProcessor {
    // a fixed week, Monday to Sunday, used for stable OHs
    public static final LocalDate STABLE_START_DATE = new LocalDate(2001, 1, 1);
    public static final LocalDate STABLE_END_DATE = new LocalDate(2001, 1, 7);

    private final OpeningHoursProcessor processor;
    private final IntervalProcessor intervalProcessor;
    private final DateTimeSupplier dateTimeSupplier;
    /**
     * The number of months after the current one that are cached; it is injected under the name
     * "monthsCache".
     */
    private final int monthsCache;

    @Inject
    public OpeningHoursCacheProcessor(OpeningHoursProcessor processor,
            IntervalProcessor intervalProcessor, DateTimeSupplier dateTimeSupplier,
            @Named("monthsCache") int monthsCache) {
        this.processor = processor;
        this.intervalProcessor = intervalProcessor;
        this.dateTimeSupplier = dateTimeSupplier;
        this.monthsCache = monthsCache;
    }

    private static StartEndDates getStableStartEndDates() {
        return new StartEndDates(STABLE_START_DATE, STABLE_END_DATE, -1, -1, -1, -1);
    }

    /**
     * Example: today in month 11 with monthsCache 2 gives a start eight days before the first of
     * month 11, an endDate of the first of month 2 next year, and a reported range from month 11
     * to month 1 of next year. The reported end is the last cached month, one before endDate's
     * month.
     */
    private StartEndDates getStartEndDates() {
        LocalDate today = dateTimeSupplier.getLocalDate();
        LocalDate thisMonthFirstDay = today.withDayOfMonth(1);

        LocalDate endDate = thisMonthFirstDay.plusMonths(monthsCache + 1);
        LocalDate lastCachedMonthDate = thisMonthFirstDay.plusMonths(monthsCache);

        // eight days before this month starts
        return new StartEndDates(thisMonthFirstDay.minusDays(8), endDate,
                today.getYear(), today.getMonthOfYear(),
                lastCachedMonthDate.getYear(), lastCachedMonthDate.getMonthOfYear());
    }

    public IntervalData getIntervals(String ohStr) throws OpeningHoursProcessor.ProcessingException,
            IOException {
        processor.setOpeningHoursStr(ohStr);
        boolean isStable = processor.isStable();

        // The stable branch ignores the clock, so the result for a stable OH does not depend on
        // today.
        StartEndDates startEndDates =
                isStable ? getStableStartEndDates() : getStartEndDates();
        LocalDate startDate = startEndDates.getStartDate();
        LocalDate endDate = startEndDates.getEndDate();
        // The start is midnight of startDate in Joda's default time zone; the end is derived by
        // ProcessingUtils from endDate and 8.
        List<Interval> intervals = processor.getIntervals(startDate.toDateTimeAtStartOfDay(),
                ProcessingUtils.getEndDateTime(endDate, 8));
        ListMultimap<LocalDate, Interval> groupedIntervals = intervalProcessor.groupIntervalsByDays(
                intervals);

        return new IntervalData(startEndDates.getStartYear(), startEndDates.getStartMonth(),
                startEndDates.getEndYear(), startEndDates.getEndMonth(), groupedIntervals, isStable);
    }

    /**
     * Delegates to the processor so the string set by getIntervals does not linger until the next
     * call.
     */
    public void clean() {
        processor.clean();
    }

    /**
     * Pairs the LocalDate window given to the processor with the year and month range reported in
     * IntervalData.
     */
    private static class StartEndDates {
        private final LocalDate startDate;
        private final LocalDate endDate;
        private final int startYear;
        private final int startMonth;
        private final int endYear;
        private final int endMonth;

        public StartEndDates(LocalDate startDate, LocalDate endDate, int startYear, int startMonth,
                int endYear, int endMonth) {
            this.startDate = startDate;
            this.endDate = endDate;
            this.startYear = startYear;
            this.startMonth = startMonth;
            this.endYear = endYear;
            this.endMonth = endMonth;
        }

        public LocalDate getStartDate() {
            return startDate;
        }

        public LocalDate getEndDate() {
            return endDate;
        }

        public int getStartYear() {
            return startYear;
        }

        public int getStartMonth() {
            return startMonth;
        }

        public int getEndYear() {
            return endYear;
        }

        public int getEndMonth() {
            return endMonth;
        }
    }

    public static class IntervalData {
        // year and month when the interval cache starts. january = 1, december = 12.
        // -1 for a stable OH.
        private final int startYear;
        private final int startMonth;
        // year and month when the interval cache ends. january = 1, december = 12.
        // -1 for a stable OH.
        private final int endYear;
        private final int endMonth;
        private final ListMultimap<LocalDate, Interval> groupedIntervals;

        /**
         * Mirrors processor.isStable(); when it is true, the grouped dates fall inside the
         * STABLE_START_DATE to STABLE_END_DATE week.
         */
        private final boolean stable;

        public IntervalData(int startYear, int startMonth, int endYear, int endMonth,
                ListMultimap<LocalDate, Interval> groupedIntervals, boolean stable) {
            this.startYear = startYear;
            this.startMonth = startMonth;
            this.endYear = endYear;
            this.endMonth = endMonth;
            this.groupedIntervals = groupedIntervals;
            this.stable = stable;
        }

        public int getStartYear() {
            return startYear;
        }

        public int getStartMonth() {
            return startMonth;
        }

        public int getEndYear() {
            return endYear;
        }

        public int getEndMonth() {
            return endMonth;
        }

        public ListMultimap<LocalDate, Interval> getGroupedIntervals() {
            return groupedIntervals;
        }

        public boolean isStable() {
            return stable;
        }
    }
}
