/*
 * Converts between interval text of the form "from-to", optionally followed by a comment in double
 * quotes, and an Interval value holding those three parts. intervalToString joins the two times
 * with "-" and appends the comment in quotes, turning any double quotes inside the comment into
 * single quotes. As a result, the output never has more than two double quotes. stringToInterval
 * reverses this: it cuts the comment off at the first double quote, then splits the rest at the
 * first "-". Any failure gives an invalid Interval with null fields, and no state is kept between
 * calls.
 */
package com.dravonia.myopeninghours.app.converters;

import com.dravonia.myopeninghours.app.utils.StringUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class IntervalConverter {

    private static final String TIME_SEPARATOR = "-";

    private static final String CLOSED_STR = "off";

    private static final String DOUBLE_QUOTE = "\"";
    private static final String SINGLE_QUOTE = "'";

    @Inject
    public IntervalConverter() {
    }

    public String intervalToString(String fromTimeStr,
                                   String toTimeStr,
                                   String comment) {
        String intervalStr = fromTimeStr + TIME_SEPARATOR + toTimeStr;
        // A null or blank comment adds nothing. For example, ("09:00", "17:00", "lunch \"break\"")
        // gives 09:00-17:00 "lunch 'break'".
        if (!StringUtils.isEmptyOrBlank(comment)) {
            intervalStr += " " +
                    DOUBLE_QUOTE +
                    comment.replace(DOUBLE_QUOTE, SINGLE_QUOTE) +
                    DOUBLE_QUOTE;
        }
        return intervalStr;
    }

    /**
     * Trace: ` 08:00 - 12:00 "ask at desk" ` is trimmed, and the quote at index 14 yields the
     * comment "ask at desk". What is left, "08:00 - 12:00 ", splits at index 6 into "08:00" and
     * "12:00". Neither side is checked as a time, so "a-b" also gives a valid Interval.
     */
    public Interval stringToInterval(String intervalStr) {
        if (StringUtils.isEmptyOrBlank(intervalStr)) {
            return new Interval();
        }
        String justIntervalStr = intervalStr.trim();
        int intervalStrLen = justIntervalStr.length();
        boolean hasComment;
        int quoteIndex = justIntervalStr.indexOf(DOUBLE_QUOTE);
        hasComment = quoteIndex != -1;
        String comment = null;
        if (hasComment) {
            if (quoteIndex < intervalStrLen - 1) {
                // Comment is present. Save it and strip the quotes.
                boolean isLastCharQuote =
                        justIntervalStr.substring(intervalStrLen - 1).equals(DOUBLE_QUOTE);
                // The closing quote is optional; without it the comment runs to the end of the
                // string.
                comment = justIntervalStr.substring(quoteIndex + 1,
                        isLastCharQuote ? intervalStrLen - 1 : intervalStrLen)
                        .trim();
            }
            justIntervalStr = justIntervalStr.substring(0, quoteIndex);
        }
        // Only the first "-" splits the times, so "8-9-10" gives from "8" and to "9-10".
        int timeSepIndex = justIntervalStr.indexOf(TIME_SEPARATOR);
        if (timeSepIndex == -1) {
            return new Interval();
        }
        String fromTimeStr = justIntervalStr.substring(0, timeSepIndex).trim();
        String toTimeStr = justIntervalStr.substring(timeSepIndex + 1).trim();
        // Text such as "-12:00", "08:00-" or one that held only a comment yields an invalid
        // Interval.
        if (StringUtils.isEmptyOrBlank(fromTimeStr) || StringUtils.isEmptyOrBlank(toTimeStr)) {
            return new Interval();
        }
        // Inner quotes survive the cut above. For example, `8-9 "a"b"` gives the comment `a"b`,
        // which becomes `a'b` here.
        if (!StringUtils.isEmptyOrBlank(comment)) {
            comment = comment.replace(DOUBLE_QUOTE, SINGLE_QUOTE);
        }
        return new Interval(fromTimeStr, toTimeStr, comment);
    }

    /**
     * Valid only when built through the two- or three-argument constructors; the no-argument
     * constructor is the invalid marker, with every field null.
     */
    public static class Interval {
        private final boolean valid;

        private final String fromTimeStr;
        private final String toTimeStr;
        private final String comment;

        public Interval(String fromTimeStr, String toTimeStr, String comment) {
            this.valid = true;
            this.fromTimeStr = fromTimeStr;
            this.toTimeStr = toTimeStr;
            this.comment = comment;
        }

        public Interval(String fromTimeStr, String toTimeStr) {
            this.valid = true;
            this.fromTimeStr = fromTimeStr;
            this.toTimeStr = toTimeStr;
            this.comment = null;
        }

        public Interval() {
            this.valid = false;
            this.fromTimeStr = null;
            this.toTimeStr = null;
            this.comment = null;
        }

        public boolean isValid() {
            return valid;
        }

        public String getFromTimeStr() {
            return fromTimeStr;
        }

        public String getToTimeStr() {
            return toTimeStr;
        }

        public String getComment() {
            return comment;
        }

        /**
         * Every field is compared, with null equal only to null, so any two invalid Intervals are
         * equal; hashCode folds in the same four fields.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Interval interval = (Interval) o;

            if (valid != interval.valid) return false;
            if (fromTimeStr != null ? !fromTimeStr.equals(interval.fromTimeStr) : interval.fromTimeStr != null)
                return false;
            if (toTimeStr != null ? !toTimeStr.equals(interval.toTimeStr) : interval.toTimeStr != null)
                return false;
            return comment != null ? comment.equals(interval.comment) : interval.comment == null;
        }

        @Override
        public int hashCode() {
            int result = (valid ? 1 : 0);
            result = 31 * result + (fromTimeStr != null ? fromTimeStr.hashCode() : 0);
            result = 31 * result + (toTimeStr != null ? toTimeStr.hashCode() : 0);
            result = 31 * result + (comment != null ? comment.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return "Interval{" +
                    "valid=" + valid +
                    ", fromTimeStr='" + fromTimeStr + '\'' +
                    ", toTimeStr='" + toTimeStr + '\'' +
                    ", comment='" + comment + '\'' +
                    '}';
        }
    }
}
