/*
 * Turns a place's opening hours into a PlaceOpeningInfo for the place list. getPlaceOpeningInfo
 * returns a placeholder when there is no hours string; otherwise doGetPlaceOpeningInfo reads
 * cached intervals for today and tomorrow from the DataStore and groups them by date. It passes
 * them to OpeningStateEvaluator, then to StateFormatter for the state text, to
 * TodayIntervalsBuilder for today's styled list and to IntervalsDisplayFormatter for tomorrow. For
 * stable hours the two dates come from the day of week only. For other hours the cache reads run
 * while holding OpeningHoursCache.cacheEntriesUpdateLock.
 */
package com.dravonia.myopeninghours.app.screens.place_list;

import android.text.SpannableStringBuilder;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ListMultimap;
import com.dravonia.myopeninghours.app.data.DataStore;
import com.dravonia.myopeninghours.app.data.OpeningHoursCache;
import com.dravonia.myopeninghours.app.entities.Interval;
import com.dravonia.myopeninghours.app.entities.IntervalCacheEntry;
import com.dravonia.myopeninghours.app.entities.OpeningHours;
import com.dravonia.myopeninghours.app.entities.Place;
import com.dravonia.myopeninghours.app.formatters.IntervalsDisplayFormatter;
import com.dravonia.myopeninghours.app.formatters.StateFormatter;
import com.dravonia.myopeninghours.app.processor.OpeningState;
import com.dravonia.myopeninghours.app.processor.OpeningStateEvaluator;
import com.dravonia.myopeninghours.app.utils.ListUtils;
import com.dravonia.myopeninghours.app.utils.StringUtils;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

public class PlaceOpeningInfoProcessor {
    private final DataStore dataStore;
    private final OpeningStateEvaluator openingStateEvaluator;
    private final StateFormatter stateFormatter;
    private final IntervalsDisplayFormatter intervalsFormatter;
    /**
     * Text shown for today when there are no intervals for today; it is passed to
     * TodayIntervalsBuilder.
     */
    private final String closedStr;
    private final TodayIntervalsBuilder todayIntervalsBuilder;

    @Inject
    PlaceOpeningInfoProcessor(DataStore dataStore,
            OpeningStateEvaluator openingStateEvaluator,
            StateFormatter stateFormatter,
            IntervalsDisplayFormatter intervalsFormatter,
            TodayIntervalsBuilder todayIntervalsBuilder,
            @Named("closedStr") String closedStr) {
        this.dataStore = dataStore;
        this.openingStateEvaluator = openingStateEvaluator;
        this.stateFormatter = stateFormatter;
        this.intervalsFormatter = intervalsFormatter;
        this.todayIntervalsBuilder = todayIntervalsBuilder;
        this.closedStr = closedStr;
    }

    /**
     * Maps the evaluator's state to the list's enum; only an open state looks at the comment, so a
     * closed state with a comment still maps to CLOSED.
     */
    private PlaceOpeningInfo.OpeningState convertOpeningState(OpeningState openingState) {
        PlaceOpeningInfo.OpeningState res;

        switch (openingState.getState()) {
            case OPEN:
                // A null, empty or blank comment counts as no comment, so "open" plus a blank
                // comment gives OPEN.
                res = StringUtils.isEmptyOrBlank(openingState.getComment()) ?
                        PlaceOpeningInfo.OpeningState.OPEN : PlaceOpeningInfo.OpeningState.OPEN_WITH_COMMENT;
                break;
            case CLOSED:
                res = PlaceOpeningInfo.OpeningState.CLOSED;
                break;
            case UNKNOWN:
                res = PlaceOpeningInfo.OpeningState.UNKNOWN;
                break;
            // Any evaluator state other than the three handled ones stops the build with an
            // exception, not a silent UNKNOWN.
            default:
                throw new IllegalArgumentException("Illegal state: " + openingState.getState().toString() + " in: " + openingState.toString());
        }

        return res;
    }

    /**
     * Uses only the first listed change. For example, a first change 1h30m away gives 90, because
     * getStandardMinutes drops any seconds left over. No changes, or a null list, gives -1.
     */
    private long getRemainingMinutes(OpeningState openingState) {
        long minutesRemaining = -1;

        List<OpeningState.StateChange> changes = openingState.getChanges();

        if (!ListUtils.isNullOrEmpty(changes)) {
            minutesRemaining = changes.get(0).getUntilChange().getStandardMinutes();
        }

        return minutesRemaining;
    }

    private PlaceOpeningInfo doGetPlaceOpeningInfo(LocalDate date, DateTime time, Place placeWithOh, boolean stable) {
        OpeningHours openingHours = placeWithOh.getOpeningHours();
        // For stable hours both dates come only from a day of week. Any two dates on the same
        // weekday read the same cache entries.
        LocalDate today = stable ? OpeningHoursCache.getDateForStableOh(date.getDayOfWeek()) :
                date;
        LocalDate tomorrow = stable ? OpeningHoursCache.getDateForStableOh(date.plusDays(1).getDayOfWeek()) :
                date.plusDays(1);
        // Moves the clock time onto the date used for lookups. For example, 14:30 on a stable
        // Wednesday becomes 14:30 on the date that stands for Wednesday, so it lines up with the
        // cached intervals.
        DateTime timeUsed = time.withDate(today);

        // Keys the intervals by date so the evaluator can see across midnight into tomorrow.
        // Missing days give an empty list from get().
        ListMultimap<LocalDate, Interval> dayIntervals = ArrayListMultimap.create();

        // The cache returns intervals already sorted, and insertion order is kept per key, so
        // later steps see each day in time order.
        List<IntervalCacheEntry> todayIntervals = dataStore.getCachedIntervalsSorted(openingHours.getId(), today);
        for (IntervalCacheEntry intervalCacheEntry : todayIntervals) {
            dayIntervals.put(today, intervalCacheEntry.getInterval());
        }
        List<IntervalCacheEntry> tomorrowIntervals = dataStore.getCachedIntervalsSorted(openingHours.getId(), tomorrow);
        for (IntervalCacheEntry intervalCacheEntry : tomorrowIntervals) {
            dayIntervals.put(tomorrow, intervalCacheEntry.getInterval());
        }

        // The state is judged at timeUsed, not the raw time passed in, so stable and other hours
        // are handled the same way.
        OpeningState openingState = openingStateEvaluator.getOpeningState(dayIntervals, today, timeUsed);
        String openingStateString = stateFormatter.format(openingState);

        // The same state is formatted twice, once in full and once compact (the last argument),
        // for different layouts.
        String openingStateRemaining = stateFormatter.formatRemaining(openingState, today, timeUsed, false);
        String openingStateRemainingCompact = stateFormatter.formatRemaining(openingState, today, timeUsed, true);

        // Only today's intervals go in here. If today has none, the builder gets an empty list and
        // shows closedStr.
        List<OpeningStateEvaluator.IntervalDetail> intervalDetails =
                openingStateEvaluator.getIntervalDetails(dayIntervals.get(today), timeUsed);
        SpannableStringBuilder todayOpeningHours = todayIntervalsBuilder
                .buildIntervals(intervalDetails, closedStr);
        // Tomorrow is plain text with no past or active styling, because no time is compared
        // against it.
        String tomorrowOpeningHours = intervalsFormatter.formatIntervals(
                dayIntervals.get(tomorrow));

        return new PlaceOpeningInfo(placeWithOh, convertOpeningState(openingState),
                openingStateString, openingStateRemaining, openingStateRemainingCompact,
                getRemainingMinutes(openingState),
                todayOpeningHours, tomorrowOpeningHours);
    }

    /**
     * Entry point for the list. The date picks which cached days to read, and the time picks where
     * in those days "now" falls.
     */
    PlaceOpeningInfo getPlaceOpeningInfo(Place placeWithOh, LocalDate date, DateTime time) {
        OpeningHours openingHours = placeWithOh.getOpeningHours();

        PlaceOpeningInfo placeOpeningInfo;

        // A null hours object, or a hours string that is null, empty or blank, gives the
        // placeholder with no cache reads.
        if (openingHours == null || StringUtils.isEmptyOrBlank(openingHours.getOhStr())) {
            // we cant display OH at all
            placeOpeningInfo = new PlaceOpeningInfo(placeWithOh);
        } else {
            boolean stable = openingHours.getStable();

            if (stable) {
                placeOpeningInfo = doGetPlaceOpeningInfo(date, time, placeWithOh, true);
            } else {
                // Holding the cache update lock means both days are read, and the result built,
                // with no other code that takes this lock running in between. Stable hours skip
                // the lock.
                synchronized (OpeningHoursCache.cacheEntriesUpdateLock) {
                    placeOpeningInfo = doGetPlaceOpeningInfo(date, time, placeWithOh, false);
                }
            }
        }

        return placeOpeningInfo;
    }
}
