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

/**
 * Maps entities to column and value pairs for database writes. The keys must match the table
 * column names.
 */
@Singleton
public class ContentValuesConverter {
    @Inject
    public ContentValuesConverter() {
    }

    public ContentValues placeToContentValues(final Place place) {
        Preconditions.checkNotNull(place);
        ContentValues cv = new ContentValues();

        String nameStr = place.getName();
        cv.put("name", nameStr);
        // A normalized copy of the name is stored next to it; change both together.
        cv.put("name_norm", StringUtils.convertForSort(nameStr));
        // Only the opening hours id is stored, so the place must already carry its opening hours.
        cv.put("opening_hours_id", place.getOpeningHours().getId());
        cv.put("notes", place.getNotes());

        return cv;
    }

    public ContentValues tagToContentValues(final Tag tag) {
        Preconditions.checkNotNull(tag);
        ContentValues cv = new ContentValues();

        String nameStr = tag.getName();
        cv.put("name", nameStr);
        cv.put("name_norm", StringUtils.convertForSort(nameStr));

        return cv;
    }

    public ContentValues placeTagToContentValues(final PlaceTag placeTag) {
        Preconditions.checkNotNull(placeTag);
        ContentValues cv = new ContentValues();

        cv.put("place_id", placeTag.getPlaceId());
        cv.put("tag_id", placeTag.getTagId());

        return cv;
    }

    /**
     * The reverse of placeTagToContentValues, reading the same two keys.
     */
    public static PlaceTag contentValuesToPlaceTag(final ContentValues cv) {
        return new PlaceTag(
                cv.getAsLong("place_id"),
                cv.getAsLong("tag_id")
        );
    }

    public ContentValues cacheEntryToContentValues(final IntervalCacheEntry cacheEntry) {
        Preconditions.checkNotNull(cacheEntry);
        ContentValues cv = new ContentValues();

        cv.put("opening_hours_id", cacheEntry.getOpeningHoursId());

        // The date is split into separate year, month and day columns.
        cv.put("year", cacheEntry.getDate().getYear());
        cv.put("month", cacheEntry.getDate().getMonthOfYear());
        cv.put("day", cacheEntry.getDate().getDayOfMonth());

        // The interval start is stored as epoch milliseconds.
        cv.put("from_ts",
                        cacheEntry.getInterval().getFrom().getMillis());

        // An open-ended interval stores a null to_ts with to_und set, and getTo() is never called
        // for it.
        final boolean isToUndefined = cacheEntry.getInterval().isToUndefined();
        cv.put("to_ts",
                isToUndefined? null : cacheEntry.getInterval().getTo().getMillis());
        cv.put("to_und", isToUndefined);
        cv.put("unknown", cacheEntry.getInterval().isUnknown());
        cv.put("comment", cacheEntry.getInterval().getComment());

        return cv;
    }

    public ContentValues openingHoursToContentValues(final OpeningHours openingHours) {
        Preconditions.checkNotNull(openingHours);
        ContentValues cv = new ContentValues();

        cv.put("oh_str", openingHours.getOhStr());

        return cv;
    }

    /**
     * Records a cache span as start and end year and month pairs, plus a stability flag; nothing
     * checks their order.
     */
    public ContentValues openingHoursCacheInfoToContentValues(boolean isStable, int fromYear,
                                                              int fromMonth, int toYear, int toMonth) {
        ContentValues cv = new ContentValues();

        cv.put("is_stable", isStable);
        cv.put("cache_start_year", fromYear);
        cv.put("cache_start_month", fromMonth);
        cv.put("cache_start_year", fromYear);
        cv.put("cache_start_month", fromMonth);
        cv.put("cache_end_year", toYear);
        cv.put("cache_end_month", toMonth);

        return cv;
    }
}
