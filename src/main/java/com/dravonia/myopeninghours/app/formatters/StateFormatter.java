/*
 * Builds localized text for an OpeningState: format gives the current state label with its
 * comment, and formatRemaining describes the time left until the next one or two state changes.
 * The constructor builds three Joda period formatters once, choosing three plural forms for Czech
 * and two for any other language code, with suffix words read from Android resources. appendChange
 * picks a formatter from the remaining hours and minutes and drops changes that are neither today
 * nor within maxInterval milliseconds of now.
 */
package com.dravonia.myopeninghours.app.formatters;

import android.content.res.Resources;
import android.support.annotation.NonNull;

import com.google.common.base.Preconditions;
import com.dravonia.myopeninghours.app.R;
import com.dravonia.myopeninghours.app.processor.OpeningState;
import com.dravonia.myopeninghours.app.utils.ListUtils;
import com.dravonia.myopeninghours.app.utils.StringUtils;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.joda.time.LocalDate;
import org.joda.time.Period;
import org.joda.time.format.PeriodFormatter;
import org.joda.time.format.PeriodFormatterBuilder;

public class StateFormatter {

    private static final String CZECH = "cs";

    // regexp
    private static final String ONE_RE = "^1$";
    /**
     * Czech needs a separate word form for counts 2 to 4; Joda tests these patterns in order
     * against the printed number and uses the suffix at the same index.
     */
    private static final String TWO_THREE_FOUR_RE = "^[234]$";
    /**
     * Catch-all pattern, kept last so it applies only when the earlier patterns fail.
     */
    private static final String ANY_NUMBER_RE = ".*";
    private static final String HOURS_MINUTES_SEPARATOR = ":";


    @NonNull
    private final String langCode;
    @NonNull
    private final Resources resources;

    private boolean langCodeChanged = true;

    private PeriodFormatter hmFormatter;
    private PeriodFormatter hFormatter;
    private PeriodFormatter mFormatter;

    /**
     * Default window of 8 hours in milliseconds: 8 * 60 * 60 * 1000 = 28,800,000.
     */
    private long maxInterval = 8 * 60 * 60 * 1000;


    public long getMaxInterval() {
        return maxInterval;
    }

    /**
     * The value is in milliseconds and is read on every appendChange call, so it can be changed at
     * any time without rebuilding the formatters.
     */
    public void setMaxInterval(long maxInterval) {
        this.maxInterval = maxInterval;
    }

    public StateFormatter(@NonNull String languageCode, @NonNull Resources resources) {

        // Fails fast with NullPointerException, before createFormatter needs resources to read the
        // suffix strings.
        Preconditions.checkNotNull(languageCode);
        Preconditions.checkNotNull(resources);

        this.langCode = languageCode;
        this.resources = resources;
        createFormatter();
    }

    private String getStr(int id) {
        return resources.getString(id);
    }


    private void createFormatter() {

        String[] hourRegularExpressions;
        String[] minuteRegularExpressions;
        String[] hourSuffixes;
        String[] minuteSuffixes;

        // Only the exact code "cs" selects the three-form rules; any other value, such as "cs_CZ",
        // takes the two-form branch.
        if (langCode.equals(CZECH)) {
            hourRegularExpressions = new String[]{ONE_RE, TWO_THREE_FOUR_RE, ANY_NUMBER_RE};
            minuteRegularExpressions = new String[]{ONE_RE, TWO_THREE_FOUR_RE, ANY_NUMBER_RE};

            hourSuffixes = new String[]{
                    getStr(R.string.hour),
                    getStr(R.string.hours2to4),
                    getStr(R.string.hours)
            };
            minuteSuffixes = new String[]{
                    getStr(R.string.minute),
                    getStr(R.string.minutes2to4),
                    getStr(R.string.minutes)
            };
        } else {
            hourRegularExpressions = new String[]{ONE_RE, ANY_NUMBER_RE};
            minuteRegularExpressions = new String[]{ONE_RE, ANY_NUMBER_RE};

            hourSuffixes = new String[]{
                    getStr(R.string.hour),
                    getStr(R.string.hours)
            };

            minuteSuffixes = new String[]{
                    getStr(R.string.minute),
                    getStr(R.string.minutes)
            };
        }

        // Prints hours and minutes as two digits each, separated by a colon, e.g. 2 h 5 min as
        // "02:05".
        hmFormatter = new PeriodFormatterBuilder()
                .minimumPrintedDigits(2)
                .printZeroAlways()
                .appendHours()
                .appendSeparator(HOURS_MINUTES_SEPARATOR)
                .appendMinutes()
                .toFormatter();

        // Prints the hour count, a space and the suffix matched by that count, e.g. "1 " followed
        // by the R.string.hour text.
        hFormatter = new PeriodFormatterBuilder()
                .printZeroAlways()
                .appendHours()
                .appendSuffix(" ")
                .appendSuffix(hourRegularExpressions, hourSuffixes)
                .toFormatter();

        mFormatter = new PeriodFormatterBuilder()
                .printZeroAlways()
                .appendMinutes()
                .appendSuffix(" ")
                .appendSuffix(minuteRegularExpressions, minuteSuffixes)
                .toFormatter();
    }

    private static StringBuilder appendComment(StringBuilder sb, String comment) {
        if (!StringUtils.isEmptyOrBlank(comment)) {
            sb.append(" (").append(comment).append(")");
        }
        return sb;
    }

    /**
     * isPreviousStateOpen reports whether the state before this change is open; compact prints
     * only "for another X"; prependSeparator puts ", " before a second change.
     */
    private void appendChange(StringBuilder sb, OpeningState.StateChange stateChange, boolean isPreviousStateOpen, boolean compact, DateTime now, boolean prependSeparator, LocalDate today) {

        Duration untilStateChange = stateChange.getUntilChange();
        Period untilStateChangePeriod = untilStateChange.toPeriod();
        OpeningState.State stateChangeState = stateChange.getNewState();
        DateTime stateChangeTime = stateChange.getChangeTime();
        LocalDate stateChangeLocalDate = stateChangeTime.toLocalDate();

        //  show only for today's change or a change within maxInterval
        if (today.equals(stateChangeLocalDate) || stateChangeTime.getMillis() - now.getMillis() <= maxInterval) {

            if (prependSeparator) {
                sb.append(", ");
            }

            // Duration.toPeriod fills hours, minutes, seconds and millis, not days, so the hour
            // count can exceed 23; seconds are ignored here.
            int untilStateChangeHours = untilStateChangePeriod.getHours();
            int untilStateChangeMinutes = untilStateChangePeriod.getMinutes();

            final String remainingTimeStr;
            // Examples: 45 min uses mFormatter ("45 minutes"), exactly 1 h 0 min uses hFormatter
            // ("1 hour"), and 1 h 30 min uses hmFormatter ("01:30").
            if (untilStateChangeHours < 1) {
                remainingTimeStr = mFormatter.print(untilStateChangePeriod);
            } else if (untilStateChangeHours == 1 && untilStateChangeMinutes == 0) {
                remainingTimeStr = hFormatter.print(untilStateChangePeriod);
            } else {
                remainingTimeStr = hmFormatter.print(untilStateChangePeriod);
            }

            // Compact output looks like "<for_another> 01:30", with no target state or comment.
            if (compact) {
                sb
                        .append(resources.getString(R.string.for_another))
                        .append(" ")
                        .append(remainingTimeStr);
            } else {
                sb
                        .append(remainingTimeStr)
                        .append(" ")
                        .append(resources.getString(R.string.until))
                        .append(" ");

                String comment = stateChange.getComment();

                // When open is followed by open, the state_change text is used instead of the
                // opening text.
                if (isPreviousStateOpen && stateChangeState.equals(OpeningState.State.OPEN)) {
                    sb.append(resources.getString(R.string.state_change));
                } else {
                    switch (stateChangeState) {
                        case OPEN:
                            sb.append(resources.getString(R.string.opening));
                            break;
                        case CLOSED:
                            sb.append(resources.getString(R.string.closing));
                            break;
                        case UNKNOWN:
                            sb.append("?");
                            break;
                    }
                }

                // The change's own comment follows the target state, in parentheses.
                appendComment(sb, comment);
            }
        }
    }

    /**
     * Produces the uppercase label for the current state, then its comment, if any.
     */
    public String format(OpeningState openingState) {
        StringBuilder sb = new StringBuilder();

        switch (openingState.getState()) {
            case OPEN:
                sb.append(resources.getString(R.string.open_uppercase));
                break;
            case CLOSED:
                sb.append(resources.getString(R.string.closed_uppercase));
                break;
            case UNKNOWN:
                sb.append(resources.getString(R.string.unknown_uppercase));
                break;
        }

        appendComment(sb, openingState.getComment());

        return sb.toString();
    }

    /**
     * The first change uses the current state as its previous state. Because appendChange may skip
     * changes outside the window, the result can be an empty string.
     */
    public String formatRemaining(OpeningState openingState, LocalDate today, DateTime now, boolean compact) {

        StringBuilder sb = new StringBuilder();
        List<OpeningState.StateChange> changes = openingState.getChanges();

        if (!ListUtils.isNullOrEmpty(changes)) {

            int changesSize = changes.size();
            OpeningState.StateChange nextChange = changes.get(0);

            appendChange(sb, nextChange, openingState.getState().equals(OpeningState.State.OPEN), compact, now, false, today);

            // Compact mode reports only the first change.
            if (changesSize >= 2 && !compact) {
                OpeningState.StateChange nextNextChange = changes.get(1);
                // The second change's previous state is the new state of the first change.
                appendChange(sb, nextNextChange, nextChange.getNewState().equals(OpeningState.State.OPEN), false, now, true, today);
            }
        }
        return sb.toString();
    }
}
