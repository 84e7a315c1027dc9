/*
 * Groups intervals into a multimap keyed by calendar day, cutting any interval that runs past
 * midnight into a piece for each day it touches. Intervals wait in a pending list for the current
 * day and are flushed into the map when the start date changes, at each midnight-crossing
 * interval, and once more after the loop.
 */
package com.dravonia.myopeninghours.app.processor;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ListMultimap;
import com.dravonia.myopeninghours.app.entities.Interval;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

@Singleton
public class IntervalProcessor {
	@Inject
	public IntervalProcessor() {

	}

	/**
	 * True when end falls before 08:00 on the day after beginning; beginning Mon 22:00 with end
	 * Tue 02:00 gives true, while end Tue 09:00 gives false.
	 */
	private boolean endsSoon(DateTime beginning, DateTime end) {
		return end.getMillis() < beginning.plusDays(1).withTime(8, 0, 0, 0)
				.getMillis();
	}

	public ListMultimap<LocalDate, Interval> groupIntervalsByDays(
			List<Interval> intervals) {
		ListMultimap<LocalDate, Interval> intervalsByDay;
		if (intervals.isEmpty()) {
			intervalsByDay = ArrayListMultimap.create();
		}
		else {
			intervalsByDay = ArrayListMultimap.create();
			final List<Interval> dayIntervals = new ArrayList<>();
			LocalDate pendingDate = intervals.get(0).getFrom().toLocalDate();
			for (Interval interval : intervals) {
				final DateTime from = interval.getFrom();
				final DateTime to = interval.getTo();

				final LocalDate fromDate = from.toLocalDate();

				// New date: flush the intervals collected for the previous one
				if (!pendingDate.equals(fromDate) && !dayIntervals.isEmpty()) {
					intervalsByDay.putAll(pendingDate, dayIntervals);
					dayIntervals.clear();
				}

				final boolean throughMidnight;
				// An interval that ends exactly at the next midnight, such as Mon 18:00 to Tue
				// 00:00, stays a single-day interval.
				if ((from.getDayOfYear() != to.getDayOfYear())
						&& !from.plusDays(1).withTimeAtStartOfDay().equals(to))
					throughMidnight = true;
				else
					throughMidnight = false;

				if (!throughMidnight || endsSoon(from, to)) {
					dayIntervals.add(interval);
				}
				else {
					// Past the early-morning cutoff, the start day gets an interval with a start
					// only, keeping the unknown flag and the comment.
					dayIntervals.add(new Interval(interval.getFrom(), interval
							.isUnknown(), interval.getComment()));
				}

				if (throughMidnight) {
					intervalsByDay.putAll(fromDate, dayIntervals);
					dayIntervals.clear();

					final LocalDate toDate = to.toLocalDate();
					// Trace Mon 20:00 to Wed 03:00: Monday gets an open-ended piece, and Tuesday
					// gets Tue 00:00 to Wed 03:00 because that ends before Wed 08:00. Wednesday's
					// 00:00 to 03:00 piece is added below.
					for (LocalDate dateTemp = fromDate.plusDays(1); !dateTemp
							.equals(toDate); dateTemp = dateTemp.plusDays(1)) {
						final DateTime dateTempStart = dateTemp
								.toDateTimeAtStartOfDay();
						final Interval intervalToAdd;
						if (endsSoon(dateTempStart, to)) {
							intervalToAdd = new Interval(dateTempStart, to,
									interval.isUnknown(), interval.getComment());
						}
						else {
							intervalToAdd = new Interval(dateTemp
									.toDateTimeAtStartOfDay(), interval
									.isUnknown(), interval.getComment());
						}
						intervalsByDay.put(dateTemp, intervalToAdd);
					}

					// An interval that ends exactly at midnight leaves nothing to add for the end
					// day.
					if (to.getMinuteOfDay() > 0) {
						dayIntervals.add(new Interval(to.withTimeAtStartOfDay(),
								to, interval.isUnknown(), interval.getComment()));
					}
					pendingDate = toDate;
				}
				else {
					pendingDate = fromDate;
				}
			}
			if (!dayIntervals.isEmpty()) {
				intervalsByDay.putAll(pendingDate, dayIntervals);
			}

		}
		return intervalsByDay;
	}
}
