/*
 * Turns one row of a place-with-opening-hours cursor into display data for a list item. For a
 * place with an opening-hours string it reads today's and tomorrow's cached intervals from the
 * data store. OpeningStateEvaluator then computes the state at the given time. The result carries
 * the formatted state, the time to the next change, today's intervals with detail and tomorrow's
 * intervals. A place without hours gets an UNKNOWN result, and non-stable hours are read while
 * holding OpeningHoursCache.cacheEntriesUpdateLock.
 */
package com.dravonia.myopeninghours.app.view_helpers;

import android.content.res.Resources;
import android.database.Cursor;
import android.text.SpannableStringBuilder;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ListMultimap;
import com.dravonia.myopeninghours.app.R;
import com.dravonia.myopeninghours.app.data.DataStore;
import com.dravonia.myopeninghours.app.data.OpeningHoursCache;
import com.dravonia.myopeninghours.app.entities.Interval;
import com.dravonia.myopeninghours.app.entities.IntervalCacheEntry;
import com.dravonia.myopeninghours.app.entities.OpeningHours;
import com.dravonia.myopeninghours.app.entities.Place;
import com.dravonia.myopeninghours.app.formatters.IntervalsDisplayFormatter;
import com.dravonia.myopeninghours.app.formatters.StateFormatter;
import com.dravonia.myopeninghours.app.processor.OpeningState;
import com.dravonia.myopeninghours.app.processor.OpeningStateEvaluator;
import com.dravonia.myopeninghours.app.processor.OpeningStateEvaluator.IntervalDetail;
import com.dravonia.myopeninghours.app.utils.ListUtils;
import com.dravonia.myopeninghours.app.utils.StringUtils;

import java.util.List;

import javax.inject.Inject;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

public class PlaceListAdapterHelper {

  private DataStore dataStore;
  private OpeningStateEvaluator openingStateEvaluator;
  private StateFormatter stateFormatter;
  private IntervalsDisplayFormatter intervalsFormatter;
  private TodayIntervalsBuilder todayIntervalsBuilder;
  private Resources resources;

  @Inject
  public PlaceListAdapterHelper(DataStore dataStore, OpeningStateEvaluator openingStateEvaluator,
                                StateFormatter stateFormatter, IntervalsDisplayFormatter intervalsFormatter,
                                TodayIntervalsBuilder todayIntervalsBuilder, Resources resources) {
    this.dataStore = dataStore;
    this.openingStateEvaluator = openingStateEvaluator;
    this.stateFormatter = stateFormatter;
    this.intervalsFormatter = intervalsFormatter;
    this.todayIntervalsBuilder = todayIntervalsBuilder;
    this.resources = resources;
  }


  /**
   * Maps the evaluator's state onto the list's own enum, splitting OPEN by whether a non-blank
   * comment is attached; any other state value throws.
   */
  private PlaceOpeningInfo.OpeningState convertOpeningState(OpeningState openingState) {
    switch (openingState.getState()) {
      case OPEN:
        return StringUtils.isEmptyOrBlank(openingState.getComment()) ?
            PlaceOpeningInfo.OpeningState.OPEN : PlaceOpeningInfo.OpeningState.OPEN_WITH_COMMENT;
      case CLOSED:
        return PlaceOpeningInfo.OpeningState.CLOSED;
      case UNKNOWN:
        return PlaceOpeningInfo.OpeningState.UNKNOWN;
      default:
        throw new IllegalArgumentException("Illegal state: " + openingState.getState().toString() + " in: " + openingState.toString());
    }
  }

  /**
   * Minutes until the first listed state change, or -1 when there are none; a first change 90.5
   * minutes away gives 90, since getStandardMinutes drops partial minutes.
   */
  private long getRemainingMinutes(OpeningState openingState) {
    List<OpeningState.StateChange> changes = openingState.getChanges();

    return ListUtils.isNullOrEmpty(changes) ? -1 : changes.get(0).getUntilChange().getStandardMinutes();
  }

  private PlaceOpeningInfo doGetPlaceOpeningInfo(LocalDate date, DateTime time, Place placeWithOh, boolean isStable) {
    OpeningHours openingHours = placeWithOh.getOpeningHours();

    // Stable hours are looked up under a reference date for each weekday, so the real dates are
    // swapped for the reference dates of the same weekdays; a Tuesday maps to the stored Tuesday
    // date and tomorrow to the Wednesday one.
    LocalDate todayDate = isStable ? OpeningHoursCache.getDateForStableOh(date.getDayOfWeek()) : date;
    LocalDate tomorrowDate = isStable ? OpeningHoursCache.getDateForStableOh(date.plusDays(1).getDayOfWeek()) : date.plusDays(1);

    // Keeps the time of day but moves it onto the lookup date, so it is compared against intervals
    // stored under that date.
    DateTime usedTime = time.withDate(todayDate);

    /*
     * Load both today's and tomorrow's intervals
     */
    ListMultimap<LocalDate, Interval> dayIntervals = ArrayListMultimap.create();
    // Both dates share one multimap keyed by date, so the evaluator sees tomorrow's intervals
    // alongside today's.
    List<IntervalCacheEntry> todayIntervals = dataStore.getCachedIntervalsSorted(openingHours.getId(), todayDate);
    for (IntervalCacheEntry intervalCacheEntry : todayIntervals) {
      dayIntervals.put(todayDate, intervalCacheEntry.getInterval());
    }

    List<IntervalCacheEntry> tomorrowIntervals = dataStore.getCachedIntervalsSorted(openingHours.getId(), tomorrowDate);
    for (IntervalCacheEntry intervalCacheEntry : tomorrowIntervals) {
      dayIntervals.put(tomorrowDate, intervalCacheEntry.getInterval());
    }

    /*
     * Get opening state
     */
    OpeningState openingState = openingStateEvaluator.getOpeningState(dayIntervals, todayDate, usedTime);
    String openingStateString = stateFormatter.format(openingState);
    String openingStateRemaining = stateFormatter.formatRemaining(openingState, todayDate, usedTime, false);

    /*
     * Get today's and tomorrow's business hours
     */
    String closedString = resources.getString(R.string.closed);

    // Only today's intervals get details relative to the current time, with the closed string
    // handed to the builder; tomorrow's are formatted as plain text.
    List<IntervalDetail> intervalDetails = openingStateEvaluator.getIntervalDetails(dayIntervals.get(todayDate), usedTime);
    SpannableStringBuilder todayOpeningHours = todayIntervalsBuilder.buildIntervals(intervalDetails, closedString);
    String tomorrowOpeningHours = intervalsFormatter.formatIntervals(dayIntervals.get(tomorrowDate));

    return new PlaceOpeningInfo(placeWithOh, convertOpeningState(openingState), openingStateString,
        openingStateRemaining, getRemainingMinutes(openingState), todayOpeningHours, tomorrowOpeningHours);

  }

  public PlaceOpeningInfo getPlaceOpeningInfo(Cursor cursor, int position, LocalDate date, DateTime time, boolean is12hr) {
    final Place placeWithOh = dataStore.getPlaceWithOh(cursor, position);
    final OpeningHours openingHours = placeWithOh.getOpeningHours();
    PlaceOpeningInfo placeOpeningInfo;

    // With no opening hours or a blank hours string there is nothing to look up, so only the place
    // is wrapped and the state is UNKNOWN.
    if (openingHours == null || StringUtils.isEmptyOrBlank(openingHours.getOhStr())) {
      placeOpeningInfo = new PlaceOpeningInfo(placeWithOh);
    } else {
      boolean isStable = openingHours.getStable();

      if (isStable) {
        // no cache concurrency possible
        placeOpeningInfo = doGetPlaceOpeningInfo(date, time, placeWithOh, true);
      } else {
        // cache entries of non-stable opening hours are guarded by the cache update lock
        synchronized (OpeningHoursCache.cacheEntriesUpdateLock) {
          placeOpeningInfo = doGetPlaceOpeningInfo(date, time, placeWithOh, false);
        }
      }
    }

    return placeOpeningInfo;
  }

  /**
   * Public-field holder for one place's display data; the one-argument constructor leaves all
   * strings and today's hours null.
   */
  public static class PlaceOpeningInfo {

    public static enum OpeningState {
      OPEN, OPEN_WITH_COMMENT, CLOSED, UNKNOWN;
    }

    public Place placeWithOh;
    public PlaceOpeningInfo.OpeningState openingState;
    public String openingStateString;
    public String openingStateRemaining;
    public SpannableStringBuilder todayOpeningHours;
    public String tomorrowOpeningHours;
    /**
     * -1 when there is no upcoming state change or the state is unknown.
     */
    public long minutesRemaining;
    /**
     * True only for places without usable opening hours, as set by the one-argument constructor.
     */
    public boolean unknown;

    public PlaceOpeningInfo(Place placeWithOh, OpeningState openingState,
                            String openingStateString, String openingStateRemaining, long minutesRemaining,
                            SpannableStringBuilder todayOpeningHours, String tomorrowOpeningHours) {
      this.placeWithOh = placeWithOh;
      this.openingState = openingState;
      this.openingStateString = openingStateString;
      this.openingStateRemaining = openingStateRemaining;
      this.minutesRemaining = minutesRemaining;
      this.todayOpeningHours = todayOpeningHours;
      this.tomorrowOpeningHours = tomorrowOpeningHours;
      unknown = false;
    }

    public PlaceOpeningInfo(Place placeWithOh) {
      this.placeWithOh = placeWithOh;
      openingState = OpeningState.UNKNOWN;
      minutesRemaining = -1;
      unknown = true;
    }

  }

}
