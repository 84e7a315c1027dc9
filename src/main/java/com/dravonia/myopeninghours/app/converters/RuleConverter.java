/*
 * Converts between a rule string and a Rule value. A rule string is an optional weekday list such
 * as "Mo-Fr" or "Sa,Su", followed by comma-separated interval strings, or by "off" or "closed". A
 * Rule holds sorted day indices, 0 for Mo to 6 for Su, plus the raw interval strings. ruleToString
 * renders the days through WeekdaysConverter and joins the intervals. stringToRule walks the
 * string with a position: for each comma-separated part, getWeekdaysIfPresent turns any leading
 * day list into indices, then ParserUtil cuts the interval text up to the next comma outside
 * quotes. Failures give an invalid Rule carrying a reason and the character position of the error.
 */
package com.dravonia.myopeninghours.app.converters;

import com.google.common.base.Splitter;
import com.google.common.collect.ImmutableList;
import com.dravonia.myopeninghours.app.utils.ListUtils;
import com.dravonia.myopeninghours.app.utils.ParserUtil;
import com.dravonia.myopeninghours.app.utils.StringUtils;
import com.dravonia.myopeninghours.app.various.Constants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class RuleConverter {

    private static final String MONDAY_SHORT = "Mo";
    private static final String TUESDAY_SHORT = "Tu";
    private static final String WEDNESDAY_SHORT = "We";
    private static final String THURSDAY_SHORT = "Th";
    private static final String FRIDAY_SHORT = "Fr";
    private static final String SATURDAY_SHORT = "Sa";
    private static final String SUNDAY_SHORT = "Su";

    private static final String COMMA = ",";
    private static final char COMMA_CHAR = ',';

    private static final char SPACE = ' ';

    private static final String DOUBLE_QUOTE = "\"";

    private static final String WEEKDAY_RANGE_SEPARATOR = "-";

    private static final String CLOSED = "closed";
    private static final String OFF = "off";

    /**
     * Used only by ruleToString; parsing has its own weekday code below and uses parserUtil for
     * scanning.
     */
    private final WeekdaysConverter weekdaysConverter;
    private final ParserUtil parserUtil;

    @Inject
    public RuleConverter(WeekdaysConverter weekdaysConverter, ParserUtil parserUtil) {
        this.weekdaysConverter = weekdaysConverter;
        this.parserUtil = parserUtil;
    }

    /**
     * Example: with a weekdays string W and intervals ["08:00-12:00", "14:00-18:00 \"by phone\""],
     * this gives `W 08:00-12:00, W 14:00-18:00 "by phone"`. Without any comment it gives `W
     * 08:00-12:00,14:00-18:00`. A null or empty interval list gives `W off`, or just `off` when W
     * is blank.
     */
    public String ruleToString(List<Integer> dayIndices,
                               List<String> intervalStrings) {
        String weekdaysStr = weekdaysConverter.weekdaysToString(dayIndices);
        boolean noWeekDays = StringUtils.isEmptyOrBlank(weekdaysStr);
        String weekdaysWithSpace = noWeekDays ? "" : weekdaysStr + SPACE;
        String result;
        if (ListUtils.isNullOrEmpty(intervalStrings)) {
            result = weekdaysWithSpace + OFF;
        } else {
            StringBuilder sb = new StringBuilder();
            boolean isFirst = true;
            boolean previousIntervalHasComment = false;
            for (String intervalStr : intervalStrings) {
                // If this is the first interval and rule does not start with weekdays - we need
                // to add an empty string. If it is not the first - we need a comma separator.
                sb.append(isFirst ? weekdaysWithSpace : COMMA);
                // Any double quote counts as a comment, which matches how
                // IntervalConverter.intervalToString writes one.
                boolean hasComment = intervalStr.contains(DOUBLE_QUOTE);
                // If this interval has a comment OR the previous one has a comment - we
                // need the spaces, so add them.
                if (!isFirst && (hasComment || previousIntervalHasComment)) {
                    // Add a space after the comma and repeat the weekdays.
                    sb.append(SPACE).append(weekdaysWithSpace);
                }
                sb.append(intervalStr);
                // Remembered so that the interval after a commented one is also preceded by a
                // space and the weekdays, even when it has no comment itself.
                previousIntervalHasComment = hasComment;
                isFirst = false;
            }
            result = sb.toString();
        }
        return result;
    }

    /**
     * Only ASCII '0' to '9' count here, unlike Character.isDigit.
     */
    private boolean isDigit(char c) {
        return c >= '0' && c <= '9';
    }

    /**
     * Only the first two characters are checked, case-insensitively, so "Monday" or "sun" also
     * match. The full list is validated later by weekdaysStrToIndicesList.
     */
    private boolean startsWithWeekday(String str) {
        boolean matches = false;
        if (str.length() >= 2) {
            String substr = str.substring(0, 2);
            if (substr.equalsIgnoreCase(MONDAY_SHORT) ||
                    substr.equalsIgnoreCase(TUESDAY_SHORT) ||
                    substr.equalsIgnoreCase(WEDNESDAY_SHORT) ||
                    substr.equalsIgnoreCase(THURSDAY_SHORT) ||
                    substr.equalsIgnoreCase(FRIDAY_SHORT) ||
                    substr.equalsIgnoreCase(SATURDAY_SHORT) ||
                    substr.equalsIgnoreCase(SUNDAY_SHORT)) {
                matches = true;
            }
        }
        return matches;
    }

    /**
     * On success, pos lands after the weekday token and the spaces that follow it; on every error
     * or when there are no weekdays, pos stays at the token's start. The token ends at the first
     * space, so "Mo, Tu 08:00" yields the token "Mo,". Its empty second part makes that list
     * invalid.
     */
    private WeekdayParseResult getWeekdaysIfPresent(String ruleStr,
                                                    int ruleLen,
                                                    int startPos) {
        WeekdayParseResult result;
        int pos = parserUtil.skipSpaces(ruleStr, startPos);
        // Reached when only spaces remain from startPos on.
        if (pos >= ruleLen) {
            return new WeekdayParseResult(
                    pos, WeekdayParseResult.Type.UNEXPECTED_END_OF_STRING);
        }
        String rulePart = ruleStr.substring(pos);
        if (startsWithWeekday(rulePart)) {
            // Find the next space, convert the weekdays part of the rule
            // to a day-index list.
            int weekdayStrEndPos = parserUtil.skipUntilCharacter(ruleStr, pos, SPACE);
            String weekdayStr = ruleStr.substring(pos, weekdayStrEndPos);
            List<Integer> weekdays = weekdaysStrToIndicesList(weekdayStr);
            if (weekdays == null) {
                result = new WeekdayParseResult(
                        pos, WeekdayParseResult.Type.INVALID_WEEKDAYS);
            } else {
                result = new WeekdayParseResult(
                        parserUtil.skipSpaces(ruleStr, weekdayStrEndPos),
                        weekdays);
            }
        } else {
            result = new WeekdayParseResult(
                    pos, WeekdayParseResult.Type.NO_WEEKDAYS);
        }
        return result;
    }

    /**
     * Only exact two-letter names match, case-insensitively; anything else, including an empty
     * string, gives -1.
     */
    private int weekdayShortToIndex(String weekdayShort) {
        return weekdayShort.equalsIgnoreCase(MONDAY_SHORT) ? 0 :
                weekdayShort.equalsIgnoreCase(TUESDAY_SHORT) ? 1 :
                        weekdayShort.equalsIgnoreCase(WEDNESDAY_SHORT) ? 2 :
                                weekdayShort.equalsIgnoreCase(THURSDAY_SHORT) ? 3 :
                                        weekdayShort.equalsIgnoreCase(FRIDAY_SHORT) ? 4 :
                                                weekdayShort.equalsIgnoreCase(SATURDAY_SHORT) ? 5 :
                                                        weekdayShort.equalsIgnoreCase(SUNDAY_SHORT) ?
                                                                6 : -1;
    }

    private void weekdayRangeToIndices(Set<Integer> weekdaySet, int firstDayIndex, int lastDayIndex) {
        // A special case first: first day index == last day index. This means only one day
        // should be marked.
        if (firstDayIndex == lastDayIndex) {
            weekdaySet.add(firstDayIndex);
        } else {
            // Wrap around the end of the week, e.g. Sa-Tu is Sa, Su, Mo, Tu.
            if (lastDayIndex < firstDayIndex) {
                // Trace: Sa-Tu gives indices 5 and 1. Lifting 1 by a week puts it past 5, and the
                // modulo in the loop folds the values back to 5, 6, 0, 1.
                lastDayIndex += Constants.DAYS_IN_WEEK;
            }
            for (int i = firstDayIndex; i <= lastDayIndex; ++i) {
                weekdaySet.add(i % Constants.DAYS_IN_WEEK);
            }
        }
    }

    /**
     * Returns an empty list for blank input, null if any part is not a day or a two-day range, and
     * otherwise the distinct indices in ascending order. For example, "Fr,Mo-We,Tu" gives [0, 1,
     * 2, 4], while "Mo-Tu-We" gives null because "Tu-We" is not a day.
     */
    private List<Integer> weekdaysStrToIndicesList(String weekdaysStr) {
        weekdaysStr = weekdaysStr.trim();
        if (StringUtils.isEmptyOrBlank(weekdaysStr)) {
            return new ArrayList<>();
        }
        Set<Integer> indicesSet = new HashSet<>();
        Iterable<String> weekdayParts = Splitter.on(COMMA).split(weekdaysStr);
        for (String weekdayPart : weekdayParts) {
            int separatorPos = weekdayPart.indexOf(WEEKDAY_RANGE_SEPARATOR);
            boolean isRange = separatorPos != -1;
            if (isRange) {
                String firstDay = weekdayPart.substring(0, separatorPos).trim();
                String lastDay = weekdayPart.substring(
                        separatorPos + 1).trim();
                int firstDayIndex = weekdayShortToIndex(firstDay);
                int lastDayIndex = weekdayShortToIndex(lastDay);
                if (firstDayIndex == -1 || lastDayIndex == -1) {
                    // Invalid weekday found.
                    return null;
                }
                weekdayRangeToIndices(indicesSet, firstDayIndex, lastDayIndex);
            } else {
                int dayIndex = weekdayShortToIndex(weekdayPart);
                if (dayIndex == -1) {
                    // Invalid weekday found.
                    return null;
                }
                indicesSet.add(dayIndex);
            }
        }

        // Convert set to a list, sort it and return.
        List<Integer> indices = new ArrayList<>();
        indices.addAll(indicesSet);
        // Sorting makes lists from different spellings, such as "Tu,Mo" and "Mo-Tu", equal for the
        // equals check in stringToRule.
        Collections.sort(indices);
        return indices;
    }

    /**
     * Each comma-separated part may repeat the weekday list, but it must equal the first part's
     * list; parts without a list inherit it. Example: "Mo-Fr 08:00-12:00, Mo-Fr 14:00-18:00" gives
     * days [0, 1, 2, 3, 4] and intervals ["08:00-12:00", "14:00-18:00"]. Interval text is kept as
     * it stands, so spaces before a comma stay in it.
     */
    public Rule stringToRule(String ruleStr) {
        if (StringUtils.isEmptyOrBlank(ruleStr)) {
            return new Rule(Rule.InvalidReason.EMPTY_STRING, 0);
        }
        ruleStr = ruleStr.trim();
        int ruleLen = ruleStr.length();
        // Null means no part has been read yet. A first part without weekdays sets this to the
        // empty list, after which a later part naming weekdays fails with DIFFERENT_WEEKDAYS;
        // "08:00-12:00, Mo 14:00" is one example.
        List<Integer> weekdayIndices = null; // Weekdays to apply the rule to
        List<String> intervalStrings = new ArrayList<>();
        int pos = 0;
        // pos reaches ruleLen only past a separating comma, and the end-of-string checks below
        // refuse what follows; past the last part it is ruleLen + 1.
        while (pos <= ruleLen) {
            // Skip any leading spaces.
            pos = parserUtil.skipSpaces(ruleStr, pos);
            int weekdayStartPos = pos;

            // Find the weekdays.
            WeekdayParseResult weekdayParseResult = getWeekdaysIfPresent(
                    ruleStr, ruleLen, pos);
            if (weekdayParseResult.getType().equals(
                    WeekdayParseResult.Type.UNEXPECTED_END_OF_STRING)) {
                return new Rule(
                        Rule.InvalidReason.UNEXPECTED_END_OF_STRING,
                        weekdayParseResult.getPos());
            }
            if (weekdayParseResult.getType().equals(
                    WeekdayParseResult.Type.INVALID_WEEKDAYS)) {
                // An unparseable weekday list is reported as OTHER, at the start of the weekday
                // text.
                return new Rule(
                        Rule.InvalidReason.OTHER,
                        weekdayParseResult.getPos());
            }
            pos = weekdayParseResult.getPos();

            // An empty weekdays list matches any previous list; the previous list is kept.
            List<Integer> newWeekdayIndices = weekdayParseResult.getWeekdays();
            if (weekdayIndices == null) {
                // First iteration
                weekdayIndices = newWeekdayIndices;
            } else if (!ListUtils.isNullOrEmpty(newWeekdayIndices)) {
                if (!weekdayIndices.equals(newWeekdayIndices)) {
                    // Weekday lists not match but we require them to match.
                    return new Rule(Rule.InvalidReason.DIFFERENT_WEEKDAYS, weekdayStartPos);
                }
            }

            // Check for "off" or "closed" rules.
            String ruleRest = ruleStr.substring(pos);
            // A part starting with "off" or "closed", in any case, adds no interval, and parsing
            // resumes past the next comma. So "Mo off" gives a valid Rule with an empty interval
            // list.
            if (StringUtils.startsWithIgnoreCase(ruleRest, OFF) ||
                    StringUtils.startsWithIgnoreCase(ruleRest, CLOSED)) {
                pos = parserUtil.skipUntilCharacter(ruleStr, pos, COMMA_CHAR) + 1;
                continue;
            }

            // Check for end-of-string.
            if (pos >= ruleLen) {
                // Reached, for example, when a weekday list has nothing after it.
                return new Rule(Rule.InvalidReason.UNEXPECTED_END_OF_STRING, pos);
            }

            // Anything but digit after comma is an error.
            if (!isDigit(ruleStr.charAt(pos))) {
                // For example, "Mo-Fr open" fails here at the position of the "o".
                return new Rule(Rule.InvalidReason.TIME_EXPECTED, pos);
            }
            // Commas in quoted comments are not the ones separating the intervals.
            int posAfterTimes = parserUtil.skipUntilCharacterOutsideQuotesOrEnd(
                    ruleStr, COMMA_CHAR, pos);
            intervalStrings.add(ruleStr.substring(pos, posAfterTimes));
            pos = posAfterTimes + 1;
        }
        // dayIndices is empty when no part named weekdays, and intervalStrings is empty when every
        // part was off or closed.
        return new Rule(weekdayIndices, intervalStrings);
    }

    /**
     * The list constructor gives a valid Rule with a null reason and errorPos -1; the reason
     * constructor gives an invalid Rule with both lists null. equals and hashCode cover all five
     * fields.
     */
    public static class Rule {
        /**
         * OTHER is what stringToRule uses for an unparseable weekday list.
         */
        public enum InvalidReason {
            DIFFERENT_WEEKDAYS,
            EMPTY_STRING,
            UNEXPECTED_END_OF_STRING,
            TIME_EXPECTED,
            OTHER
        }

        private final boolean valid;
        private final InvalidReason invalidReason;
        private final int errorPos;

        private final List<Integer> dayIndices;
        private final List<String> intervalStrings;

        public Rule(List<Integer> dayIndices, List<String> intervalStrings) {
            this.dayIndices = dayIndices;
            this.intervalStrings = intervalStrings;
            valid = true;
            invalidReason = null;
            errorPos = -1;
        }

        public Rule(InvalidReason invalidReason, int errorPos) {
            this.dayIndices = null;
            this.intervalStrings = null;
            this.valid = false;
            this.invalidReason = invalidReason;
            this.errorPos = errorPos;
        }

        public boolean isValid() {
            return valid;
        }

        public InvalidReason getInvalidReason() {
            return invalidReason;
        }

        public int getErrorPos() {
            return errorPos;
        }

        public List<Integer> getDayIndices() {
            return dayIndices;
        }

        public List<String> getIntervalStrings() {
            return intervalStrings;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Rule rule = (Rule) o;

            if (valid != rule.valid) return false;
            if (errorPos != rule.errorPos) return false;
            if (invalidReason != rule.invalidReason) return false;
            if (dayIndices != null ? !dayIndices.equals(rule.dayIndices) : rule.dayIndices != null)
                return false;
            return intervalStrings != null ? intervalStrings.equals(rule.intervalStrings) : rule.intervalStrings == null;

        }

        @Override
        public int hashCode() {
            int result = (valid ? 1 : 0);
            result = 31 * result + (invalidReason != null ? invalidReason.hashCode() : 0);
            result = 31 * result + errorPos;
            result = 31 * result + (dayIndices != null ? dayIndices.hashCode() : 0);
            result = 31 * result + (intervalStrings != null ? intervalStrings.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return "Rule{" +
                    "valid=" + valid +
                    ", invalidReason=" + invalidReason +
                    ", errorPos=" + errorPos +
                    ", dayIndices=" + dayIndices +
                    ", intervalStrings=" + intervalStrings +
                    '}';
        }
    }

    /**
     * Carries one weekday lookup back to stringToRule: pos is where parsing continues, and
     * weekdays is set only for OK and NO_WEEKDAYS.
     */
    private static class WeekdayParseResult {
        public enum Type {
            OK,
            NO_WEEKDAYS,
            UNEXPECTED_END_OF_STRING,
            INVALID_WEEKDAYS
        }

        private final int pos;
        private final Type type;
        private final List<Integer> weekdays;

        public WeekdayParseResult(int pos, List<Integer> weekdays) {
            this.pos = pos;
            this.weekdays = weekdays;
            type = Type.OK;
        }

        public WeekdayParseResult(int pos,
                                  Type type) {
            this.pos = pos;
            this.type = type;
            // NO_WEEKDAYS gets an empty list rather than null, so stringToRule still marks the
            // first part as read and treats later empty lists as "no list given".
            weekdays = type == Type.NO_WEEKDAYS ? ImmutableList.of() : null;
        }

        public Type getType() {
            return type;
        }

        public int getPos() {
            return pos;
        }

        public List<Integer> getWeekdays() {
            return weekdays;
        }
    }
}
