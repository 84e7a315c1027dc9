/*
 * Checks OpeningStateEvaluator against intervals filed by calendar day in a shared ListMultimap
 * that each test fills. getOpeningState takes those intervals, the current day and a moment, and
 * returns the state at that moment, the comment of the interval then open, and the coming changes,
 * each with its time from the moment. getIntervalDetails places single intervals as elapsed,
 * active or future against a moment. The changes helper flattens the change list to text so a
 * whole schedule is compared in one assertion.
 */
package com.dravonia.myopeninghours.app.processor;

import com.dravonia.myopeninghours.app.entities.Interval;
import com.dravonia.myopeninghours.app.processor.OpeningState.State;
import com.dravonia.myopeninghours.app.processor.OpeningState.StateChange;
import com.dravonia.myopeninghours.app.processor.OpeningStateEvaluator.IntervalDetail;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ListMultimap;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.LocalTime;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class OpeningStateEvaluatorTest {

    /**
     * A fixed date keeps the "dd" day in the change texts at 17 for today and 18 for tomorrow.
     */
    private static final LocalDate TODAY = new LocalDate(2026, 12, 17);
    private static final LocalDate TOMORROW = TODAY.plusDays(1);

    private final OpeningStateEvaluator evaluator = new OpeningStateEvaluator();
    private final ListMultimap<LocalDate, Interval> intervals = ArrayListMultimap.create();

    private static DateTime at(LocalDate day, int hour, int minute) {
        return day.toDateTime(new LocalTime(hour, minute));
    }

    private static Interval interval(DateTime from, DateTime to, String comment) {
        return new Interval(from, to, false, comment);
    }

    /** As the cache gives back an interval without an end: to_ts NULL read as 0. */
    private static Interval withoutEnd(DateTime from) {
        // The end is the epoch, as the Javadoc describes for a missing end, and the extra true
        // argument marks the interval as having none.
        return new Interval(from, new DateTime(0), true, false, null);
    }

    private void workingDay(LocalDate day) {
        intervals.put(day, interval(at(day, 8, 0), at(day, 12, 0), null));
        // Only the afternoon interval has a comment, so a test can tell which interval the
        // evaluator takes the comment from.
        intervals.put(day, interval(at(day, 13, 0), at(day, 17, 30), "late"));
    }

    private static String changes(OpeningState state) {
        List<String> texts = new ArrayList<>();
        for (StateChange change : state.getChanges()) {
            // A change reads as state, day and time, then minutes from the asked moment:
            // "CLOSED@17 12:00+30" is a closing at 12:00 on the 17th, 30 minutes after 11:30.
            texts.add(change.getNewState() + "@" + change.getChangeTime().toString("dd HH:mm")
                    + "+" + change.getUntilChange().getStandardMinutes());
        }
        return texts.toString();
    }

    @Test
    public void stateAndChangesThroughTheDay() {
        workingDay(TODAY);
        workingDay(TOMORROW);

        OpeningState open = evaluator.getOpeningState(intervals, TODAY, at(TODAY, 11, 30));
        assertEquals(State.OPEN, open.getState());
        assertNull(open.getComment());
        // The list spans both stored days, and the minutes count from 11:30: 13:00 is +90, 17:30
        // is +360, and tomorrow's 08:00 is 20.5 hours later, +1230.
        assertEquals("[CLOSED@17 12:00+30, OPEN@17 13:00+90, CLOSED@17 17:30+360, "
                + "OPEN@18 08:00+1230, CLOSED@18 12:00+1470, OPEN@18 13:00+1530, CLOSED@18 17:30+1800]",
                changes(open));

        // At exactly 13:00 the interval that starts then already counts as open, and its comment
        // "late" is reported.
        OpeningState atOpening = evaluator.getOpeningState(intervals, TODAY, at(TODAY, 13, 0));
        assertEquals(State.OPEN, atOpening.getState());
        assertEquals("late", atOpening.getComment());

        // At exactly 12:00 the morning interval that ends then no longer counts, so the state is
        // closed and the first change is the 13:00 opening, 60 minutes away.
        OpeningState atClosing = evaluator.getOpeningState(intervals, TODAY, at(TODAY, 12, 0));
        assertEquals(State.CLOSED, atClosing.getState());
        assertEquals("[OPEN@17 13:00+60, CLOSED@17 17:30+330, OPEN@18 08:00+1200, "
                + "CLOSED@18 12:00+1440, OPEN@18 13:00+1500, CLOSED@18 17:30+1770]", changes(atClosing));

        // After today's last closing only tomorrow's changes remain; tomorrow's 08:00 is 12 hours
        // after 20:00, so +720.
        OpeningState evening = evaluator.getOpeningState(intervals, TODAY, at(TODAY, 20, 0));
        assertEquals(State.CLOSED, evening.getState());
        assertEquals("[OPEN@18 08:00+720, CLOSED@18 12:00+960, OPEN@18 13:00+1020, CLOSED@18 17:30+1290]",
                changes(evening));
    }

    @Test
    public void intervalsAcrossMidnight() {
        // 20:00-02:00 every day: tomorrow's 00:00-02:00 part repeats today's end and is skipped
        intervals.put(TODAY, interval(at(TODAY, 20, 0), at(TOMORROW, 2, 0), null));
        intervals.put(TOMORROW, interval(at(TOMORROW, 0, 0), at(TOMORROW, 2, 0), null));
        intervals.put(TOMORROW, interval(at(TOMORROW, 20, 0), at(TOMORROW.plusDays(1), 2, 0), null));
        // At 21:00 the place is open; it closes at 02:00 tomorrow (+300) and reopens at 20:00
        // tomorrow (+1380), with no change at midnight.
        assertEquals("[CLOSED@18 02:00+300, OPEN@18 20:00+1380, CLOSED@19 02:00+1740]",
                changes(evaluator.getOpeningState(intervals, TODAY, at(TODAY, 21, 0))));

        // 22:00-10:00 every day: the cache keeps today's part without an end, so tomorrow's
        // 00:00-10:00 part gives the closing
        intervals.clear();
        intervals.put(TODAY, interval(at(TODAY, 0, 0), at(TODAY, 10, 0), null));
        intervals.put(TODAY, withoutEnd(at(TODAY, 22, 0)));
        intervals.put(TOMORROW, interval(at(TOMORROW, 0, 0), at(TOMORROW, 10, 0), null));
        intervals.put(TOMORROW, withoutEnd(at(TOMORROW, 22, 0)));
        // At 23:00 today's endless interval from 22:00 keeps the place open, and tomorrow's part
        // ending at 10:00 gives the first closing, 11 hours away (+660).
        OpeningState night = evaluator.getOpeningState(intervals, TODAY, at(TODAY, 23, 0));
        assertEquals(State.OPEN, night.getState());
        assertEquals("[CLOSED@18 10:00+660, OPEN@18 22:00+1380]", changes(night));
        // At 10:00 the morning part has just ended, so the place is closed and the first change is
        // the 22:00 opening (+720).
        assertEquals("[OPEN@17 22:00+720, CLOSED@18 10:00+1440, OPEN@18 22:00+2160]",
                changes(evaluator.getOpeningState(intervals, TODAY, at(TODAY, 10, 0))));

        // 24/7: open without any change
        intervals.clear();
        intervals.put(TODAY, withoutEnd(at(TODAY, 0, 0)));
        intervals.put(TOMORROW, withoutEnd(at(TOMORROW, 0, 0)));
        // Every interval starts at midnight and has no end, so the place stays open and no change
        // is listed.
        OpeningState always = evaluator.getOpeningState(intervals, TODAY, at(TODAY, 18, 0));
        assertEquals(State.OPEN, always.getState());
        assertEquals("[]", changes(always));
    }

    @Test
    public void closingFollowedByReopeningWithinAMinuteIsDropped() {
        // Today's interval closes at 23:59 and tomorrow's opens at 00:00, one minute later; only
        // that closing is dropped, so the list keeps the 00:00 opening (+120) and its first
        // closing is 02:00 (+240).
        intervals.put(TODAY, interval(at(TODAY, 10, 0), at(TODAY, 23, 59), null));
        intervals.put(TOMORROW, interval(at(TOMORROW, 0, 0), at(TOMORROW, 2, 0), null));
        assertEquals("[OPEN@18 00:00+120, CLOSED@18 02:00+240]",
                changes(evaluator.getOpeningState(intervals, TODAY, at(TODAY, 22, 0))));
    }

    @Test
    public void intervalDetailsAgainstNow() {
        Interval ended = interval(at(TODAY, 8, 0), at(TODAY, 12, 0), null);
        Interval starting = interval(at(TODAY, 12, 0), at(TODAY, 13, 0), null);
        Interval future = interval(at(TODAY, 14, 0), at(TODAY, 15, 0), null);
        // An interval without an end that has started counts as active.
        Interval open = withoutEnd(at(TODAY, 0, 0));

        List<IntervalDetail.Position> positions = new ArrayList<>();
        for (IntervalDetail detail : evaluator.getIntervalDetails(
                Arrays.asList(ended, starting, future, open), at(TODAY, 12, 0))) {
            positions.add(detail.getPosition());
        }
        assertEquals(Arrays.asList(IntervalDetail.Position.ELAPSED, IntervalDetail.Position.ACTIVE,
                IntervalDetail.Position.FUTURE, IntervalDetail.Position.ACTIVE), positions);
    }
}
