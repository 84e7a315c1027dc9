/*
 * Immutable key that ties an opening hours id and a date to one Interval. The constructor rejects
 * null for every field, which lets equals and hashCode dereference all three fields without null
 * checks. Two entries are equal only when the id, the date and the whole Interval match.
 */
package com.dravonia.myopeninghours.app.entities;

import com.google.common.base.Preconditions;

import org.joda.time.LocalDate;

public class IntervalCacheEntry {
    private final Long openingHoursId;
    private final LocalDate date;
    private final Interval interval;

    /**
     * Each checkNotNull throws NullPointerException on a null argument, before any field is
     * assigned.
     */
    public IntervalCacheEntry(Long openingHoursId, LocalDate date, Interval interval) {
        Preconditions.checkNotNull(openingHoursId);
        Preconditions.checkNotNull(date);
        Preconditions.checkNotNull(interval);

        this.openingHoursId = openingHoursId;
        this.date = date;
        this.interval = interval;
    }

    public Long getOpeningHoursId() {
        return openingHoursId;
    }

    public LocalDate getDate() {
        return date;
    }

    public Interval getInterval() {
        return interval;
    }

    @SuppressWarnings("RedundantIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        IntervalCacheEntry that = (IntervalCacheEntry) o;

        // Long.equals compares value, not identity, so boxed ids above the small-value cache still
        // match.
        if (!openingHoursId.equals(that.openingHoursId)) return false;
        if (!date.equals(that.date)) return false;
        if (!interval.equals(that.interval)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = openingHoursId.hashCode();
        result = 31 * result + date.hashCode();
        // Relies on Interval.hashCode, which in turn requires a non-null from.
        result = 31 * result + interval.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "IntervalCacheEntry{" +
                "openingHoursId=" + openingHoursId +
                ", date=" + date +
                ", interval=" + interval +
                '}';
    }
}
