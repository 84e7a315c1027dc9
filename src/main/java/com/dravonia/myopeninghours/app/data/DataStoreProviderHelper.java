package com.dravonia.myopeninghours.app.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.google.common.collect.ImmutableList;
import com.dravonia.myopeninghours.app.entities.Interval;
import com.dravonia.myopeninghours.app.entities.IntervalCacheEntry;
import com.dravonia.myopeninghours.app.entities.OpeningHours;
import com.dravonia.myopeninghours.app.entities.Place;
import com.dravonia.myopeninghours.app.entities.PlaceTag;
import com.dravonia.myopeninghours.app.entities.Tag;
import com.dravonia.myopeninghours.app.utils.CollectionUtils;
import com.dravonia.myopeninghours.app.utils.IOUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;
import static com.dravonia.myopeninghours.app.utils.MyPreconditions.checkId;
import static com.dravonia.myopeninghours.app.utils.StringUtils.isEmptyOrBlank;

/**
 * A class for abstraction of {@code ContentProvider} details. Contains some convenience methods for
 * internal use of other data store interface classes, but may be used by other classes as well.
 * Methods prefixed with {@code find} convert a Cursor to a primitive, methods prefixed with {@code
 * get} to a POJO or a {@code Loader<Cursor>} if appropriate.
 */
@Singleton
public class DataStoreProviderHelper {

    private final ContentResolver resolver;
    private final ContentValuesConverter cvConverter;
    private final Context context;

    @Inject
    public DataStoreProviderHelper(ContentResolver resolver, ContentValuesConverter cvConverter,
            Context context) {
        this.resolver = resolver;
        this.cvConverter = cvConverter;
        this.context = context;
    }

    /**
     * Item uris have the form container/id, so segment index 1 is the id; for example, segments
     * "container" and "5" give "5". A uri with fewer than two segments throws
     * IndexOutOfBoundsException.
     */
    private String getIdStrFromSimpleUri(Uri uri) {
        List<String> pathSegments = uri.getPathSegments();
        // the id is the second path segment of an item uri
        return pathSegments.get(1);
    }

    /**
     * Throws NumberFormatException when the second segment is not a number.
     */
    private Long getIdFromSimpleUri(Uri uri) {
        return Long.parseLong(getIdStrFromSimpleUri(uri));
    }

    /**
     * Retrieves the existing item's generated id from a content provider if it exists.
     *
     * @param uri The uri of the item.
     * @param id  If not null, checks for the item behind the uri. If null, the func
     *            returns null.
     * @return The stored id or null if the id doesn't exist.
     */
    private Long findItem(Uri uri, Long id) {
        // With a null id this returns null without querying. Otherwise it queries the item uri
        // with no selection, so the id's value is used only for the null check.
        return id != null ? findItem(uri, null, null) : null;
    }

    /**
     * Retrieves the existing item's generated id from a content provider if it exists.
     *
     * @param uri           The uri of the container.
     * @param selection     The where clause.
     * @param selectionArgs The where clause values.
     * @return The stored id or null if the id doesn't exist.
     */
    private Long findItem(Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        Long id = null;
        try {
            cursor = resolver.query(uri, new String[]{"_id"}, selection, selectionArgs, null);
            // Only the first row's _id is returned; no rows or a null cursor gives null. The
            // cursor is always closed.
            if ((cursor != null) && (cursor.moveToFirst())) {
                id = cursor.getLong(0);
            }
        } finally {
            IOUtils.closeQuietlyIfNotNull(cursor);
        }
        return id;
    }

    /**
     * The new id is parsed from the uri the provider returns for the insert, so that uri must be
     * an item uri of the form container/id.
     */
    private SaveResult addItem(Uri contentUri, ContentValues values) {
        Uri uri = resolver.insert(contentUri, values);
        return new SaveResult(uri, getIdFromSimpleUri(uri), SaveResult.Operation.INSERTED);
    }

    /**
     * Reports UPDATED with the id taken from the item uri, whatever count update returns,
     * including zero.
     */
    private SaveResult updateItem(Uri contentUri, ContentValues values) {
        resolver.update(contentUri, values, null, null);
        return new SaveResult(contentUri, getIdFromSimpleUri(contentUri),
                SaveResult.Operation.UPDATED);
    }

    /**
     * <p>Stores the item in a content provider. Depending on operation, updates or adds the item
     * if id is not null. Adds a new item if it doesn't exist.
     * <p>Calling from the main thread is bad manners, always run on a worker thread!
     *
     * @param id         The generated id, can be null.
     * @param containerUri The container's uri.
     * @param uri        The item's uri.
     * @param values     The source of insert or update.
     * @return SaveResult with operation and item's id.
     */
    private SaveResult saveItem(Long id, Uri containerUri, Uri uri, ContentValues values) {
        // A null id always inserts. An id with no stored row also inserts, and the result then
        // carries the id the provider assigns, which can differ from the requested one. Looking
        // the row up first avoids an update that would touch no rows.
        SaveResult saveResult;
        if (id == null) {
            saveResult = addItem(containerUri, values);
        } else {
            if (findItem(uri, id) != null) {
                saveResult = updateItem(uri, values);
            } else {
                saveResult = addItem(containerUri, values);
            }
        }
        return saveResult;
    }

    /**
     * Builds the placeholder group for an IN clause, one "?" per argument; 3 gives "(?,?,?)". At
     * least one argument is required, otherwise checkArgument throws IllegalArgumentException.
     */
    private String getSelection(int selectionArgsCount) {
        checkArgument(selectionArgsCount >= 1);
        StringBuilder sb = new StringBuilder();
        sb.append("(");
        for (int i = 0; i < selectionArgsCount; i++) {
            sb.append("?,");
        }
        // Removes the trailing comma left by the loop.
        sb.delete(sb.length() - 1, sb.length());
        sb.append(")");
        return sb.toString();
    }

    /**
     * Converts each argument with toString, in list order, so each one lines up with its
     * placeholder from getSelection. The list must be non-empty, and a null element throws
     * NullPointerException.
     */
    private <E> String[] getSelectionArgs(List<E> selectionArgs) {
        checkArgument(selectionArgs.size() >= 1);
        String[] args = new String[selectionArgs.size()];
        for (int i = 0; i < selectionArgs.size(); i++) {
            args[i] = selectionArgs.get(i).toString();
        }
        return args;
    }

    /**
     * <p>Deletes all {@link Place}s.
     * <p>Calling from the main thread is bad manners, always run on a worker thread!
     *
     * @return Rows deleted.
     */
    public int deletePlaces() {
        return resolver.delete(OpeningHoursContract.PlaceEntry.CONTENT_URI, null, null);
    }

    /**
     * The returned cursor is open and owned by the caller, who must close it.
     * ContentResolver.query may also return null.
     */
    public Cursor getPlacesWithOhCursor() {
        return resolver.query(OpeningHoursContract.PlaceWithOpeningHoursEntry.CONTENT_URI,
                DataStoreConstants.PlaceWithOpeningHoursEntry.ALL_COLUMNS, null, null, null);
    }

    /**
     * A null or empty filter loads all places; otherwise the uri restricts places to the given
     * tags.
     */
    public Loader<Cursor> getPlacesWithOhCursorLoader(Collection<Long> filterTagIds,
            String sortOrder) {
        Uri uri;
        if (CollectionUtils.isNullOrEmpty(filterTagIds)) {
            uri = OpeningHoursContract.PlaceWithOpeningHoursEntry.CONTENT_URI;
        } else {
            uri = OpeningHoursContract.PlaceWithOpeningHoursEntry
                    .buildTagFilteredPlacesUri(filterTagIds);
        }
        return new CursorLoader(context, uri,
                DataStoreConstants.PlaceWithOpeningHoursEntry.ALL_COLUMNS, null, null, sortOrder);
    }

    public CursorLoader getPlaceWithOhCursorLoader(Long placeId) {
        checkId(placeId);

        return new CursorLoader(context,
                OpeningHoursContract.PlaceWithOpeningHoursEntry.buildPlaceUri(placeId),
                DataStoreConstants.PlaceWithOpeningHoursEntry.ALL_COLUMNS, null, null, null);
    }

    public Loader<Cursor> getPlacesWithoutTagCursorLoader(Long tagId, String sortOrder) {
        checkId(tagId);

        Uri uri = OpeningHoursContract.PlaceEntry.buildPlacesWithoutTagUri(tagId);
        return new CursorLoader(context, uri, DataStoreConstants.PlaceEntry.ALL_COLUMNS, null,
                null, sortOrder);
    }

    /**
     * Reads the opening hours part of a place-with-opening-hours row: column 4 is the id, 5 the
     * string and 6 the stability flag, where only 1 counts as stable.
     */
    private OpeningHours getOpeningHoursFromPlaceWithOh(Cursor cursor) {
        OpeningHours oh;
        long ohId = cursor.getLong(DataStoreConstants.PlaceWithOpeningHoursEntry.AllColumnsPositions.OPENING_HOURS_ID);
        // An id below 1 means the place has no linked opening hours. A placeholder with null id
        // and string, marked stable, is returned instead of null.
        if (ohId >= 1) {
            int iIsStable = cursor.getInt(DataStoreConstants.PlaceWithOpeningHoursEntry.AllColumnsPositions.OPENING_HOURS_STABLE);
            oh = new OpeningHours(ohId,
                    cursor.getString(DataStoreConstants.PlaceWithOpeningHoursEntry.AllColumnsPositions.OPENING_HOURS_STRING),
                    (iIsStable == 1));
        } else {
            oh = new OpeningHours(null, null, true);
        }
        return oh;
    }

    public Place getPlace(Long placeId) {
        checkId(placeId);

        Cursor cursor = null;
        Place place = null;
        try {
            cursor = resolver.query(OpeningHoursContract.PlaceEntry.buildPlaceUri(placeId),
                    DataStoreConstants.PlaceEntry.ALL_COLUMNS, null, null, null);
            if ((cursor != null) && (cursor.moveToFirst())) {
                place = getPlace(cursor);
            }
        } finally {
            IOUtils.closeQuietlyIfNotNull(cursor);
        }
        return place;
    }

    /**
     * Maps the current row by position: 0 id, 1 name, 2 opening hours id wrapped in an
     * OpeningHours holding only that id, and 3 the remaining string. The order must match
     * PlaceEntry.ALL_COLUMNS. The cursor is neither moved nor closed.
     */
    public Place getPlace(Cursor cursor) {
        checkNotNull(cursor);

        return new Place(cursor.getLong(DataStoreConstants.PlaceEntry.AllColumnsPositions.ID),
                cursor.getString(DataStoreConstants.PlaceEntry.AllColumnsPositions.NAME),
                new OpeningHours(cursor.getLong(DataStoreConstants.PlaceEntry.AllColumnsPositions.OPENING_HOURS_ID)),
                cursor.getString(DataStoreConstants.PlaceEntry.AllColumnsPositions.NOTES));
    }

    /**
     * Uses the same columns 0, 1 and 3 as getPlace(Cursor) but never reads column 2; the opening
     * hours come from columns 4 to 6. The order must match PlaceWithOpeningHoursEntry.ALL_COLUMNS.
     */
    public Place getPlaceWithOh(Cursor cursor) {
        checkNotNull(cursor);

        return new Place(cursor.getLong(DataStoreConstants.PlaceWithOpeningHoursEntry.AllColumnsPositions.ID),
                cursor.getString(DataStoreConstants.PlaceWithOpeningHoursEntry.AllColumnsPositions.NAME),
                getOpeningHoursFromPlaceWithOh(cursor),
                cursor.getString(DataStoreConstants.PlaceWithOpeningHoursEntry.AllColumnsPositions.NOTES));
    }

    /**
     * moveToPosition returns false for a position past the end, and that becomes
     * IllegalArgumentException. On success the cursor is left at that position.
     */
    public Place getPlaceWithOh(Cursor cursor, int position) {
        checkNotNull(cursor);
        checkArgument(position >= 0);

        if (!cursor.moveToPosition(position)) {
            throw new IllegalArgumentException("Invalid position " + String.valueOf(position)
                    + " in cursor: " + cursor.toString());
        }
        return getPlaceWithOh(cursor);
    }

    public Place getPlaceWithOh(Long placeId) {
        checkId(placeId);

        Cursor cursor = null;
        Place place = null;
        try {
            cursor = resolver.query(
                    OpeningHoursContract.PlaceWithOpeningHoursEntry.buildPlaceUri(placeId),
                    DataStoreConstants.PlaceWithOpeningHoursEntry.ALL_COLUMNS, null, null, null);
            if ((cursor != null) && (cursor.moveToFirst())) {
                place = getPlaceWithOh(cursor);
            }
        } finally {
            IOUtils.closeQuietlyIfNotNull(cursor);
        }
        return place;
    }

    /**
     * The returned cursor is open and owned by the caller, who must close it; it may be null.
     */
    public Cursor getTagsCursor() {
        return resolver.query(OpeningHoursContract.TagEntry.CONTENT_URI,
                DataStoreConstants.TagEntry.ALL_COLUMNS, null, null, null);
    }

    public CursorLoader getTagCursorLoader(Long tagId) {
        checkId(tagId);
        return new CursorLoader(context, OpeningHoursContract.TagEntry.buildTagUri(tagId),
                DataStoreConstants.TagEntry.ALL_COLUMNS, null, null, null);
    }

    public CursorLoader getTagsCursorLoader(String sortOrder) {
        return new CursorLoader(context, OpeningHoursContract.TagEntry.CONTENT_URI,
                DataStoreConstants.TagEntry.ALL_COLUMNS, null, null, sortOrder);
    }

    public Tag getTag(Long tagId) {
        checkId(tagId);

        Cursor cursor = null;
        Tag tag = null;
        try {
            cursor = resolver.query(OpeningHoursContract.TagEntry.buildTagUri(tagId),
                    DataStoreConstants.TagEntry.ALL_COLUMNS, null, null, null);
            if ((cursor != null) && (cursor.moveToFirst())) {
                tag = getTag(cursor);
            }
        } finally {
            IOUtils.closeQuietlyIfNotNull(cursor);
        }
        return tag;
    }

    public Tag getTag(Cursor cursor) {
        checkNotNull(cursor);

        return new Tag(cursor.getLong(DataStoreConstants.TagEntry.AllColumnsPositions.ID),
                cursor.getString(DataStoreConstants.TagEntry.AllColumnsPositions.NAME));
    }

    public Tag getTag(Cursor cursor, int position) {
        checkNotNull(cursor);
        checkArgument(position >= 0);

        if (!cursor.moveToPosition(position)) {
            throw new IllegalArgumentException("Invalid position " + String.valueOf(position)
                    + " in cursor: " + cursor.toString());
        }
        return getTag(cursor);
    }

    public CursorLoader getTagsCursorLoader(Long placeId, String sortOrder) {
        checkId(placeId);

        return new CursorLoader(context,
                OpeningHoursContract.TagEntry.buildPlaceFilteredTagsUri(placeId),
                DataStoreConstants.TagEntry.ALL_COLUMNS, null, null, sortOrder);
    }

    /**
     * An empty list fails in getSelection with IllegalArgumentException. Two ids give "_id IN
     * (?,?)" with two args.
     */
    public CursorLoader getTagsCursorLoader(List<Long> tagIds, String sortOrder) {
        String selection = getSelection(tagIds.size());
        String[] selectionArgs = getSelectionArgs(tagIds);

        return new CursorLoader(context, OpeningHoursContract.TagEntry.CONTENT_URI,
                DataStoreConstants.TagEntry.ALL_COLUMNS,
                "_id IN " + selection, selectionArgs, sortOrder);
    }

    /**
     * The returned cursor is open and owned by the caller, who must close it; it may be null.
     */
    public Cursor getPlacesTagsCursor() {
        return resolver.query(OpeningHoursContract.PlaceTagEntry.CONTENT_URI,
                DataStoreConstants.PlaceTagEntry.ALL_COLUMNS, null, null, null);
    }

    public CursorLoader getPlacesTagsCursorLoaderByPlaceId(Long placeId) {
        checkId(placeId);

        return new CursorLoader(context, OpeningHoursContract.PlaceTagEntry.CONTENT_URI,
                DataStoreConstants.PlaceTagEntry.ALL_COLUMNS,
                "place_id=?", new String[]{placeId.toString()}, null);
    }

    public PlaceTag getPlaceTag(Cursor cursor) {
        checkNotNull(cursor);

        return new PlaceTag(cursor.getLong(DataStoreConstants.PlaceTagEntry.AllColumnsPositions.PLACE_ID),
                cursor.getLong(DataStoreConstants.PlaceTagEntry.AllColumnsPositions.TAG_ID));
    }

    /**
     * Reads from the cursor's current position to the end: a fresh cursor yields every row, an
     * advanced one only the rest. The cursor is left open for the caller to close.
     */
    public List<PlaceTag> getPlacesTags(Cursor cursor) {
        checkNotNull(cursor);

        List<PlaceTag> placesTags = new ArrayList<>();
        while (cursor.moveToNext()) {
            placesTags.add(getPlaceTag(cursor));
        }
        return placesTags;
    }

    /**
     * daysCount must be at least 1. Rows are sorted on from_ts.
     */
    public CursorLoader getCachedIntervalsCursorLoaderSorted(Long openingHoursId,
            LocalDate startDate, int daysCount) {
        checkId(openingHoursId);
        checkNotNull(startDate);
        checkArgument(daysCount >= 1);

        SortQueryBuilder sortQueryBuilder = new SortQueryBuilder();
        sortQueryBuilder.addItem(OpeningHoursContract.IntervalCacheEntry.COLUMN_FROM);
        Uri uri = OpeningHoursContract.IntervalCacheEntry
                .buildOhIdDateDaysUri(openingHoursId, startDate, daysCount);
        return new CursorLoader(context, uri, DataStoreConstants.IntervalCacheEntry.ALL_COLUMNS,
                null, null, sortQueryBuilder.toString());
    }

    /**
     * Same reading rule as getPlacesTags: rows from the current position on, and the cursor stays
     * open.
     */
    public List<IntervalCacheEntry> getCachedIntervals(Cursor cursor) {
        checkNotNull(cursor);

        List<IntervalCacheEntry> cachedIntervals = new ArrayList<>();
        while (cursor.moveToNext()) {
            cachedIntervals.add(getIntervalCacheEntry(cursor));
        }
        return cachedIntervals;
    }

    /**
     * Matches the opening hours string exactly and returns the id of the first matching row, or
     * null.
     */
    public Long findOpeningHours(String openingHoursStr) {
        return findItem(OpeningHoursContract.OpeningHoursEntry.CONTENT_URI, "oh_str=?",
                new String[]{openingHoursStr});
    }

    /**
     * Rejects null, empty or blank strings. The insert does not check whether an equal string is
     * already stored.
     */
    public SaveResult addOpeningHours(String openingHoursStr) {
        checkArgument(!isEmptyOrBlank(openingHoursStr));
        OpeningHours openingHours = new OpeningHours(openingHoursStr);
        ContentValues cvOpeningHours = cvConverter.openingHoursToContentValues(openingHours);
        return addItem(OpeningHoursContract.OpeningHoursEntry.CONTENT_URI, cvOpeningHours);
    }

    /**
     * True when no place references the opening hours, and also when the query returns a null
     * cursor. One row is enough to decide, so only _id is projected.
     */
    public boolean isOpeningHoursAbandoned(Long openingHoursId) {
        checkId(openingHoursId);

        Cursor cursor = null;
        boolean isAbandoned = true;
        try {
            cursor = resolver.query(OpeningHoursContract.PlaceEntry.CONTENT_URI,
                    new String[]{"_id"},
                    "opening_hours_id=?", new String[]{openingHoursId.toString()},
                    null);
            if ((cursor != null) && (cursor.moveToFirst())) {
                isAbandoned = false;
            }
        } finally {
            IOUtils.closeQuietlyIfNotNull(cursor);
        }
        return isAbandoned;
    }

    public int deleteOpeningHours(Long openingHoursId) {
        checkId(openingHoursId);
        return resolver.delete(OpeningHoursContract.OpeningHoursEntry.CONTENT_URI, "_id=?",
                new String[]{openingHoursId.toString()});
    }

    /**
     * <p>Deletes all opening hours data.
     * <p>Calling from the main thread is bad manners, always run on a worker thread!
     *
     * @return Rows deleted.
     */
    public int deleteOpeningHours() {
        return resolver.delete(OpeningHoursContract.OpeningHoursEntry.CONTENT_URI, null, null);
    }

    public SaveResult addPlaceTag(PlaceTag placeTag) {
        checkNotNull(placeTag);
        checkId(placeTag.getPlaceId());
        checkId(placeTag.getTagId());
        return addItem(OpeningHoursContract.PlaceTagEntry.CONTENT_URI,
                cvConverter.placeTagToContentValues(placeTag));
    }

    /**
     * Null or empty tags return 0 without calling the provider. Each tag's id is used as given,
     * without checkId. The count is whatever bulkInsert reports.
     */
    public int addPlaceTags(Long placeId, List<Tag> tags) {
        checkId(placeId);
        int tagsAdded = 0;

        if (!CollectionUtils.isNullOrEmpty(tags)) {
            List<ContentValues> cvList = new ArrayList<>();
            for (Tag tag : tags) {
                PlaceTag placeTag = new PlaceTag(placeId, tag.getId());
                ContentValues cvPlaceTag = cvConverter.placeTagToContentValues(placeTag);
                cvList.add(cvPlaceTag);
            }
            tagsAdded = resolver.bulkInsert(OpeningHoursContract.PlaceTagEntry.CONTENT_URI,
                    cvList.toArray(new ContentValues[0]));
        }
        return tagsAdded;
    }

    public int deletePlaceTag(PlaceTag placeTag) {
        checkNotNull(placeTag);
        checkId(placeTag.getPlaceId());
        checkId(placeTag.getTagId());

        return resolver.delete(OpeningHoursContract.PlaceTagEntry.CONTENT_URI,
                "place_id=? AND tag_id=?", new String[]{
                        placeTag.getPlaceId().toString(), placeTag.getTagId().toString()});
    }

    /**
     * <p>Deletes all data of {@link PlaceTag}s. {@link Tag}s that are not assigned to any {@link
     * Place} anymore remain in the data store.
     * <p>Calling from the main thread is bad manners, always run on a worker thread!
     *
     * @return Rows deleted.
     */
    public int deletePlacesTags() {
        return resolver.delete(OpeningHoursContract.PlaceTagEntry.CONTENT_URI, null, null);
    }

    /**
     * Deletes all tags associations of the given place. {@link Tag}s that are not assigned to any
     * {@link Place} anymore remain in the data store.
     *
     * @return Rows deleted.
     */
    public int deletePlacesTagsByPlaceId(Long placeId) {
        checkId(placeId);
        return resolver.delete(OpeningHoursContract.PlaceTagEntry.CONTENT_URI, "place_id=?",
                new String[]{placeId.toString()});
    }

    /**
     * Deletes all places associations of the given tag. The place itself won't be deleted.
     *
     * @return Rows deleted.
     */
    public int deletePlacesTagsByTagId(Long tagId) {
        checkId(tagId);
        return resolver.delete(OpeningHoursContract.PlaceTagEntry.CONTENT_URI, "tag_id=?",
                new String[]{tagId.toString()});
    }

    public List<Long> getTagIdsByPlaceId(Long placeId) {
        checkId(placeId);

        List<Long> tagIds = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = resolver
                    .query(OpeningHoursContract.PlaceTagEntry.CONTENT_URI, new String[]{"tag_id"},
                            "place_id=?", new String[]{placeId.toString()}, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    Long tagId = cursor.getLong(0);
                    tagIds.add(tagId);
                }
            }
        } finally {
            IOUtils.closeQuietlyIfNotNull(cursor);
        }
        return tagIds;
    }

    /**
     * Adds or updates a tag based on availability of a generated id. If an id exists, tag will be
     * updated.
     *
     * @param tag The tag to add or update.
     * @return SaveResult
     */
    public SaveResult saveTag(Tag tag) {
        checkNotNull(tag);

        Long tagId = tag.getId();
        // The item uri is built only when an id exists, since saveItem reads it only in that case.
        Uri uri = (tagId == null) ? null : OpeningHoursContract.TagEntry.buildTagUri(tagId);
        return saveItem(tagId, OpeningHoursContract.TagEntry.CONTENT_URI, uri,
                cvConverter.tagToContentValues(tag));
    }

    public int deletePlace(Long placeId) {
        checkId(placeId);
        return resolver.delete(OpeningHoursContract.PlaceEntry.buildPlaceUri(placeId), null, null);
    }

    /**
     * Deletes all tags.
     *
     * @return Rows deleted.
     */
    public int deleteTags() {
        return resolver.delete(OpeningHoursContract.TagEntry.CONTENT_URI, null, null);
    }

    public int deleteTag(Long tagId) {
        checkId(tagId);
        return resolver.delete(OpeningHoursContract.TagEntry.buildTagUri(tagId), null, null);
    }

    public List<OpeningHours> getOldUnstableOpeningHours(int referenceYear,
            int referenceMonth) {
        // Selects unstable opening hours whose cached month range no longer covers the reference
        // month: the cache ends in or before that month, or starts after it. For reference month 5
        // of year Y, any of these matches: an end in month 5 of Y, an end in any month of Y-1, or
        // a start in month 6 of Y. A cache starting in month 5 of Y and ending in month 6 of Y
        // does not match. Year and month go into the clause text as integers, so the query needs
        // no selection args.
        String oldUnstableSelection =
                "is_stable=0 AND ("
                        + "cache_end_year<" + referenceYear + " OR ("
                        + "cache_end_year=" + referenceYear + " AND "
                        + "cache_end_month<=" + referenceMonth +
                        ") OR "
                        + "cache_start_year>" + referenceYear + " OR ("
                        + "cache_start_year=" + referenceYear + " AND "
                        + "cache_start_month>" + referenceMonth + "))";

        List<OpeningHours> openingHoursList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = resolver
                    .query(OpeningHoursContract.OpeningHoursEntry.CONTENT_URI,
                            DataStoreConstants.OpeningHoursEntry.ALL_COLUMNS,
                            oldUnstableSelection, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    OpeningHours oh = getOpeningHours(cursor);
                    openingHoursList.add(oh);
                }
            }
        } finally {
            IOUtils.closeQuietlyIfNotNull(cursor);
        }
        return openingHoursList;
    }

    public List<OpeningHours> getOpeningHours() {
        List<OpeningHours> openingHoursList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = resolver
                    .query(OpeningHoursContract.OpeningHoursEntry.CONTENT_URI,
                            DataStoreConstants.OpeningHoursEntry.ALL_COLUMNS, null,
                            null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    OpeningHours oh = getOpeningHours(cursor);
                    openingHoursList.add(oh);
                }
            }
        } finally {
            IOUtils.closeQuietlyIfNotNull(cursor);
        }
        return openingHoursList;
    }

    /**
     * Columns are 0 id, 1 string and 2 stability. Only the value 1 counts as stable.
     */
    private OpeningHours getOpeningHours(Cursor cursor) {
        return new OpeningHours(cursor.getLong(DataStoreConstants.OpeningHoursEntry.AllColumnsPositions.ID),
                cursor.getString(DataStoreConstants.OpeningHoursEntry.AllColumnsPositions.OPENING_HOURS),
                (cursor.getInt(DataStoreConstants.OpeningHoursEntry.AllColumnsPositions.IS_STABLE) == 1));
    }

    /**
     * Updates the cache information of the given {@link OpeningHours}.
     *
     * @param ohId            The opening hours id
     * @param stabilityAtDate The stability at reference date.
     * @param startYear       The start year of the cached date period.
     * @param startMonth      The start month of the cached date period.
     * @param endYear         The end year of the cached date period.
     * @param endMonth        The end month of the cached date period.
     * @return Rows updated.
     */
    public int saveOpeningHoursCacheInfo(Long ohId, boolean stabilityAtDate, int startYear,
            int startMonth, int endYear, int endMonth) {
        checkId(ohId);
        ContentValues cvCacheInfo = cvConverter
                .openingHoursCacheInfoToContentValues(stabilityAtDate, startYear, startMonth,
                        endYear, endMonth);
        return resolver.update(OpeningHoursContract.OpeningHoursEntry.buildOpeningHoursUri(ohId),
                cvCacheInfo, null, null);
    }

    /**
     * Inserts the given entries into the interval cache.
     *
     * @param cacheEntries The entries to insert.
     * @return Rows inserted.
     */
    public int insertIntervalsToCache(List<IntervalCacheEntry> cacheEntries) {
        int rowsInserted = 0;
        // Null or empty input returns 0 without calling the provider.
        if (!CollectionUtils.isNullOrEmpty(cacheEntries)) {
            List<ContentValues> cvList = new ArrayList<>();
            for (IntervalCacheEntry cacheEntry : cacheEntries) {
                ContentValues cvCacheEntry = cvConverter.cacheEntryToContentValues(cacheEntry);
                cvList.add(cvCacheEntry);
            }
            rowsInserted = resolver.bulkInsert(OpeningHoursContract.IntervalCacheEntry.CONTENT_URI,
                    cvList.toArray(new ContentValues[0]));
        }
        return rowsInserted;
    }

    /**
     * Deletes all cache data of all {@link OpeningHours}.
     *
     * @return Rows deleted.
     */
    public int deleteOpeningHoursCache() {
        return resolver.delete(OpeningHoursContract.IntervalCacheEntry.CONTENT_URI, null, null);
    }

    /**
     * Deletes all cache data of the given {@link OpeningHours}.
     *
     * @return Rows deleted.
     */
    public int deleteOpeningHoursCache(Long openingHoursId) {
        checkId(openingHoursId);

        return resolver.delete(OpeningHoursContract.IntervalCacheEntry.CONTENT_URI,
                "opening_hours_id=?", new String[]{openingHoursId.toString()});
    }

    /**
     * @return Rows deleted.
     */
    public int deleteOpeningHoursCache(List<OpeningHours> openingHoursList) {
        // Null or empty input returns 0 without calling the provider.
        if (CollectionUtils.isNullOrEmpty(openingHoursList)) {
            return 0;
        } else {
            // The ids are written straight into the clause text. Every entry needs a non-null id,
            // or toString throws NullPointerException. For example, ids 3 and 7 give
            // "opening_hours_id IN(3,7)".
            StringBuilder ohIdsList = new StringBuilder();
            for (OpeningHours oh : openingHoursList) {
                ohIdsList.append(oh.getId().toString()).append(",");
            }
            // Drops the trailing comma. The list is non-empty here, so at least one id precedes
            // it.
            ohIdsList.delete(ohIdsList.length() - 1, ohIdsList.length());

            String deleteClause =
                    "opening_hours_id IN(" + ohIdsList.toString() + ")";

            return resolver.delete(OpeningHoursContract.IntervalCacheEntry.CONTENT_URI,
                    deleteClause, null);
        }
    }

    /**
     * Column layout: 0 opening hours id; 1 to 3 year, month, day; 4 and 5 from/to timestamps; 6
     * undefined-end flag; 7 unknown flag; 8 comment.
     */
    private IntervalCacheEntry getIntervalCacheEntry(Cursor cursor) {
        Long openingHoursId = cursor.getLong(DataStoreConstants.IntervalCacheEntry.AllColumnsPositions.OH_ID);
        int year = cursor.getInt(DataStoreConstants.IntervalCacheEntry.AllColumnsPositions.DATE_YEAR);
        int month = cursor.getInt(DataStoreConstants.IntervalCacheEntry.AllColumnsPositions.DATE_MONTH);
        int day = cursor.getInt(DataStoreConstants.IntervalCacheEntry.AllColumnsPositions.DATE_DAY);
        // LocalDate throws if the stored year, month and day do not form a valid date.
        LocalDate date = new LocalDate(year, month, day);

        // Timestamps are epoch milliseconds, turned into DateTime in the default time zone.
        long fromTimestamp = cursor.getLong(DataStoreConstants.IntervalCacheEntry.AllColumnsPositions.FROM);
        long toTimestamp = cursor.getLong(DataStoreConstants.IntervalCacheEntry.AllColumnsPositions.TO);
        // Any non-zero value counts as true here, unlike the opening hours stability flag, where
        // only 1 does.
        boolean toInstantUndefined =
                cursor.getInt(DataStoreConstants.IntervalCacheEntry.AllColumnsPositions.TO_UNDEFINED) != 0;
        boolean unknown = cursor.getInt(DataStoreConstants.IntervalCacheEntry.AllColumnsPositions.UNKNOWN) != 0;
        String comment = cursor.getString(DataStoreConstants.IntervalCacheEntry.AllColumnsPositions.COMMENT);
        Interval interval = new Interval(new DateTime(fromTimestamp),
                new DateTime(toTimestamp), toInstantUndefined, unknown, comment);
        return new IntervalCacheEntry(openingHoursId, date, interval);
    }

    /**
     * Returns the cached intervals for the given opening hours and day. Intervals will be ordered
     * by their start instant.
     *
     * @param openingHoursId The opening hours id
     * @param date           The date to retrieve cache entries for.
     * @return The cached intervals in chronological order. Returned list can be empty.
     */
    public List<IntervalCacheEntry> getCachedIntervalsSorted(Long openingHoursId,
            LocalDate date) {
        checkId(openingHoursId);
        checkNotNull(date);

        List<IntervalCacheEntry> cacheEntries = new ArrayList<>();

        Cursor cursor = null;
        try {
            Uri uri = OpeningHoursContract.IntervalCacheEntry.buildOhIdDateUri(openingHoursId,
                    date);
            SortQueryBuilder sortQueryBuilder = new SortQueryBuilder();
            sortQueryBuilder.addItem(OpeningHoursContract.IntervalCacheEntry.COLUMN_FROM);
            cursor = resolver
                    .query(uri, DataStoreConstants.IntervalCacheEntry.ALL_COLUMNS, null, null,
                            sortQueryBuilder.toString());

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    IntervalCacheEntry cacheEntry = getIntervalCacheEntry(cursor);
                    cacheEntries.add(cacheEntry);
                }
            }
        } finally {
            IOUtils.closeQuietlyIfNotNull(cursor);
        }
        return cacheEntries;
    }

    /**
     * <p>Adds a new place.
     * <p>Calling from the main thread is bad manners, always run on a worker thread!
     *
     * @param place The place to add.
     * @return SaveResult
     */
    public SaveResult addPlace(Place place) {
        checkNotNull(place);
        return addItem(OpeningHoursContract.PlaceEntry.CONTENT_URI,
                cvConverter.placeToContentValues(place));
    }

    public SaveResult updatePlace(Long placeId, Place place) {
        checkId(placeId);
        checkNotNull(place);
        return updateItem(OpeningHoursContract.PlaceEntry.buildPlaceUri(placeId),
                cvConverter.placeToContentValues(place));
    }

    public SaveResult addTag(Tag tag) {
        checkNotNull(tag);
        return addItem(OpeningHoursContract.TagEntry.CONTENT_URI,
                cvConverter.tagToContentValues(tag));
    }

    public int addPlacesTags(List<PlaceTag> placesTags) {
        int tagsAdded = 0;
        if (!CollectionUtils.isNullOrEmpty(placesTags)) {
            List<ContentValues> cvList = new ArrayList<>();
            for (PlaceTag placeTag : placesTags) {
                ContentValues cvPlaceTag = cvConverter.placeTagToContentValues(placeTag);
                cvList.add(cvPlaceTag);
            }
            tagsAdded = resolver.bulkInsert(OpeningHoursContract.PlaceTagEntry.CONTENT_URI,
                    cvList.toArray(new ContentValues[0]));
        }
        return tagsAdded;
    }

    /**
     * Builds the result without querying the provider; the uri is the item uri of the given id.
     */
    public SaveResult getOpeningHoursAlreadyExistsResult(Long openingHoursId) {
        checkId(openingHoursId);
        Uri uri = OpeningHoursContract.OpeningHoursEntry.buildOpeningHoursUri(openingHoursId);
        return new SaveResult(uri, openingHoursId, SaveResult.Operation.ALREADY_EXISTS);
    }

    public SaveResult getCanceledResult() {
        return new SaveResult(null, null, SaveResult.Operation.CANCELED);
    }

    /**
     * Returns a matrix cursor based on the given tags.
     *
     * @param tags Tags to transform.
     * @return A MatrixCursor.
     */
    public Cursor getTagsCursor(List<Tag> tags) {
        // Row values must follow the TagEntry.ALL_COLUMNS order of id then name. ImmutableList.of
        // rejects nulls, so a tag with a null id or name throws NullPointerException. The initial
        // capacity is the tag count.
        MatrixCursor cursor = new MatrixCursor(DataStoreConstants.TagEntry.ALL_COLUMNS,
                tags.size());
        for (Tag tag : tags) {
            cursor.addRow(ImmutableList.of(tag.getId(), tag.getName()));
        }
        return cursor;
    }

    public static class SaveResult {

        /**
         * Sub results accumulate through addSubResult. getSubResultList returns this list itself,
         * so changes made through it affect this result.
         */
        private final List<SaveResult> subResultList = new ArrayList<>();
        private final SaveResult.Operation operation;
        private int rowsUpdated;
        private Uri uri;
        private Long id;

        /**
         * Gives a CANCELED result with null uri and id, the same as getCanceledResult.
         */
        public SaveResult() {
            operation = Operation.CANCELED;
        }

        public SaveResult(Uri uri, Long id, Operation operation) {
            this.operation = operation;
            this.uri = uri;
            this.id = id;
        }

        public Operation getOperation() {
            return operation;
        }

        public Uri getUri() {
            return uri;
        }

        public Long getId() {
            return id;
        }

        public int getRowsUpdated() {
            return rowsUpdated;
        }

        public List<SaveResult> getSubResultList() {
            return subResultList;
        }

        public void addSubResult(SaveResult subResult) {
            subResultList.add(subResult);
        }

        public enum Operation {
            /**
             * The item was newly inserted into the provider.
             */
            INSERTED,
            /**
             * The item already existed in provider and got updated.
             */
            UPDATED,
            /**
             * Saving was canceled.
             */
            CANCELED,
            /**
             * The opening hours already exist.
             */
            ALREADY_EXISTS
        }
    }

}
