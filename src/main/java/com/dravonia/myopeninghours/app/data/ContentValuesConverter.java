/*
 * Maps entities and cache metadata to ContentValues keyed by OpeningHoursContract column names,
 * and reads a PlaceTag back from ContentValues. Each instance method that takes an entity first
 * rejects null with a NullPointerException through Preconditions.checkNotNull. The class holds no
 * state, so one shared instance serves all callers.
 */
package com.dravonia.myopeninghours.app.data;

import android.content.ContentValues;

import com.google.common.base.Preconditions;
import com.dravonia.myopeninghours.app.entities.IntervalCacheEntry;
import com.dravonia.myopeninghours.app.entities.OpeningHours;
import com.dravonia.myopeninghours.app.entities.Place;
import com.dravonia.myopeninghours.app.entities.PlaceTag;
import com.dravonia.myopeninghours.app.entities.Tag;
import com.dravonia.myopeninghours.app.utils.StringUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ContentValuesConverter {
    @Inject
    public ContentValuesConverter() {
    }

    /**
     * The place's opening hours must be non-null, and only their id is stored in the place row.
     */
    public ContentValues placeToContentValues(final Place place) {
        Preconditions.checkNotNull(place);
        ContentValues cv = new ContentValues();

        String nameStr = place.getName();
        cv.put(OpeningHoursContract.PlaceEntry.COLUMN_NAME, nameStr);
        // The name is stored twice, once raw and once normalized by StringUtils.convertForSort, so
        // both columns must be written together whenever the name changes.
        cv.put(OpeningHoursContract.PlaceEntry.COLUMN_NAME_NORM, StringUtils.convertForSort(nameStr));
        cv.put(OpeningHoursContract.PlaceEntry.COLUMN_OPENING_HOURS_ID, place.getOpeningHours().getId());
        cv.put(OpeningHoursContract.PlaceEntry.COLUMN_NOTES, place.getNotes());

        return cv;
    }

    /**
     * Applies the same pairing of raw and normalized name as for places.
     */
    public ContentValues tagToContentValues(final Tag tag) {
        Preconditions.checkNotNull(tag);
        ContentValues cv = new ContentValues();

        String nameStr = tag.getName();
        cv.put(OpeningHoursContract.TagEntry.COLUMN_NAME, nameStr);
        cv.put(OpeningHoursContract.TagEntry.COLUMN_NAME_NORM, StringUtils.convertForSort(nameStr));

        return cv;
    }

    /**
     * Produces only the two id columns of the place–tag link.
     */
    public ContentValues placeTagToContentValues(final PlaceTag placeTag) {
        Preconditions.checkNotNull(placeTag);
        ContentValues cv = new ContentValues();

        cv.put(OpeningHoursContract.PlaceTagEntry.COLUMN_PLACE_ID, placeTag.getPlaceId());
        cv.put(OpeningHoursContract.PlaceTagEntry.COLUMN_TAG_ID, placeTag.getTagId());

        return cv;
    }

    /**
     * Reverses placeTagToContentValues by reading the same two columns. Unlike the other methods
     * it is static and makes no null check.
     */
    public static PlaceTag contentValuesToPlaceTag(final ContentValues cv) {
        return new PlaceTag(
                cv.getAsLong(OpeningHoursContract.PlaceTagEntry.COLUMN_PLACE_ID),
                cv.getAsLong(OpeningHoursContract.PlaceTagEntry.COLUMN_TAG_ID)
        );
    }

    public ContentValues cacheEntryToContentValues(final IntervalCacheEntry cacheEntry) {
        Preconditions.checkNotNull(cacheEntry);
        ContentValues cv = new ContentValues();

        cv.put(OpeningHoursContract.IntervalCacheEntry.COLUMN_OH_ID, cacheEntry.getOpeningHoursId());

        // The date is split into separate year, month and day columns instead of a single value.
        cv.put(OpeningHoursContract.IntervalCacheEntry.COLUMN_DATE_YEAR, cacheEntry.getDate().getYear());
        cv.put(OpeningHoursContract.IntervalCacheEntry.COLUMN_DATE_MONTH, cacheEntry.getDate().getMonthOfYear());
        cv.put(OpeningHoursContract.IntervalCacheEntry.COLUMN_DATE_DAY, cacheEntry.getDate().getDayOfMonth());

        // The interval start is stored as milliseconds.
        cv.put(OpeningHoursContract.IntervalCacheEntry.COLUMN_FROM,
                        cacheEntry.getInterval().getFrom().getMillis());

        final boolean isToUndefined = cacheEntry.getInterval().isToUndefined();
        // When the end is undefined, getTo is never called; the column gets null and the flag
        // below is set to true.
        cv.put(OpeningHoursContract.IntervalCacheEntry.COLUMN_TO,
                isToUndefined? null : cacheEntry.getInterval().getTo().getMillis());
        cv.put(OpeningHoursContract.IntervalCacheEntry.COLUMN_TO_UNDEFINED, isToUndefined);
        cv.put(OpeningHoursContract.IntervalCacheEntry.COLUMN_UNKNOWN, cacheEntry.getInterval().isUnknown());
        // The unknown flag and the comment are copied from the interval as they are.
        cv.put(OpeningHoursContract.IntervalCacheEntry.COLUMN_COMMENT, cacheEntry.getInterval().getComment());

        return cv;
    }

    public ContentValues openingHoursToContentValues(final OpeningHours openingHours) {
        Preconditions.checkNotNull(openingHours);
        ContentValues cv = new ContentValues();

        // Only the raw opening-hours string goes into this row;
        // openingHoursCacheInfoToContentValues fills the cache columns.
        cv.put(OpeningHoursContract.OpeningHoursEntry.COLUMN_OPENING_HOURS, openingHours.getOhStr());

        return cv;
    }

    /**
     * Takes only primitives, so no null check is needed. The cached span is described by its start
     * and end year and month.
     */
    public ContentValues openingHoursCacheInfoToContentValues(boolean isStable, int fromYear,
                                                              int fromMonth, int toYear, int toMonth) {
        ContentValues cv = new ContentValues();

        cv.put(OpeningHoursContract.OpeningHoursEntry.COLUMN_IS_STABLE, isStable);
        cv.put(OpeningHoursContract.OpeningHoursEntry.COLUMN_CACHE_START_YEAR, fromYear);
        cv.put(OpeningHoursContract.OpeningHoursEntry.COLUMN_CACHE_START_MONTH, fromMonth);
        cv.put(OpeningHoursContract.OpeningHoursEntry.COLUMN_CACHE_START_YEAR, fromYear);
        cv.put(OpeningHoursContract.OpeningHoursEntry.COLUMN_CACHE_START_MONTH, fromMonth);
        cv.put(OpeningHoursContract.OpeningHoursEntry.COLUMN_CACHE_END_YEAR, toYear);
        cv.put(OpeningHoursContract.OpeningHoursEntry.COLUMN_CACHE_END_MONTH, toMonth);

        return cv;
    }
}
