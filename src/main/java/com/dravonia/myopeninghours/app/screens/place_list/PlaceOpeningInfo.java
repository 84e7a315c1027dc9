/*
 * Immutable holder for one place's computed opening status, as shown in the place list. The
 * one-argument constructor builds a placeholder for a place whose hours cannot be shown: every
 * display field is null, the state is UNKNOWN, minutesRemaining is -1 and isUnknown returns true.
 * The full constructor copies every value it is given and always sets unknown to false. So
 * isUnknown tells which constructor was used, not what the state is, and a fully built instance
 * can still carry UNKNOWN as its state.
 */
package com.dravonia.myopeninghours.app.screens.place_list;

import android.text.SpannableStringBuilder;

import com.dravonia.myopeninghours.app.entities.Place;

/**
 * Contains {@link Place} the info is about, {@code OpeningHours.ohStr} of which
 * should be already processed, the state (OPEN, OPEN_WITH_COMMENT, ...), given that we know
 * the state, time of the next state change (if known) and textual descriptions/representations
 * of day opening hours and next event (e.g. open XX:XX etc.)
 */
class PlaceOpeningInfo {
    /**
     * List-level state: an open result is split by whether it has a non-blank comment, so the list
     * can show the two cases differently.
     */
    enum OpeningState {
        OPEN,
        OPEN_WITH_COMMENT,
        CLOSED,
        UNKNOWN
    }

    private final Place placeWithOh;
    private final boolean unknown;
    private final OpeningState openingState;
    private final String openingStateString;
    private final String openingStateRemaining;
    private final String openingStateRemainingCompact;
    /**
     * Minutes until the next state change, or -1 when no change is known; the placeholder
     * constructor also uses -1.
     */
    private final long minutesRemaining;
    private final SpannableStringBuilder todayOpeningHours;
    private final String tomorrowOpeningHours;

    /**
     * Placeholder for a place with no displayable opening hours; callers must check isUnknown
     * before using the null display fields.
     */
    PlaceOpeningInfo(Place placeWithOh) {
        this.placeWithOh = placeWithOh;
        this.openingState = OpeningState.UNKNOWN;
        this.minutesRemaining = -1;
        this.openingStateString = null;
        this.openingStateRemaining = null;
        this.openingStateRemainingCompact = null;
        this.todayOpeningHours = null;
        this.tomorrowOpeningHours = null;
        this.unknown = true;
    }

    /**
     * Every argument is stored as given, with no checks, so nulls passed here come back from the
     * getters.
     */
    PlaceOpeningInfo(Place placeWithOh,
            final OpeningState openingState,
            String openingStateString,
            String openingStateRemaining,
            String openingStateRemainingCompact,
            long minutesRemaining,
            SpannableStringBuilder todayOpeningHours,
            String tomorrowOpeningHours) {
        this.placeWithOh = placeWithOh;
        this.openingState = openingState;
        this.openingStateString = openingStateString;
        this.openingStateRemaining = openingStateRemaining;
        this.openingStateRemainingCompact = openingStateRemainingCompact;
        this.minutesRemaining = minutesRemaining;
        this.todayOpeningHours = todayOpeningHours;
        this.tomorrowOpeningHours = tomorrowOpeningHours;
        this.unknown = false;
    }

    public Place getPlaceWithOh() {
        return placeWithOh;
    }

    /**
     * True only for the placeholder constructor, whatever value getOpeningState returns.
     */
    public boolean isUnknown() {
        return unknown;
    }

    OpeningState getOpeningState() {
        return openingState;
    }

    String getOpeningStateString() {
        return openingStateString;
    }

    String getOpeningStateRemaining() {
        return openingStateRemaining;
    }

    String getOpeningStateRemainingCompact() {
        return openingStateRemainingCompact;
    }

    long getMinutesRemaining() {
        return minutesRemaining;
    }

    SpannableStringBuilder getTodayOpeningHours() {
        return todayOpeningHours;
    }

    String getTomorrowOpeningHours() {
        return tomorrowOpeningHours;
    }
}
