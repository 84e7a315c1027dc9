/*
 * An immutable time span with a start, an optional end, an unknown flag and a comment.
 * getExactPosition places a given instant relative to the span. With an open end, nothing after
 * the start counts as AFTER. equals and hashCode cover every field, so the span can serve as a
 * value inside IntervalCacheEntry.
 */
package com.dravonia.myopeninghours.app.entities;

import org.joda.time.DateTime;

public class Interval {
    private final DateTime from;
    private final DateTime to;
    private final boolean toUndefined;
    private final boolean unknown;
    private final String comment;

    /**
     * Takes toUndefined as given; if it is false, to must be non-null or getExactPosition throws
     * NullPointerException.
     */
    public Interval(DateTime from, DateTime to, boolean toUndefined, boolean unknown, String comment) {
        this.from = from;
        this.to = to;
        this.toUndefined = toUndefined;
        this.unknown = unknown;
        this.comment = comment;
    }

    /**
     * Closed span: toUndefined is fixed to false, so to should be non-null.
     */
    public Interval(DateTime from, DateTime to, boolean unknown, String comment) {
        this.from = from;
        this.to = to;
        this.toUndefined = false;
        this.unknown = unknown;
        this.comment = comment;
    }

    /**
     * Open-ended span: to is null and toUndefined is true.
     */
    public Interval(DateTime from, boolean unknown, String comment) {
        this.from = from;
        this.to = null;
        this.toUndefined = true;
        this.unknown = unknown;
        this.comment = comment;
    }

    public DateTime getFrom() {
        return from;
    }

    public DateTime getTo() {
        return to;
    }

    public boolean isToUndefined() {
        return toUndefined;
    }

    public boolean isUnknown() {
        return unknown;
    }

    public String getComment() {
        return comment;
    }

    @Override
    public String toString() {
        return "Interval{" +
                "from=" + from +
                ", to=" + to +
                ", toUndefined=" + toUndefined +
                ", unknown=" + unknown +
                ", comment='" + comment + '\'' +
                '}';
    }

    /**
     * Compares epoch millis, so instants in different zones that mark the same moment match. Exact
     * boundary tests run before the ordering tests. Example with from 10:00 and to 12:00: 10:00
     * gives BEGINNING, 09:00 gives BEFORE, 11:00 gives INSIDE, 12:00 gives END and 13:00 gives
     * AFTER. With an open end, 13:00 gives INSIDE.
     */
    public Position getExactPosition(DateTime time) {
        long fromMillis = this.from.getMillis();
        long timeMillis = time.getMillis();
        if (timeMillis == fromMillis) {
            return Position.BEGINNING;
        }
        if (fromMillis > timeMillis) {
            return Position.BEFORE;
        }
        if (isToUndefined()) {
            return Position.INSIDE;
        } else {
            long toMillis = this.to.getMillis();
            if (timeMillis == toMillis) {
                return Position.END;
            }
            if (toMillis < timeMillis) {
                return Position.AFTER;
            }
            return Position.INSIDE;
        }
    }

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Interval interval = (Interval) o;

        if (toUndefined != interval.toUndefined) return false;
        if (unknown != interval.unknown) return false;
        // Joda DateTime equality also compares chronology and zone, so two spans at the same
        // instants in different zones are unequal even though getExactPosition treats them alike.
        // A null from throws here.
        if (!from.equals(interval.from)) return false;
        if (to != null ? !to.equals(interval.to) : interval.to != null) return false;
        return !(comment != null ? !comment.equals(interval.comment) : interval.comment != null);
    }

    @Override
    public int hashCode() {
        int result = from.hashCode();
        result = 31 * result + (to != null ? to.hashCode() : 0);
        // Each flag adds 1 or 0, which matches the fields that equals compares.
        result = 31 * result + (toUndefined ? 1 : 0);
        result = 31 * result + (unknown ? 1 : 0);
        result = 31 * result + (comment != null ? comment.hashCode() : 0);
        return result;
    }

    /**
     * BEFORE and AFTER mean strictly outside the span, and BEGINNING and END mean an exact match
     * on a boundary.
     */
    public enum Position {
        BEFORE,
        INSIDE,
        AFTER,
        BEGINNING,
        END,
    }
}
