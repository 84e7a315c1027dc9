/*
 * Checks StateFormatter's texts against OpeningState values built by hand. Each StateChange lies a
 * given number of minutes after a fixed NOW of 11:30 and carries that same duration. The formatter
 * reads its words and plurals from the application's resources, in English or, under the cs
 * qualifier, in Czech.
 */
package com.dravonia.myopeninghours.app.formatters;

import com.dravonia.myopeninghours.app.processor.OpeningState;
import com.dravonia.myopeninghours.app.processor.OpeningState.State;
import com.dravonia.myopeninghours.app.processor.OpeningState.StateChange;

import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.joda.time.LocalDate;
import org.joda.time.LocalTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StateFormatterTest {

    /**
     * TODAY and NOW are passed to formatRemaining, so the texts do not depend on the real clock.
     */
    private static final LocalDate TODAY = new LocalDate(2026, 12, 17);
    private static final DateTime NOW = TODAY.toDateTime(new LocalTime(11, 30));

    /**
     * The change time and its remaining duration come from the same minute count, so they always
     * agree.
     */
    private static StateChange change(int minutesFromNow, State state, String comment) {
        return new StateChange(NOW.plusMinutes(minutesFromNow), state, comment,
                Duration.standardMinutes(minutesFromNow));
    }

    private static OpeningState state(State state, String comment, StateChange... changes) {
        List<StateChange> list = new ArrayList<>();
        for (StateChange change : changes) {
            list.add(change);
        }
        return new OpeningState(state, comment, list);
    }

    private static StateFormatter formatter(String language) {
        return new StateFormatter(language, RuntimeEnvironment.getApplication().getResources());
    }

    @Test
    public void stateWithItsComment() {
        StateFormatter formatter = formatter("en");
        // A comment is added in parentheses; the blank comment is left out.
        assertEquals("OPEN (short)", formatter.format(state(State.OPEN, "short")));
        assertEquals("CLOSED", formatter.format(state(State.CLOSED, " ")));
    }

    @Test
    public void remainingTimeUntilTheNextTwoChanges() {
        StateFormatter formatter = formatter("en");
        // Three changes, but only the first two appear: 30 minutes is worded in minutes, and 90
        // minutes is written as 01:30 with the change's comment. With the last argument true, only
        // the time left in the current state is given.
        OpeningState open = state(State.OPEN, null,
                change(30, State.CLOSED, null), change(90, State.OPEN, "late"), change(360, State.CLOSED, null));
        assertEquals("30 minutes until closing, 01:30 until opening (late)",
                formatter.formatRemaining(open, TODAY, NOW, false));
        assertEquals("for another 30 minutes", formatter.formatRemaining(open, TODAY, NOW, true));

        // Exactly 60 minutes reads as 1 hour, while 61 minutes is written as 01:01.
        assertEquals("1 hour until opening, 01:01 until closing", formatter.formatRemaining(
                state(State.CLOSED, null, change(60, State.OPEN, null), change(61, State.CLOSED, null)),
                TODAY, NOW, false));
        // A change that keeps the state open is called a change rather than a closing or an
        // opening.
        assertEquals("1 minute until change (short)", formatter.formatRemaining(
                state(State.OPEN, null, change(1, State.OPEN, "short")), TODAY, NOW, false));
    }

    @Test
    public void changesOnLaterDaysShowOnlyWithinEightHours() {
        StateFormatter formatter = formatter("en");
        // 20:00 tomorrow is more than eight hours away, 02:00 the day after is not seen from 20:00
        assertEquals("", formatter.formatRemaining(
                state(State.CLOSED, null, change(24 * 60 + 510, State.OPEN, null)), TODAY, NOW, false));
        // From 20:00 today, the next change is six hours ahead, at 02:00 after midnight, and it is
        // still shown, as 06:00.
        DateTime evening = NOW.withHourOfDay(20).withMinuteOfHour(0);
        StateChange atTwo = new StateChange(evening.plusHours(6), State.OPEN, null, Duration.standardHours(6));
        assertEquals("06:00 until opening",
                formatter.formatRemaining(state(State.CLOSED, null, atTwo), TODAY, evening, false));
    }

    @Test
    @Config(qualifiers = "cs")
    public void czechPluralsOfHoursAndMinutes() {
        // The Czech resources give 1 minuta and 1 hodina, 3 minuty and 5 minut, and the true flag
        // gives the ještě form.
        StateFormatter formatter = formatter("cs");
        assertEquals("3 minuty do zavření, 1 hodina do otevření", formatter.formatRemaining(
                state(State.OPEN, null, change(3, State.CLOSED, null), change(60, State.OPEN, null)),
                TODAY, NOW, false));
        assertEquals("ještě 5 minut", formatter.formatRemaining(
                state(State.OPEN, null, change(5, State.CLOSED, null)), TODAY, NOW, true));
        assertEquals("1 minuta do zavření", formatter.formatRemaining(
                state(State.OPEN, null, change(1, State.CLOSED, null)), TODAY, NOW, false));
    }
}
