/*
 * Defines the content Uris, MIME types, table names, view names and column names that the rest of
 * the data layer uses to address opening-hours data through Android's ContentResolver. Each nested
 * entry class copies one path constant into its private PATH. It then derives its CONTENT_URI and
 * two MIME types through the private helpers, so every Uri starts with CONTENT_AUTHORITY followed
 * by that path. The build methods append ids or filter segments to those base Uris, and the
 * getIdFromUri methods read the same segments back by position, so the build and read layouts must
 * keep matching. OpeningHoursDbHelper uses the TABLE_NAME, view and column constants to create the
 * schema.
 */
package com.dravonia.myopeninghours.app.data;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;
import com.dravonia.myopeninghours.app.utils.MyPreconditions;

import java.util.Collection;

import org.joda.time.LocalDate;

public class OpeningHoursContract {

    /**
     * Authority carried by every Uri below; it also forms the middle part of each MIME type
     * string.
     */
    static final String CONTENT_AUTHORITY = "com.dravonia.myopeninghours.app";
    /**
     * Parsed once at class load; getContentUri adds one segment to it, so PATH_TAG yields
     * CONTENT_AUTHORITY followed by /tag.
     */
    private static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    /**
     * Each path becomes the first item of getPathSegments() for its Uris, which is why ids and
     * filter values are read from index 1 onward.
     */
    static final String PATH_PLACE = "place";
    static final String PATH_TAG = "tag";
    static final String PATH_OPENING_HOUR = "opening_hours";
    static final String PATH_PLACE_WITH_OPENING_HOURS = "place_with_oh";
    static final String PATH_PLACE_TAG = "place_tag";
    static final String PATH_INTERVAL_CACHE = "cache_interval";

    private static Uri getContentUri(String path) {
        return BASE_CONTENT_URI.buildUpon().appendPath(path).build();
    }

    /**
     * Directory type for a result that may hold many rows, e.g.
     * vnd.android.cursor.dir/com.dravonia.myopeninghours.app/place.
     */
    private static String getContentType(String path) {
        return ContentResolver.CURSOR_DIR_BASE_TYPE
                + "/" + CONTENT_AUTHORITY
                + "/" + path;
    }

    /**
     * Single-row type with the same layout as getContentType, but with vnd.android.cursor.item as
     * the base.
     */
    private static String getContentItemType(String path) {
        return ContentResolver.CURSOR_ITEM_BASE_TYPE
                + "/" + CONTENT_AUTHORITY
                + "/" + path;
    }

    // Builds a Uri from the contentUri and the id.
    // Throws an exception if the id is null.
    private static Uri buildUri(Uri contentUri, Long id) {
        // Guava's checkNotNull throws NullPointerException for a null id; the primitive-long
        // callers below autobox their argument, so they never pass null.
        Preconditions.checkNotNull(id);
        // withAppendedId adds the id as a new last segment, so id 42 on the place Uri gives the
        // segments place and 42.
        return ContentUris.withAppendedId(contentUri, id);
    }

    /**
     * Returns the second path segment as text without parsing it, so place/42 gives "42". A Uri
     * with only one segment makes get(1) throw IndexOutOfBoundsException, and a filter Uri such as
     * place/tags/3;7 gives "tags".
     */
    public static String getIdFromSimpleUri(Uri uri) {
        return uri.getPathSegments().get(1);
    }

    /**
     * Columns and Uris for the places table; _ID comes from BaseColumns.
     */
    public static final class PlaceEntry implements BaseColumns {

        public static final String TABLE_NAME = "places";

        public static final String COLUMN_NAME = "name";
        /**
         * Kept alongside COLUMN_NAME; the schema declares both NOT NULL.
         */
        public static final String COLUMN_NAME_NORM = "name_norm";
        /**
         * Holds the _ID of an opening_hours row; the view of places with their opening hours joins
         * on this column.
         */
        public static final String COLUMN_OPENING_HOURS_ID = "opening_hours_id";
        public static final String COLUMN_NOTES = "notes";
        /**
         * Declared INTEGER UNIQUE in the schema, so inserting a second place with the same
         * non-null value fails.
         */
        public static final String COLUMN_OSM_ID = "osm_id";

        private static final String PATH = OpeningHoursContract.PATH_PLACE;

        public static final Uri CONTENT_URI = getContentUri(PATH);
        public static final String CONTENT_TYPE = getContentType(PATH);
        public static final String CONTENT_ITEM_TYPE = getContentItemType(PATH);

        /**
         * View built by OpeningHoursDbHelper with one row per place-tag link: all places columns
         * plus tag_id.
         */
        public static final String PLACES_FILTERED_TAGS_VIEW = "view_places_filter_tags";

        public static final String TAG_FILTER_PATH_SEGMENT = "tags";
        public static final String TAG_FILTER_SEPARATOR = ";";
        public static final String NOT_TAG_FILTER_PATH_SEGMENT = "not_tag";

        public static Uri buildPlaceUri(long id) {
            return buildUri(CONTENT_URI, id);
        }

        public static String getIdFromUri(Uri uri) {
            return getIdFromSimpleUri(uri);
        }

        /**
         * For ids 3 and 7, the path becomes place, tags, then 3;7. An empty collection returns
         * CONTENT_URI unchanged. A null collection throws NullPointerException, and Guava's Joiner
         * also throws NullPointerException if any element is null.
         */
        public static Uri buildTagFilteredPlacesUri(Collection<Long> tagIds) {
            Preconditions.checkNotNull(tagIds);

            // If there is no filter tag, return the raw content uri (which equals get all)
            if (tagIds.isEmpty()) {
                return CONTENT_URI;
            } else {
                // join the ids with the separator
                String idString = Joiner.on(TAG_FILTER_SEPARATOR).join(tagIds);
                return CONTENT_URI.buildUpon().appendPath(TAG_FILTER_PATH_SEGMENT).appendPath(idString).build();
            }
        }

        public static Uri buildPlacesWithoutTagUri(Long tagId) {
            MyPreconditions.checkId(tagId);
            // The path becomes place, not_tag, then the tag id in decimal.
            return CONTENT_URI.buildUpon().appendPath(NOT_TAG_FILTER_PATH_SEGMENT).appendPath(tagId.toString()).build();
        }
    }

    /**
     * Columns and Uris for the tags table; _ID comes from BaseColumns.
     */
    public static final class TagEntry implements BaseColumns {
        public static final String COLUMN_NAME = "name";
        public static final String COLUMN_NAME_NORM = "name_norm";

        public static final String TABLE_NAME = "tags";

        private static final String PATH = OpeningHoursContract.PATH_TAG;

        public static final Uri CONTENT_URI = getContentUri(PATH);
        public static final String CONTENT_TYPE = getContentType(PATH);
        public static final String CONTENT_ITEM_TYPE = getContentItemType(PATH);

        /**
         * View with one row per tag-place link: all tags columns plus place_id.
         */
        public static final String TAGS_FILTERED_PLACES_VIEW = "view_tags_filter_places";

        public static final String PLACE_FILTER_PATH_SEGMENT = "place";

        public static Uri buildTagUri(long id) {
            return buildUri(CONTENT_URI, id);
        }

        public static String getIdFromUri(Uri uri) {
            return getIdFromSimpleUri(uri);
        }

        public static Uri buildPlaceFilteredTagsUri(Long placeId) {
            MyPreconditions.checkId(placeId);
            // The path becomes tag, place, then the place id in decimal, for example tag/place/5.
            return CONTENT_URI.buildUpon().appendPath(PLACE_FILTER_PATH_SEGMENT).appendPath(placeId.toString()).build();
        }
    }

    public static final class OpeningHoursEntry implements BaseColumns {
        /**
         * Declared TEXT UNIQUE in the schema, so each distinct string occupies one row, which
         * several places can reference through their opening_hours_id.
         */
        public static final String COLUMN_OPENING_HOURS = "oh_str";
        public static final String COLUMN_IS_STABLE = "is_stable";
        public static final String COLUMN_CACHE_START_YEAR = "cache_start_year";
        public static final String COLUMN_CACHE_START_MONTH = "cache_start_month";
        public static final String COLUMN_CACHE_END_YEAR = "cache_end_year";
        public static final String COLUMN_CACHE_END_MONTH = "cache_end_month";
        public static final String TABLE_NAME = "opening_hours";

        private static final String PATH = OpeningHoursContract.PATH_OPENING_HOUR;

        public static final Uri CONTENT_URI = getContentUri(PATH);
        public static final String CONTENT_TYPE = getContentType(PATH);
        public static final String CONTENT_ITEM_TYPE = getContentItemType(PATH);

        public static Uri buildOpeningHoursUri(long id) {
            return buildUri(CONTENT_URI, id);
        }

        public static String getIdFromUri(Uri uri) {
            return getIdFromSimpleUri(uri);
        }
    }

    /**
     * TABLE_NAME names a view, not a table. The view LEFT JOINs places with opening_hours, so
     * every place appears, and a place whose opening_hours_id matches no row gets null
     * opening-hours columns.
     */
    public static final class PlaceWithOpeningHoursEntry implements BaseColumns {
        public static final String COLUMN_PLACE_NAME = "place_name";
        public static final String COLUMN_PLACE_NAME_NORM = "place_name_norm";
        /**
         * This is the place's stored reference; COLUMN_OPENING_HOURS_ID is the joined row's _ID.
         * The two are equal when a row matches, and oh_id is null when none does.
         */
        public static final String COLUMN_PLACE_OPENING_HOURS_ID = "place_oh_id";
        public static final String COLUMN_PLACE_NOTES = "place_notes";
        public static final String COLUMN_OPENING_HOURS_STRING = "oh_str";
        public static final String COLUMN_OPENING_HOURS_STABLE = "oh_stable";
        public static final String COLUMN_OPENING_HOURS_ID = "oh_id";

        public static final String TABLE_NAME = "view_place_oh";

        private static final String PATH = OpeningHoursContract.PATH_PLACE_WITH_OPENING_HOURS;

        public static final Uri CONTENT_URI = getContentUri(PATH);
        public static final String CONTENT_TYPE = getContentType(PATH);
        public static final String CONTENT_ITEM_TYPE = getContentItemType(PATH);

        public static final String TAG_FILTER_PATH_SEGMENT = "tags";
        public static final String TAG_FILTER_SEPARATOR = ";";
        /**
         * View joining places_tags to view_place_oh, giving one row per place-tag pair for
         * filtering by tag_id.
         */
        public static final String PLACES_OH_FILTERED_TAGS_VIEW = "view_places_oh_filter_tags";

        public static Uri buildPlaceUri(long id) {
            return buildUri(CONTENT_URI, id);
        }

        public static String getIdFromUri(Uri uri) {
            return getIdFromSimpleUri(uri);
        }

        /**
         * Same layout and edge cases as PlaceEntry.buildTagFilteredPlacesUri, but under the
         * place_with_oh path.
         */
        public static Uri buildTagFilteredPlacesUri(Collection<Long> tagIds) {
            Preconditions.checkNotNull(tagIds);

            // If there is no filter tag, return the raw content uri (which equals get all)
            if (tagIds.isEmpty()) {
                return CONTENT_URI;
            } else {
                // join the ids with the separator
                String idString = Joiner.on(TAG_FILTER_SEPARATOR).join(tagIds);
                return CONTENT_URI.buildUpon().appendPath(TAG_FILTER_PATH_SEGMENT).appendPath(idString).build();
            }
        }
    }

    /**
     * Links places to tags. The schema gives this table no _id column of its own, so rows have
     * only SQLite's implicit rowid.
     */
    public static final class PlaceTagEntry implements BaseColumns {
        public static final String COLUMN_PLACE_ID = "place_id";
        public static final String COLUMN_TAG_ID = "tag_id";
        public static final String TABLE_NAME = "places_tags";

        private static final String PATH = OpeningHoursContract.PATH_PLACE_TAG;

        public static final Uri CONTENT_URI = getContentUri(PATH);
        public static final String CONTENT_TYPE = getContentType(PATH);
        public static final String CONTENT_ITEM_TYPE = getContentItemType(PATH);

        public static Uri buildPlaceTagUri(long id) {
            return buildUri(CONTENT_URI, id);
        }

        public static String getIdFromUri(Uri uri) {
            return getIdFromSimpleUri(uri);
        }

        /**
         * Reads segment 1, so it expects a place_tag/placeId/tagId layout; for that layout it
         * returns the same value as getIdFromUri.
         */
        public static String getPlaceIdFromUri(Uri uri) {
            return uri.getPathSegments().get(1);
        }

        public static String getTagIdFromUri(Uri uri) {
            // Segment 2 is the tag id in the place_tag/placeId/tagId layout; a Uri with fewer
            // segments throws IndexOutOfBoundsException.
            return uri.getPathSegments().get(2);
        }
    }

    /**
     * Columns for cached intervals, keyed by an opening-hours id and a date split into year, month
     * and day.
     */
    public static final class IntervalCacheEntry implements BaseColumns {
        public static final String COLUMN_OH_ID = "opening_hours_id";
        public static final String COLUMN_DATE_YEAR = "year";
        public static final String COLUMN_DATE_MONTH = "month";
        public static final String COLUMN_DATE_DAY = "day";
        /**
         * from_ts is NOT NULL in the schema, while to_ts may be null; to_und is a separate NOT
         * NULL flag.
         */
        public static final String COLUMN_FROM = "from_ts";
        public static final String COLUMN_TO = "to_ts";
        public static final String COLUMN_TO_UNDEFINED = "to_und";
        public static final String COLUMN_COMMENT = "comment";
        public static final String COLUMN_UNKNOWN = "unknown";
        public static final String TABLE_NAME = "cache_intervals";

        private static final String PATH = OpeningHoursContract.PATH_INTERVAL_CACHE;

        public static final Uri CONTENT_URI = getContentUri(PATH);
        public static final String CONTENT_TYPE = getContentType(PATH);
        public static final String CONTENT_ITEM_TYPE = getContentItemType(PATH);

        public static Uri buildOpeningHoursUri(String ohStr) {
            // appendPath percent-encodes characters such as spaces and slashes, so the whole
            // string stays one segment and getPathSegments returns it decoded.
            return CONTENT_URI.buildUpon().appendPath(ohStr).build();
        }

        public static Uri buildOhIdDateUri(Long ohId, LocalDate myDate) {
            // The path becomes cache_interval, ohId, year, month, day, with no zero padding, so
            // month 3 and day 7 give the segments 3 and 7. Joda months run from 1 to 12. A null
            // ohId or date throws NullPointerException.
            return CONTENT_URI.buildUpon()
                              .appendPath(ohId.toString())
                              .appendPath(String.valueOf(myDate.getYear()))
                              .appendPath(String.valueOf(myDate.getMonthOfYear()))
                              .appendPath(String.valueOf(myDate.getDayOfMonth()))
                              .build();
        }

        public static Uri buildOhIdDateDaysUri(Long ohId, LocalDate myDate, int daysCount) {
            // Same segments as buildOhIdDateUri, followed by daysCount in decimal as a sixth
            // segment.
            return CONTENT_URI.buildUpon()
                              .appendPath(ohId.toString())
                              .appendPath(String.valueOf(myDate.getYear()))
                              .appendPath(String.valueOf(myDate.getMonthOfYear()))
                              .appendPath(String.valueOf(myDate.getDayOfMonth()))
                              .appendPath(String.valueOf(daysCount))
                              .build();
        }
    }
}
