/*
 * Builds the display data for one row of the place list. It reads a place from a cursor through
 * DataStore and gets its opening info for the given day and moment from PlaceOpeningInfoProcessor.
 * It then adds localized titles for that day and the next. The weekday names are read once in the
 * constructor and shared by every later call.
 */
package com.dravonia.myopeninghours.app.screens.place_list;

import android.content.res.Resources;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.dravonia.myopeninghours.app.R;
import com.dravonia.myopeninghours.app.data.DataStore;
import com.dravonia.myopeninghours.app.entities.Place;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

@Singleton
public class PlaceListItemProcessor {

    @NonNull private final DataStore               dataStore;
    @NonNull private final PlaceOpeningInfoProcessor placeOpeningInfoProcessor;
    private final String[] weekDays;

    @Inject
    public PlaceListItemProcessor(
        @NonNull final DataStore dataStore,
        @NonNull final PlaceOpeningInfoProcessor placeOpeningInfoProcessor,
        @NonNull final Resources resources)
    {
        this.dataStore = dataStore;
        this.placeOpeningInfoProcessor = placeOpeningInfoProcessor;
        // Joda's day-of-week numbering makes this array Monday-first: entry 0 is the label for
        // Monday and entry 6 the label for Sunday.
        weekDays = resources.getStringArray(R.array.weekdays);
        // getWeekDayDate indexes this array by day of week. A resource with the wrong length
        // therefore fails here, at construction, instead of with an out-of-bounds read while a row
        // is being built.
        if (weekDays.length != 7)
            throw new RuntimeException("Weekdays string array must have 7 items");
    }

    private String getWeekDayDate(final LocalDate date) {
        // getDayOfWeek runs from 1 (Monday) to 7 (Sunday), so subtracting one gives 0 to 6. For
        // example, a Sunday reads weekDays[6].
        return weekDays[date.getDayOfWeek() - 1];
    }

    private PlaceListItemInfo getPlaceListItemInfo(
        final Place placeWithOh,
        final LocalDate date,
        final DateTime dateTime)
    {
        Long placeId = placeWithOh.getId();
        String placeName = placeWithOh.getName();
        PlaceOpeningInfo placeOpeningInfo =
            placeOpeningInfoProcessor.getPlaceOpeningInfo(placeWithOh, date, dateTime);

        String todayTitle = getWeekDayDate(date);
        // plusDays moves across week boundaries, so for a Sunday date the tomorrow title comes
        // from weekDays[0].
        String tomorrowTitle = getWeekDayDate(date.plusDays(1));

        return new PlaceListItemInfo(placeId, placeName, placeOpeningInfo, todayTitle,
            tomorrowTitle);
    }

    PlaceListItemInfo getPlaceListItemInfo(
        final Cursor cursor,
        final int position,
        final LocalDate date,
        final DateTime dateTime)
    {
        // The two package-level overloads differ only in which DataStore read supplies the place.
        // This one passes the row position through to getPlaceWithOh.
        return getPlaceListItemInfo(dataStore.getPlaceWithOh(cursor, position), date, dateTime);
    }

    PlaceListItemInfo getPlaceListItemInfo(
        final Cursor cursor,
        final LocalDate date,
        final DateTime dateTime)
    {
        return getPlaceListItemInfo(dataStore.getPlaceWithOh(cursor), date, dateTime);
    }
}
