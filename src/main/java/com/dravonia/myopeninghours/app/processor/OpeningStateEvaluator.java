/*
 * Turns a map of intervals keyed by day into the current open or closed state, plus a list of
 * upcoming opening and closing changes for today and tomorrow. It also tags each interval of a
 * list as elapsed, active or future relative to a given moment. getOpeningState walks today's
 * intervals in list order, then joins tomorrow's first interval onto today's last one, then drops
 * brief close-then-reopen gaps. addChange is the single place where changes are built, and each
 * change carries the time left from now. Neither public method keeps state between calls, so one
 * shared instance serves every caller.
 */
package com.dravonia.myopeninghours.app.processor;

import com.google.common.base.Preconditions;
import com.google.common.collect.ListMultimap;
import com.dravonia.myopeninghours.app.entities.Interval;
import com.dravonia.myopeninghours.app.entities.Interval.Position;
import com.dravonia.myopeninghours.app.processor.OpeningState.State;
import com.dravonia.myopeninghours.app.processor.OpeningState.StateChange;
import com.dravonia.myopeninghours.app.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.joda.time.LocalDate;

@Singleton
public class OpeningStateEvaluator {
    /**
     * Largest gap, one minute in milliseconds, between a closing and the following opening for
     * that closing to be dropped from the changes; the check is inclusive.
     */
    public static final long CHANGE_DIFF_MS_IGNORE = 60000L;

    @Inject
    public OpeningStateEvaluator() {}

    /**
     * Appends the interval's opening, unless skipOpening is set, and then its closing, in that
     * order. Each Duration is measured from nowMillis and is negative for a time already past. An
     * interval with an undefined end adds no closing, so a change list can end on an OPEN.
     */
    private void addChange(List<StateChange> changes, Interval interval, boolean skipOpening, long nowMillis) {
        if (!skipOpening) {
            DateTime openingTime = interval.getFrom();
            Duration untilOpening = new Duration(openingTime.getMillis() - nowMillis);

            changes.add(new StateChange(openingTime, State.OPEN, interval.getComment(), untilOpening));
        }

        if (!interval.isToUndefined()) {
            DateTime closingTime = interval.getTo();
            Duration untilClosing = new Duration(closingTime.getMillis() - nowMillis);

            changes.add(new StateChange(closingTime, State.CLOSED, null, untilClosing));
        }
    }

    /**
     * Starts CLOSED with no comment and switches to OPEN only when one of today's intervals is at
     * BEGINNING or INSIDE relative to now. A missing or empty list for a day contributes nothing,
     * so the returned change list may be empty.
     */
    public OpeningState getOpeningState(ListMultimap<LocalDate, Interval> intervals, LocalDate today, DateTime now) {
        State currentState = State.CLOSED;
        String currentComment = null;
        long nowMillis = now.getMillis();
        // Holds the last of today's intervals read by any of the three loops. After them it is the
        // final interval in today's list, or null when today has none, and the joining of
        // tomorrow's intervals depends on it.
        Interval lastOpenInterval = null;
        List<StateChange> changes = new ArrayList<>();

        // TODAY
        List<Interval> todayIntervals = intervals.get(today);

        if (!ListUtils.isNullOrEmpty(todayIntervals)) {
            int iIndex = 0;
            int iCount = todayIntervals.size();

            // skip intervals that have already ended
            for (; iIndex < iCount; ++iIndex) {
                // Stops at the first interval not positioned AFTER or END relative to now. If
                // every interval has ended, iIndex reaches iCount and the next two loops do
                // nothing.
                Interval interval = lastOpenInterval = todayIntervals.get(iIndex);
                Position pos = interval.getExactPosition(now);

                if (pos != Position.AFTER && pos != Position.END) {
                    break;
                }
            }

            // handle the first interval that has not ended
            while (iIndex < iCount) {
                Interval interval = lastOpenInterval = todayIntervals.get(iIndex++);
                Position pos = interval.getExactPosition(now);

                // currently open: report only the closing
                if (pos.equals(Position.BEGINNING) || pos.equals(Position.INSIDE)) {
                    currentState = State.OPEN;
                    currentComment = interval.getComment();

                    // The opening is skipped because it has already happened; only the closing is
                    // reported, and none at all for an undefined end.
                    addChange(changes, interval, true, nowMillis);
                    break;
                }

                // upcoming interval: report opening and closing
                if (!pos.equals(Position.END)) {
                    addChange(changes, interval, false, nowMillis);
                }

                break;
            }

            // add remaining changes
            while (iIndex < iCount) {
                Interval interval = lastOpenInterval = todayIntervals.get(iIndex++);
                addChange(changes, interval, false, nowMillis);
            }
        }

        // TOMORROW
        LocalDate tomorrowDate = today.plusDays(1);
        List<Interval> tomorrowIntervals = intervals.get(tomorrowDate);

        if (!ListUtils.isNullOrEmpty(tomorrowIntervals)) {
            Interval firstInterval = tomorrowIntervals.get(0);
            // When tomorrow's first interval does not start after today's last one ends, neither
            // its opening nor its closing is added. A last interval without an end runs on into
            // tomorrow's first one, so only that one's closing is added.
            boolean lastWithoutEnd = lastOpenInterval != null && lastOpenInterval.isToUndefined();
            // Example: today's last interval ends at 22:00 and tomorrow's first starts at 08:00
            // the next day, which is later, so both its changes are added. With no interval today
            // (null), tomorrow's first is added in full.
            if (lastOpenInterval == null || lastWithoutEnd || firstInterval.getFrom().getMillis() > lastOpenInterval.getTo().getMillis()) {
                addChange(changes, firstInterval, lastWithoutEnd, nowMillis);
            }

            // Starts at index 1 because the first interval was handled above; the remaining ones
            // are added unconditionally.
            for (int iIndex = 1, iCount = tomorrowIntervals.size(); iIndex < iCount; ++iIndex) {
                Interval interval = tomorrowIntervals.get(iIndex);
                addChange(changes, interval, false, nowMillis);
            }
        }

        List<StateChange> filteredChanges;
        int changesCount = changes.size();

        // With no changes, the empty list is returned as it is.
        if (changesCount == 0) {
            filteredChanges = changes;

        } else {
            filteredChanges = new ArrayList<>();
            int lastIndex = changes.size() - 1;

            // Compares each change with its successor, so the loop stops before the last change,
            // which has no successor and is appended unconditionally afterwards.
            for (int i = 0; i < lastIndex; ++i) {
                StateChange curChange = changes.get(i);
                StateChange nextChange = changes.get(i + 1);
                State curState = curChange.getNewState();
                State nextState = nextChange.getNewState();
                long diffMillis = nextChange.getChangeTime().getMillis() - curChange.getChangeTime().getMillis();

                // Drop a closing that is directly followed by a reopening within CHANGE_DIFF_MS_IGNORE
                if (curState.equals(State.CLOSED) && nextState.equals(State.OPEN) && diffMillis <= CHANGE_DIFF_MS_IGNORE) {
                    // Example: a closing at 12:00:00 followed by an opening at 12:01:00 gives
                    // diffMillis 60000, which is not above the limit, so only the closing is
                    // dropped and the opening stays. With the opening at 12:01:01 (61000), both
                    // are kept.
                    continue;
                }

                filteredChanges.add(curChange);
            }
            filteredChanges.add(changes.get(lastIndex));
        }

        return new OpeningState(currentState, currentComment, filteredChanges);
    }

    /**
     * Keeps the input order and returns an empty list for null or empty input. Unlike
     * getOpeningState, it compares raw start and end times instead of Interval positions.
     */
    public List<IntervalDetail> getIntervalDetails(List<Interval> intervals, DateTime now) {
        List<IntervalDetail> intervalDetails = new ArrayList<>();

        if (!ListUtils.isNullOrEmpty(intervals)) {
            for (Interval interval : intervals) {
                IntervalDetail.Position pos;

                // An interval ending exactly at now counts as ELAPSED, one without an end never
                // does. One starting exactly at now counts as ACTIVE.
                if (!interval.isToUndefined() && interval.getTo().compareTo(now) <= 0) {
                    pos = IntervalDetail.Position.ELAPSED;
                } else if (interval.getFrom().compareTo(now) <= 0) {
                    pos = IntervalDetail.Position.ACTIVE;
                } else {
                    pos = IntervalDetail.Position.FUTURE;
                }

                intervalDetails.add(new IntervalDetail(interval, pos));
            }
        }

        return intervalDetails;
    }

    /**
     * Pairs an interval with its position relative to a moment. Both must be non-null, and both
     * take part in equals and hashCode.
     */
    public static class IntervalDetail {
        private final Interval interval;
        private final Position position;

        public IntervalDetail(Interval interval, Position position) {
            Preconditions.checkNotNull(interval);
            Preconditions.checkNotNull(position);

            this.interval = interval;
            this.position = position;
        }

        public Interval getInterval() {
            return interval;
        }

        public Position getPosition() {
            return position;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            IntervalDetail that = (IntervalDetail) o;

            if (!interval.equals(that.interval)) {
                return false;
            }
            return position == that.position;

        }

        @Override
        public int hashCode() {
            int result = interval.hashCode();
            result = 31 * result + position.hashCode();
            return result;
        }

        public enum Position {
            ELAPSED,
            ACTIVE,
            FUTURE
        }
    }
}
