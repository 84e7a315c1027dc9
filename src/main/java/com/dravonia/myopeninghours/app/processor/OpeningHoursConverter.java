/*
 * Turns one week of day intervals into an opening-hours rule string. Each day's one or two
 * intervals become text, days with equal text are grouped, and the groups are written in order of
 * their earliest day. The injected weekdays converter renders each group's list of days.
 */
package com.dravonia.myopeninghours.app.processor;

import com.google.common.base.Preconditions;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ListMultimap;
import com.google.common.collect.Ordering;
import com.dravonia.myopeninghours.app.converters.WeekdaysConverter;
import com.dravonia.myopeninghours.app.export_import.XmlToDataConverter;
import com.dravonia.myopeninghours.app.utils.Pair;
import com.dravonia.myopeninghours.app.utils.StringUtils;
import com.dravonia.myopeninghours.app.various.Constants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class OpeningHoursConverter {
    /**
     * Placed between rules; its length is also what gets cut off the end of the finished string.
     */
    private static final String RULES_SEPARATOR = "; ";
    private static final String INTERVAL_SEPARATOR = ",";

    private final WeekdaysConverter weekdaysConverter;

    @Inject
    public OpeningHoursConverter(WeekdaysConverter weekdaysConverter) {
        this.weekdaysConverter = weekdaysConverter;
    }

    /**
     * A null or empty interval yields an empty string, so a missing half drops out of the joined
     * text.
     */
    private static String intervalToString(SimpleInterval interval) {
        return (interval != null && !interval.isEmpty()) ? interval.toString() : "";
    }

    private static String intervalsToString(XmlToDataConverter.DayIntervals dayIntervals) {
        SimpleInterval interval1 = dayIntervals.interval1;
        SimpleInterval interval2 = dayIntervals.interval2;
        String interval1Str = intervalToString(interval1);
        String interval2Str = intervalToString(interval2);

        StringBuilder sb = new StringBuilder();
        sb.append(interval1Str);
        // The comma is added only when both halves have text, so a day with only a second interval
        // yields that text alone, with no leading comma.
        if (!StringUtils.isEmptyOrBlank(interval1Str) && !StringUtils.isEmptyOrBlank(interval2Str))
            sb.append(INTERVAL_SEPARATOR);
        sb.append(interval2Str);
        return sb.toString();
    }

    /**
     * Joins days whose interval text is identical into one rule, "<days> <intervals>", separated
     * by "; ". Null days and days without intervals are skipped, and the array needs at least 7
     * entries. Rules are ordered by each group's earliest day; days 0, 1 and 3 sharing one text
     * form a single rule for [0, 1, 3].
     */
    public String toString(XmlToDataConverter.DayIntervals[] weekIntervals) {
        Preconditions.checkNotNull(weekIntervals);

        ListMultimap<String, Integer> ohStrToDays = ArrayListMultimap.create();
        for (int i = 0; i < Constants.DAYS_IN_WEEK; i++) {
            XmlToDataConverter.DayIntervals dayIntervals = weekIntervals[i];
            // Days whose text is empty are left out, so a week with no intervals at all produces
            // an empty string.
            if (dayIntervals != null && !intervalsToString(dayIntervals).isEmpty()) {
                ohStrToDays.put(intervalsToString(dayIntervals), i);
            }
        }
        List<Pair<List<Integer>, String>> daysOhStr = new ArrayList<>();
        // Each key maps to its days in ascending order, because days were added in index order.
        for (String ohStr : ohStrToDays.keySet()) {
            daysOhStr.add(new Pair<List<Integer>, String>(ohStrToDays.get(ohStr), ohStr));
        }
        Collections.sort(daysOhStr, new Comparator<Pair<List<Integer>, String>>() {
            @Override
            public int compare(Pair<List<Integer>, String> lhs, Pair<List<Integer>, String> rhs) {
                Integer leftMin = Ordering.natural().min(lhs.first);
                Integer rightMin = Ordering.natural().min(rhs.first);
                // The minimums are small day indices, so the subtraction cannot overflow. No two
                // groups share a minimum, since each day belongs to exactly one group.
                return leftMin - rightMin;
            }
        });

        StringBuilder sb = new StringBuilder("");
        for (Pair<List<Integer>, String> daysOhStrItem : daysOhStr) {
            String daysStr = weekdaysConverter.weekdaysToString(daysOhStrItem.first);
            // A non-empty day list that renders as blank is treated as an error rather than
            // written as a rule without days.
            if (StringUtils.isEmptyOrBlank(daysStr))
                throw new IllegalArgumentException("No days");
            sb
                    .append(daysStr)
                    .append(" ")
                    .append(daysOhStrItem.second)
                    .append(RULES_SEPARATOR);
        }
        // Removes the trailing "; " left after the last rule; an empty builder means there were no
        // rules.
        if (sb.length() > 0)
            sb.delete(sb.length() - RULES_SEPARATOR.length(), sb.length());
        return sb.toString();
    }
}
