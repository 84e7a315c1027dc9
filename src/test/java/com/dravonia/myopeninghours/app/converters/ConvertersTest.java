/*
 * Checks the converters behind the rule and interval editors. Each format is converted in both
 * directions, and each test lists inputs that parsing must refuse. Times, intervals and weekday
 * lists are tested one converter at a time. Rules go through RuleConverter, which is built on the
 * same WeekdaysConverter instance and a ParserUtil. Refused input yields a result object whose
 * isValid() is false rather than an exception; refused rules also carry a reason and a character
 * position.
 */
package com.dravonia.myopeninghours.app.converters;

import com.dravonia.myopeninghours.app.utils.ParserUtil;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The strings the rule and interval editors read and write.
 */
public class ConvertersTest {

    private final TimeConverter timeConverter = new TimeConverter();
    private final IntervalConverter intervalConverter = new IntervalConverter();
    private final WeekdaysConverter weekdaysConverter = new WeekdaysConverter();
    /**
     * RuleConverter receives this same weekdaysConverter, so the weekday parsing checked in
     * weekdaysBothWays runs through the rule parser.
     */
    private final RuleConverter ruleConverter = new RuleConverter(weekdaysConverter, new ParserUtil());

    /**
     * Day indices run from 0 for Monday to 6 for Sunday, as the expected strings below show.
     */
    private static List<Integer> days(Integer... indices) {
        return Arrays.asList(indices);
    }

    @Test
    public void timesBothWaysAndRefusals() {
        // Hours and minutes are zero-padded to two digits, and 24:00 is accepted as an end-of-day
        // time.
        assertEquals("07:05", timeConverter.timeToString(7, 5));
        assertEquals("24:00", timeConverter.timeToString(24, 0));
        // Parsing trims the spaces around each part and takes single digits, so " 7 : 5 " equals
        // 7:05.
        assertEquals(new TimeConverter.Time(7, 5), timeConverter.stringToTime(" 7 : 5 "));
        assertEquals(new TimeConverter.Time(24, 0), timeConverter.stringToTime("24:00"));
        // Refused in order: null, blank, no colon, hour above 24, minute 60, a negative hour, a
        // seconds part and non-digits.
        for (String refused : new String[] {null, " ", "10", "25:00", "10:60", "-1:00", "10:30:00", "ab:cd"}) {
            assertFalse(refused, timeConverter.stringToTime(refused).isValid());
        }
    }

    @Test
    public void intervalsBothWaysAndRefusals() {
        // A blank comment adds nothing after the interval.
        assertEquals("08:00-12:00", intervalConverter.intervalToString("08:00", "12:00", " "));
        // The comment is appended in double quotes, and the double quotes inside it become single
        // quotes.
        assertEquals("08:00-12:00 \"say 'hi'\"", intervalConverter.intervalToString("08:00", "12:00", "say \"hi\""));
        // Spaces around the dash are tolerated, and the comment comes back without its quotes.
        assertEquals(new IntervalConverter.Interval("08:00", "12:00", "lunch"),
                intervalConverter.stringToInterval(" 08:00 - 12:00 \"lunch\""));
        // A dash inside the quoted comment does not split the interval.
        assertEquals(new IntervalConverter.Interval("10:00", "11:00", "a-b"),
                intervalConverter.stringToInterval("10:00-11:00 \"a-b\""));
        // Refused: a missing end, a missing start, a comment with no end time, and a string that
        // is only a comment.
        for (String refused : new String[] {null, "", "08:00", "-12:00", "08:00- \"x\"", "\"a-b\""}) {
            assertFalse(refused, intervalConverter.stringToInterval(refused).isValid());
        }
    }

    @Test
    public void weekdaysBothWays() {
        // A run of three or more days becomes a range, while the adjacent pair Fr,Sa stays a list.
        assertEquals("Mo-We,Fr,Sa", weekdaysConverter.weekdaysToString(days(0, 1, 2, 4, 5)));
        assertEquals("Mo-Su", weekdaysConverter.weekdaysToString(days(0, 1, 2, 3, 4, 5, 6)));
        assertEquals("Su", weekdaysConverter.weekdaysToString(days(6)));
        // A null list yields an empty string.
        assertEquals("", weekdaysConverter.weekdaysToString(null));
        // A range may wrap past Sunday: Sa-Tu covers Sa, Su, Mo and Tu, which come back sorted as
        // 0, 1, 5, 6.
        assertEquals(days(0, 1, 5, 6), ruleConverter.stringToRule("Sa-Tu off").getDayIndices());
        // Day names are matched without regard to case, duplicates collapse, and the result is
        // sorted: We, mo-Tu, Mo gives 0, 1, 2.
        assertEquals(days(0, 1, 2), ruleConverter.stringToRule("We,mo-Tu,Mo 10:00-12:00").getDayIndices());
    }

    @Test
    public void rulesBothWays() {
        List<String> none = Collections.emptyList();
        // Each row holds a rule string, its days and its interval strings, checked both ways. An
        // interval with a comment makes the next interval repeat the weekday prefix. An empty day
        // list drops the prefix, and an empty interval list writes off.
        Object[][] cases = {
                {"Mo-Fr 08:00-12:00,13:00-17:00", days(0, 1, 2, 3, 4), Arrays.asList("08:00-12:00", "13:00-17:00")},
                {"Mo,Tu 08:00-12:00 \"a, b\", Mo,Tu 13:00-14:00", days(0, 1),
                        Arrays.asList("08:00-12:00 \"a, b\"", "13:00-14:00")},
                {"10:00-12:00", days(), Arrays.asList("10:00-12:00")},
                {"Sa off", days(5), none},
                {"off", days(), none},
        };
        for (Object[] c : cases) {
            @SuppressWarnings("unchecked") List<Integer> days = (List<Integer>) c[1];
            @SuppressWarnings("unchecked") List<String> intervals = (List<String>) c[2];
            assertEquals(c[0], ruleConverter.ruleToString(days, intervals));
            assertEquals(new RuleConverter.Rule(days, intervals), ruleConverter.stringToRule((String) c[0]));
        }
        // "closed" parses like "off", but the writer emits off, as the Sa off row shows.
        assertEquals(new RuleConverter.Rule(days(6), none), ruleConverter.stringToRule("Su closed"));
    }

    @Test
    public void ruleRefusals() {
        // Each row holds the input, the expected reason and the zero-based error position. In the
        // last row, Sa starts at index 19: six characters for "Mo-Fr ", eleven for the first
        // interval, then a comma and a space.
        Object[][] cases = {
                {" ", RuleConverter.Rule.InvalidReason.EMPTY_STRING, 0},
                {"Mo", RuleConverter.Rule.InvalidReason.UNEXPECTED_END_OF_STRING, 2},
                {"Mon 08:00-12:00", RuleConverter.Rule.InvalidReason.OTHER, 0},
                {"Mo sunrise-sunset", RuleConverter.Rule.InvalidReason.TIME_EXPECTED, 3},
                {"Mo-Fr 08:00-12:00, Sa 10:00-12:00", RuleConverter.Rule.InvalidReason.DIFFERENT_WEEKDAYS, 19},
        };
        for (Object[] c : cases) {
            RuleConverter.Rule rule = ruleConverter.stringToRule((String) c[0]);
            assertFalse((String) c[0], rule.isValid());
            assertEquals((String) c[0], c[1], rule.getInvalidReason());
            assertEquals((String) c[0], c[2], rule.getErrorPos());
        }
    }
}
