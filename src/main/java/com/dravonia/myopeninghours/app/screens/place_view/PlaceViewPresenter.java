/*
 * Drives the place detail screen, filling the view with the place's name, opening hours text,
 * notes, week heading, per-day hours and tags, and handling delete, edit and place-saved messages.
 * The constructor registers the presenter as the loader's observer, so initData and resume start
 * loads whose results return through onPlaceLoaded, onIntervalsLoaded and onTagsLoaded.
 * onPlaceLoaded itself requests the intervals, so onIntervalsLoaded relies on the place and today
 * fields it and resume set. setPlaceViewView must be called before init or resume, because
 * enableDelete writes to the view. resume subscribes to place-saved events and pause removes that
 * subscription.
 */
package com.dravonia.myopeninghours.app.screens.place_view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.common.base.Preconditions;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ListMultimap;
import com.google.common.eventbus.EventBus;
import com.dravonia.myopeninghours.app.data.DataStore;
import com.dravonia.myopeninghours.app.data.OpeningHoursCache;
import com.dravonia.myopeninghours.app.dependencies.MyActivityScope;
import com.dravonia.myopeninghours.app.entities.Interval;
import com.dravonia.myopeninghours.app.entities.IntervalCacheEntry;
import com.dravonia.myopeninghours.app.entities.OpeningHours;
import com.dravonia.myopeninghours.app.entities.Place;
import com.dravonia.myopeninghours.app.events.EventReceiver;
import com.dravonia.myopeninghours.app.events.EventStores;
import com.dravonia.myopeninghours.app.events.PlaceDeletedEvent;
import com.dravonia.myopeninghours.app.events.PlaceSavedEvent;
import com.dravonia.myopeninghours.app.formatters.IntervalsDisplayFormatter;
import com.dravonia.myopeninghours.app.utils.MyPreconditions;
import com.dravonia.myopeninghours.app.utils.StringUtils;
import com.dravonia.myopeninghours.app.various.DateTimeSupplier;

import java.util.List;

import javax.inject.Inject;

import org.joda.time.LocalDate;

@MyActivityScope
public class PlaceViewPresenter implements PlaceViewContract.Presenter, PlaceViewLoader.Observer, EventReceiver<PlaceSavedEvent> {
    @NonNull private final PlaceViewLoader placeViewLoader;
    @NonNull private final PlaceViewTagListAdapter tagListAdapter;
    @NonNull private final IntervalsDisplayFormatter intervalsFormatter;
    @NonNull private final DataStore dataStore;
    @NonNull private final DateTimeSupplier dateTimeSupplier;
    /**
     * Passed to DataStore.deletePlace in onDeleteConfirmed along with the place id.
     */
    @NonNull private final DataStore.DeleteHandler deletePlaceCacheHandler;
    @NonNull private final EventStores.PlaceSavedEventStore placeSavedEventStore;
    @NonNull private final EventBus eventBus;

    // This field is not set in the constructor. Its reference is passed in setPlaceViewView().
    private PlaceViewContract.View placeViewView;

    /**
     * Read by onDeleteConfirmed and onEditClicked. It is set only through setPlaceId after
     * MyPreconditions.checkNullableId.
     */
    @Nullable private Long placeId = null;
    /**
     * Null until onPlaceLoaded first runs. onIntervalsLoaded and onDeleteClicked dereference it.
     */
    private Place place;
    /**
     * Set in init and again on every resume. Used as the base for the unstable week and for the
     * highlighted day.
     */
    private LocalDate today;
    /**
     * Stays false until a place has been delivered. It is reset to false on each resume, so the
     * delete dialog cannot open before a reload completes.
     */
    private boolean deleteEnabled = false;

    @Inject
    public PlaceViewPresenter(@NonNull PlaceViewLoader placeViewLoader,
                              @NonNull PlaceViewTagListAdapter tagListAdapter,
                              @NonNull IntervalsDisplayFormatter intervalsFormatter,
                              @NonNull DataStore dataStore,
                              @NonNull DateTimeSupplier dateTimeSupplier,
                              @NonNull DataStore.DeleteHandler deletePlaceCacheHandler,
                              @NonNull EventStores.PlaceSavedEventStore placeSavedEventStore,
                              @NonNull EventBus eventBus) {
        this.placeViewLoader = Preconditions.checkNotNull(placeViewLoader);
        this.tagListAdapter = Preconditions.checkNotNull(tagListAdapter);
        this.intervalsFormatter = Preconditions.checkNotNull(intervalsFormatter);
        this.dataStore = Preconditions.checkNotNull(dataStore);
        this.dateTimeSupplier = Preconditions.checkNotNull(dateTimeSupplier);
        this.deletePlaceCacheHandler = Preconditions.checkNotNull(deletePlaceCacheHandler);
        this.placeSavedEventStore = Preconditions.checkNotNull(placeSavedEventStore);
        this.eventBus = Preconditions.checkNotNull(eventBus);

        // Registering here routes every loader callback to this instance from construction onward.
        this.placeViewLoader.setObserver(this);
    }

    void setPlaceViewView(@NonNull PlaceViewContract.View view) {
        this.placeViewView = Preconditions.checkNotNull(view);
    }

    public void setPlaceId(@Nullable Long id) {
        this.placeId = MyPreconditions.checkNullableId(id);
    }


    @Override
    public void init(Bundle savedInstanceState) {
        enableDelete(false);
        today = dateTimeSupplier.getLocalDate();
    }

    @Override
    public void initData(boolean initialLoad) {
        // The initialLoad flag is ignored. Results arrive later through the observer callbacks.
        placeViewLoader.initLoaders();
    }

    private void enableDelete(boolean enabled) {
        deleteEnabled = enabled;
        placeViewView.setDeleteButtonVisibility(enabled);
    }

    // TODO refactor this hugeass method
    @Override
    public void onPlaceLoaded(Place place) {
        this.place = place;
        // Delete becomes possible only now, because the place field that onDeleteClicked reads is
        // no longer null.
        enableDelete(true);

        placeViewView.setPlaceName(place.getName());

        OpeningHours oh = place.getOpeningHours();

        String ohStr = oh.getOhStr();
        boolean isOhEmpty = StringUtils.isEmptyOrBlank(ohStr);

        // A blank hours string marks every day closed and also skips the interval load further
        // down. In that case onIntervalsLoaded is never triggered from here.
        if (isOhEmpty) {
            placeViewView.setOpeningHoursMissing();
            placeViewView.setAllDaysClosed();
        } else {
            placeViewView.setOpeningHoursString(ohStr);
        }

        String notes = place.getNotes();
        if (StringUtils.isEmptyOrBlank(notes)) {
            placeViewView.setNotesVisibility(false);
        } else {
            placeViewView.setNotesVisibility(true);
            placeViewView.setNotes(notes);
        }

        Boolean stable = oh.getStable();
        // Stable hours give the EVERY_WEEK heading with next week hidden. Unstable hours give
        // THIS_WEEK with next week shown.
        PlaceViewContract.View.WeekHeading weekHeading = stable
                ? PlaceViewContract.View.WeekHeading.EVERY_WEEK
                : PlaceViewContract.View.WeekHeading.THIS_WEEK;
        placeViewView.setWeekHeading(weekHeading);

        // Show next week if the OH is not stable
        placeViewView.setNextWeekVisibility(!stable);

        if (!isOhEmpty) {
            // Load intervals for displaying OH
            int days = PlaceViewContract.UNSTABLE_OH_DAY_COUNT;
            // Must match the reference date computed in onIntervalsLoaded so that day indexes line
            // up. For unstable hours it is the Monday of today's week; if today is a Thursday,
            // that Monday is three days earlier.
            LocalDate refDate = stable
                    ? OpeningHoursCache.getDateForStableOh(1)
                    : today.withDayOfWeek(1);
            placeViewLoader.loadIntervals(refDate, days);
        }
    }

    @Override
    public void onIntervalsLoaded(List<IntervalCacheEntry> intervals) {
        // A Guava list multimap keeps every interval of a date in arrival order. get() on a date
        // with no entries returns an empty list, so closed days still reach the formatter.
        ListMultimap<LocalDate, Interval> intervalMap = ArrayListMultimap.create();

        OpeningHours oh = place.getOpeningHours();

        boolean isStable = oh.getStable();
        int days = isStable ? 7 : PlaceViewContract.UNSTABLE_OH_DAY_COUNT;

        LocalDate refDate = isStable
                ? OpeningHoursCache.getDateForStableOh(1)
                : today.withDayOfWeek(1);

        // Group intervals by date
        for (IntervalCacheEntry intervalCacheEntry : intervals) {
            LocalDate date = intervalCacheEntry.getDate();
            Interval interval = intervalCacheEntry.getInterval();
            intervalMap.put(date, interval);
        }

        // Row i shows refDate plus i days. For unstable hours refDate is a Monday, so i=0 is
        // Monday and i=7 is the next Monday.
        for (int i = 0; i < days; ++i) {
            LocalDate date = refDate.plusDays(i);
            List<Interval> dayIntervals = intervalMap.get(date);
            String dayOh = intervalsFormatter.formatIntervals(dayIntervals);
            placeViewView.setDayOpeningHours(i, dayOh);
        }
    }

    @Override
    public void onTagsLoaded() {
        boolean isEmpty = tagListAdapter.isEmpty();
        // The tag list is shown only when the adapter has at least one row.
        placeViewView.setTagListVisibility(!isEmpty);
        placeViewView.updateTags();
    }

    @Override
    public void onDeleteClicked() {
        // Ignores clicks until a place has loaded, since place is null before then.
        if (deleteEnabled) {
            placeViewView.showDeleteDialog(place.getName());
        }
    }

    @Override
    public void onDeleteConfirmed() {
        // Loaders are stopped before the place is removed from the store below.
        placeViewLoader.stopLoaders();

        // Get the name of the place before deleting it
        Place place = dataStore.getPlace(placeId);
        // The name is taken from a fresh read by placeId before deletion, because the event posted
        // afterwards needs it once the row is gone.
        String placeName = place.getName();

        dataStore.deletePlace(placeId, deletePlaceCacheHandler);

        eventBus.post(new PlaceDeletedEvent(placeName));

        // The view closes only after the event has been posted.
        placeViewView.closeAfterDelete();
    }

    @Override
    public void onEditClicked() {
        // Passes placeId as stored, which may be null.
        placeViewView.onEdit(placeId);
    }

    @Override
    public void resume() {
        // Do not allow deleting when data is not loaded yet
        enableDelete(false);

        // Joda numbers Monday as 1 through Sunday as 7, so a Sunday gives index 6 and a Monday
        // gives index 0.
        today = dateTimeSupplier.getLocalDate();
        // Monday has day-of-week value 1,
        // so the index of today in the list is DayOfWeek - 1
        int todayIndex = today.getDayOfWeek() - 1;
        placeViewView.highlightToday(todayIndex);

        // Force a reload to populate the tag list
        placeViewLoader.forceLoad();

        // Place-saved events reach this presenter only between resume and pause.
        placeSavedEventStore.setEventReceiver(this);
    }

    /**
     * Nothing is saved; the screen is rebuilt from the loaders on resume.
     */
    @Override
    public void saveState(Bundle outState) {
    }

    @Override
    public void pause() {
        placeSavedEventStore.setEventReceiver(null);
    }

    @Override
    public void onEvent(PlaceSavedEvent event) {
        // Shows the saved place's name from the event, not from the place field.
        placeViewView.showPlaceSavedMessage(event.getPlaceName());
    }

}
