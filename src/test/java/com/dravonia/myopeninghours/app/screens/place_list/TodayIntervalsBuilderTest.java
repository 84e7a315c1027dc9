/*
 * A unit test of TodayIntervalsBuilder.buildIntervals. It builds today's intervals with 24-hour
 * formatting and checks where the elapsed and active styles are placed. The spans are looked up by
 * the very style objects that were handed to the builder, so their ranges are read straight from
 * the returned text. It also covers a day with every interval elapsed and the fallback text for an
 * empty list.
 */
package com.dravonia.myopeninghours.app.screens.place_list;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.dravonia.myopeninghours.app.entities.Interval;
import com.dravonia.myopeninghours.app.formatters.IntervalsDisplayFormatter;
import com.dravonia.myopeninghours.app.formatters.TimeDisplayFormatter;
import com.dravonia.myopeninghours.app.processor.OpeningStateEvaluator.IntervalDetail;
import com.dravonia.myopeninghours.app.processor.OpeningStateEvaluator.IntervalDetail.Position;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TodayIntervalsBuilderTest {

    /**
     * These two span objects are kept as fields so the test can ask the finished text where each
     * one was placed.
     */
    private final CharacterStyle elapsed = new ForegroundColorSpan(0xFF9E9E9E);
    private final CharacterStyle active = new StyleSpan(Typeface.BOLD);
    /**
     * TimeDisplayFormatter is given false, and the expected text shows 24-hour times with no AM or
     * PM.
     */
    private final TodayIntervalsBuilder builder = new TodayIntervalsBuilder(
            new IntervalsDisplayFormatter(new TimeDisplayFormatter(false), "Closed", "from"),
            elapsed, active);

    private static IntervalDetail detail(int fromHour, int toHour, Position position) {
        // All intervals lie on the same day and start and end on the hour. The third and fourth
        // Interval arguments are passed as they stand.
        return new IntervalDetail(new Interval(new DateTime(2026, 12, 17, fromHour, 0),
                new DateTime(2026, 12, 17, toHour, 0), false, null), position);
    }

    @Test
    public void elapsedIntervalsAreGreyAndTheActiveOneBold() {
        SpannableStringBuilder text = builder.buildIntervals(Arrays.asList(
                detail(8, 10, Position.ELAPSED), detail(11, 12, Position.ACTIVE),
                detail(13, 14, Position.FUTURE)), "Closed");
        assertEquals("08:00\u00a0\u2011\u00a010:00, 11:00\u00a0\u2011\u00a012:00, 13:00\u00a0\u2011\u00a014:00",
                text.toString());
        assertEquals(0, text.getSpanStart(elapsed));
        // Each interval is 13 characters (5 + 3 + 5), and ", " adds 2. The elapsed span therefore
        // covers the first interval and the separator after it: 0 to 15.
        assertEquals(15, text.getSpanEnd(elapsed));
        assertEquals(15, text.getSpanStart(active));
        // The active span runs from 15 to 28, which is exactly the 13 characters of the second
        // interval, with no separator after it.
        assertEquals(28, text.getSpanEnd(active));

        SpannableStringBuilder over = builder.buildIntervals(Arrays.asList(
                detail(8, 10, Position.ELAPSED), detail(11, 12, Position.ELAPSED)), "Closed");
        // When every interval has elapsed, the grey span reaches the end of the text.
        assertEquals(over.length(), over.getSpanEnd(elapsed));
        // An empty list yields the fallback text given as the second argument.
        assertEquals("Closed", builder.buildIntervals(Arrays.<IntervalDetail>asList(), "Closed").toString());
    }
}
