/*
 * Value object holding a current open, closed or unknown state, an optional comment and a list of
 * StateChange entries. Each entry gives when the state next changes, what it changes to, and how
 * long until then. Equality and hashing cover every field, with null-safe handling only for the
 * comments.
 */
package com.dravonia.myopeninghours.app.processor;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Duration;

public class OpeningState {

    public enum State {
        OPEN, CLOSED, UNKNOWN
    }

    /**
     * equals and hashCode call methods on changeTime, untilChange and newState, so those must be
     * non-null; only comment may be null.
     */
    public static class StateChange {
        private final DateTime changeTime;
        private final State newState;
        private final String comment;
        /**
         * Stored as given; nothing here derives it from changeTime or checks the two against each
         * other.
         */
        private final Duration untilChange;

        public StateChange(DateTime changeTime, State newState, String comment, Duration untilChange) {
            this.changeTime = changeTime;
            this.newState = newState;
            this.comment = comment;
            this.untilChange = untilChange;
        }

        public DateTime getChangeTime() {
            return changeTime;
        }

        public State getNewState() {
            return newState;
        }

        public String getComment() {
            return comment;
        }

        public Duration getUntilChange() {
            return untilChange;
        }

        @Override
        public boolean equals(Object o) {
            boolean result = false;
            if (this == o) {
                result = true;
            } else if (o != null && getClass() == o.getClass()) {
                StateChange that = (StateChange) o;
                if (changeTime.equals(that.changeTime) && newState == that.newState &&
                        (comment != null ? comment.equals(that.comment) : that.comment == null)) {
                    // Duration equality compares lengths, so two changes match only if their waits
                    // are also the same.
                    result = untilChange.equals(that.untilChange);
                }
            }
            return result;
        }

        @Override
        public int hashCode() {
            // Uses a 31-multiplier mix; a null comment adds 0, which matches equals treating two
            // null comments as equal.
            int result = changeTime.hashCode();
            result = 31 * result + newState.hashCode();
            result = 31 * result + (comment != null ? comment.hashCode() : 0);
            result = 31 * result + untilChange.hashCode();
            return result;
        }

        @Override
        public String toString() {
            return "StateChange{" +
                    "changeTime=" + changeTime +
                    ", newState=" + newState +
                    ", comment='" + comment + '\'' +
                    ", untilChange=" + untilChange +
                    '}';
        }
    }

    private final State state;
    private final String comment;
    private final List<StateChange> changes;

    /**
     * The list is kept by reference, so later edits by the caller show up in this state and in
     * equals.
     */
    public OpeningState(State state, String comment, List<StateChange> changes) {
        this.state = state;
        this.comment = comment;
        this.changes = changes;
    }

    public State getState() {
        return state;
    }

    public String getComment() {
        return comment;
    }

    public List<StateChange> getChanges() {
        return changes;
    }

    @Override
    public String toString() {
        return "OpeningState{" +
                "state=" + state +
                ", comment='" + comment + '\'' +
                ", changes=" + changes +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (this == o) {
            result = true;
        } else if (o != null && getClass() == o.getClass()) {
            OpeningState that = (OpeningState) o;
            if (state == that.state && (comment != null ? comment.equals(that.comment) : that.comment == null)) {
                // List equality depends on order, so the same changes in a different order make
                // the states unequal.
                result = changes.equals(that.changes);
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        // state and changes must be non-null here; a null comment contributes 0.
        int result = state.hashCode();
        result = 31 * result + (comment != null ? comment.hashCode() : 0);
        result = 31 * result + changes.hashCode();
        return result;
    }
}
