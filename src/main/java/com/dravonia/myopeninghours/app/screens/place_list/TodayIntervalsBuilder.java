/*
 * Builds today's interval list as styled text for the place list. Each interval is formatted and
 * joined with ", ". An active interval gets activeStyle. Everything before the first active or
 * future interval gets elapsedStyle, or the whole text does if no such interval exists. An empty
 * or null list gives only the closed text passed in, with no style. The formatter and both styles
 * are injected and shared by every call.
 */
package com.dravonia.myopeninghours.app.screens.place_list;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.CharacterStyle;

import com.dravonia.myopeninghours.app.formatters.IntervalsDisplayFormatter;
import com.dravonia.myopeninghours.app.processor.OpeningStateEvaluator;
import com.dravonia.myopeninghours.app.utils.ListUtils;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

public class TodayIntervalsBuilder {
    private final IntervalsDisplayFormatter intervalsFormatter;
    private final CharacterStyle elapsedStyle;
    private final CharacterStyle activeStyle;

    /**
     * Its length (2) is used to cut off the trailing separator, so the two must stay in sync.
     */
    private static final String INTERVAL_SEPARATOR = ", ";

    @Inject
    public TodayIntervalsBuilder(
            IntervalsDisplayFormatter intervalsFormatter,
            @Named("elapsedStyle") CharacterStyle elapsedStyle,
            @Named("activeStyle") CharacterStyle activeStyle) {
        this.intervalsFormatter = intervalsFormatter;
        this.elapsedStyle = elapsedStyle;
        this.activeStyle = activeStyle;
    }

    /**
     * Covers the text built so far. Exclusive bounds mean text appended later does not take on the
     * elapsed style.
     */
    private void setElapsed(SpannableStringBuilder ssb) {
        ssb.setSpan(elapsedStyle, 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Expects intervals in time order, since "elapsed" means everything before the first active or
     * future one. Any position other than ACTIVE or FUTURE counts as elapsed.
     */
    public SpannableStringBuilder buildIntervals(List<OpeningStateEvaluator.IntervalDetail> intervalDetails, String closedString) {
        SpannableStringBuilder ssb;
        if (ListUtils.isNullOrEmpty(intervalDetails)) {
            ssb = new SpannableStringBuilder(closedString);
        } else {
            ssb = new SpannableStringBuilder();

            // Start of the current interval's text; it is 0 only while the first interval is being
            // handled.
            int intervalStrBeginning = 0;
            boolean allIntervalsElapsed = true;

            for (OpeningStateEvaluator.IntervalDetail intervalDetail : intervalDetails) {
                String intervalStr = intervalsFormatter.formatInterval(intervalDetail.getInterval());

                OpeningStateEvaluator.IntervalDetail.Position position = intervalDetail.getPosition();
                boolean isActive = position.equals(OpeningStateEvaluator.IntervalDetail.Position.ACTIVE);
                boolean isFuture = position.equals(OpeningStateEvaluator.IntervalDetail.Position.FUTURE);

                // Runs once, at the first active or future interval. For example, with
                // "08:00-12:00" elapsed and "13:00-18:00" active, the start is 13 here, so
                // characters 0 to 13 are marked elapsed.
                if (allIntervalsElapsed && (isActive || isFuture)) {
                    // we have found first not elapsed interval (either current or pending)
                    allIntervalsElapsed = false;

                    // this means we have elapsed intervals and the currently processed
                    // is the very first not elapsed
                    if (intervalStrBeginning != 0) {
                        // Skipped when the first interval is already active or future, so nothing
                        // is marked elapsed.
                        setElapsed(ssb);
                    }
                }

                // append the interval string
                ssb.append(intervalStr);

                // set active style if the interval is currently active one
                if (isActive) {
                    // In the example the active span runs from 13 to 24. It ends before the
                    // separator, so deleting that separator later leaves the span whole.
                    ssb.setSpan(activeStyle, intervalStrBeginning, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                // append interval separator
                ssb.append(INTERVAL_SEPARATOR);

                // update the interval string beginning index
                intervalStrBeginning = ssb.length();
            }

            // remove the trailing separator
            ssb.delete(ssb.length() - INTERVAL_SEPARATOR.length(), ssb.length());

            // Exclusive with the marking inside the loop, so elapsedStyle is set at most once per
            // build.
            if (allIntervalsElapsed) {
                setElapsed(ssb);
            }
        }

        return ssb;
    }
}
