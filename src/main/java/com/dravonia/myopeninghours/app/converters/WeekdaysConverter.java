/*
 * Turns a list of weekday indices, where 0 is Monday and 6 is Sunday, into short text such as
 * "Mo-We,Fr". weekdaysToString walks the list once and splits it into runs of consecutive indices.
 * Each run goes to weekdaysToStr, which names days through indexToDay and writes a run as a range
 * or as a list depending on its length. The run strings are then joined with commas. Sunday and
 * Monday are never treated as adjacent.
 */
package com.dravonia.myopeninghours.app.converters;

import com.google.common.base.Joiner;
import com.dravonia.myopeninghours.app.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Convert day information into a human-readable strings
 */
@Singleton
public class WeekdaysConverter {
    private static final String DAYS_SEPARATOR = ",";
    private static final String DAYS_INTERVAL_SEPARATOR = "-";
    /**
     * Runs at least this long become a range, so [0,1] gives "Mo,Tu" and [0,1,2] gives "Mo-We".
     */
    private static final int MINIMUM_DAYS_INTERVAL = 3;

    @Inject
    public WeekdaysConverter() { }

    private static String indexToDay(int index) {
        switch (index) {
            case 0:
                return "Mo";
            case 1:
                return "Tu";
            case 2:
                return "We";
            case 3:
                return "Th";
            case 4:
                return "Fr";
            case 5:
                return "Sa";
            case 6:
                return "Su";
            default:
                // An index outside 0 to 6 throws, and the exception passes out of weekdaysToString
                // unchanged.
                throw new IllegalArgumentException("Invalid day index: " + String.valueOf(index));
        }
    }

    /**
     * Expects one run of consecutive indices from weekdaysToString; the range branch reads only
     * the first and last elements.
     */
    private String weekdaysToStr(List<Integer> indices) {
        if (indices.isEmpty()) {
            throw new IllegalArgumentException("List with days' indices can't be empty");
        }

        String str;
        final int length = indices.size();

        if (length == 1) {
            str = indexToDay(indices.get(0));
        } else if (length < MINIMUM_DAYS_INTERVAL) {
            StringBuilder sb = new StringBuilder();

            for (Integer idx : indices) {
                sb.append(indexToDay(idx)).append(DAYS_SEPARATOR);
            }

            // Drops the separator appended after the last day.
            sb.delete(sb.length() - DAYS_SEPARATOR.length(), sb.length());
            str = sb.toString();
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(indexToDay(indices.get(0))).append(DAYS_INTERVAL_SEPARATOR)
                    .append(indexToDay(indices.get(length - 1)));
            str = sb.toString();
        }

        return str;
    }

    public String weekdaysToString(final List<Integer> indices) {
        // A null or empty list yields an empty string instead of an exception.
        if (ListUtils.isNullOrEmpty(indices)) {
            return "";
        }

        List<String> result = new ArrayList<>();

        // The first index is always added because currInterval starts empty, so this value never
        // has to match it.
        int prevIdx = -10; // arbitrarily chosen value that is not 0 to 6
        List<Integer> currInterval = new ArrayList<>();

        for (Integer currIdx : indices) {
            // Any index that is not exactly one more than the previous one starts a new run. For
            // example, [0,1,2,4] gives "Mo-We" and "Fr", and [6,0] gives "Su,Mo".
            if (currInterval.isEmpty() || currIdx == prevIdx + 1) {
                currInterval.add(currIdx);
            } else {
                // interval ended
                result.add(weekdaysToStr(currInterval));
                // weekdaysToStr has already built its string, so the list can be reused for the
                // next run.
                currInterval.clear();
                currInterval.add(currIdx);
            }

            prevIdx = currIdx;
        }

        // The last run is never closed inside the loop. It is not empty here because the input has
        // at least one element.
        result.add(weekdaysToStr(currInterval));
        return Joiner.on(DAYS_SEPARATOR).join(result);
    }
}
