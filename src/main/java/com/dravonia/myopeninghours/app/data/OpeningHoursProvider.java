/*
 * Serves the app's SQLite data through Android content URIs: places, opening hours, tags,
 * place-tag links and a cache of computed intervals, plus several database views that join or
 * filter them. A static UriMatcher turns each URI path into an integer code, and query, insert,
 * delete, update and bulkInsert switch on that code to pick a table or view and to turn path
 * segments into a selection and its arguments. Item codes usually set an id selection and then
 * fall through into the matching collection case, so one database call serves both. After writes,
 * observers of the written URI are told, and notifyChangeExtra also tells observers of related
 * views. dbHelper is created in onCreate, and the operations get their database handles from it.
 */
package com.dravonia.myopeninghours.app.data;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.google.common.base.Joiner;
import com.google.common.base.Splitter;
import com.google.common.collect.ImmutableList;
import com.dravonia.myopeninghours.app.data.OpeningHoursContract.IntervalCacheEntry;
import com.dravonia.myopeninghours.app.data.OpeningHoursContract.OpeningHoursEntry;
import com.dravonia.myopeninghours.app.data.OpeningHoursContract.PlaceEntry;
import com.dravonia.myopeninghours.app.data.OpeningHoursContract.PlaceTagEntry;
import com.dravonia.myopeninghours.app.data.OpeningHoursContract.PlaceWithOpeningHoursEntry;
import com.dravonia.myopeninghours.app.data.OpeningHoursContract.TagEntry;
import com.dravonia.myopeninghours.app.entities.PlaceTag;
import com.dravonia.myopeninghours.app.utils.IOUtils;
import com.dravonia.myopeninghours.app.utils.ListUtils;
import com.dravonia.myopeninghours.app.utils.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joda.time.LocalDate;

/**
 * All URIs handled here share OpeningHoursContract.CONTENT_AUTHORITY and are told apart only by
 * their paths.
 */
public class OpeningHoursProvider extends ContentProvider {

  /**
   * Built during class initialization; the code constants below are compile-time constants, so
   * buildUriMatcher sees their real values even though they are declared after this field.
   */
  private static final UriMatcher uriMatcher = buildUriMatcher();

  /**
   * Codes are grouped by hundreds: 1xx places and the views built on places, 2xx opening hours,
   * 3xx tags, 4xx place-tag links, 5xx the interval cache.
   */
  private static final int PLACES = 100;

  /**
   * Last segment is a semicolon-separated list of tag ids, such as "3;7".
   */
  private static final int PLACES_FILTER_TAGS = 101;

  /**
   * Last segment is a single numeric tag id.
   */
  private static final int PLACES_FILTER_NOT_TAG = 102;

  private static final int PLACE = 103;

  private static final int PLACES_WITH_OH = 104;

  private static final int PLACE_WITH_OH = 105;

  /**
   * Same tag list format as PLACES_FILTER_TAGS, applied to the place-with-opening-hours view.
   */
  private static final int PLACES_WITH_OH_TAGS = 106;

  private static final int OPENING_HOURS_MULTIPLE = 200;

  private static final int OPENING_HOURS = 201;

  private static final int TAGS = 300;

  private static final int TAGS_FILTER_PLACES = 301;

  private static final int TAG = 302;

  private static final int PLACES_TAGS = 400;

  private static final int PLACE_TAG = 401;

  private static final int INTERVAL_CACHE_ENTRIES = 500;

  private static final int INTERVAL_CACHE_OH_ID_ENTRIES = 501;

  private static final int INTERVAL_CACHE_OH_ID_DAY_ENTRIES = 502;

  /**
   * Path carries opening hours id, year, month, day and a count of consecutive days.
   */
  private static final int INTERVAL_CACHE_OH_ID_DAYS_ENTRIES = 503;

  /**
   * Item selections qualify _id with the table or view name and take the id from the URI as their
   * only argument.
   */
  private static final String PLACE_SELECTION = "places._id=?";

  private static final String OPENING_HOURS_SELECTION = "opening_hours._id=?";

  private static final String PLACE_WITH_OH_SELECTION = "view_place_oh._id=?";

  private static final String TAG_SELECTION = "tags._id=?";

  private static final String PLACE_TAG_SELECTION = "places_tags._id=?";

  private static final String INTERVAL_CACHE_OH_ID_SELECTION =
          "cache_intervals.opening_hours_id=?";

  /**
   * Arguments go in the order opening hours id, year, month, day, matching the four trailing path
   * segments of cache_interval/#/#/#/#.
   */
  private static final String INTERVAL_CACHE_OH_ID_DAY_SELECTION =
          INTERVAL_CACHE_OH_ID_SELECTION + " AND cache_intervals.year=? AND "
                  + "cache_intervals.month=? AND cache_intervals.day=?";

  /**
   * Number of entries each bulk-inserted interval cache row must carry; bulkInsert checks the
   * first ContentValues against it and binds exactly this many columns.
   */
  private static final int INTERVAL_CACHE_ENTRY_VALUES_COUNT = 9;

  /**
   * Null until onCreate runs.
   */
  private OpeningHoursDbHelper dbHelper;

  /**
   * Builds a selection for the tag-filtered views that keeps only the _id groups with as many
   * matching rows as there are listed tag ids. The ids are written into the SQL text instead of
   * being bound, so each one is parsed as a long first and any non-numeric piece raises
   * IllegalArgumentException. GROUP BY and HAVING ride along inside the WHERE text. For ids "3"
   * and "7" the result is "tag_id IN(3,7) GROUP BY _id HAVING COUNT(tag_id)=2".
   */
  private static String getPlaceFilterTagsSelection(Iterable<String> tagIds) {
    StringBuilder builder = new StringBuilder();
    int length = 0;
    for (String tagIdStr : tagIds) {
      try {
        // The parsed value is discarded; the call only validates the string.
        Long.parseLong(tagIdStr);
      } catch (NumberFormatException e) {
        throw new IllegalArgumentException(e);
      }
      builder.append(tagIdStr).append(",");
      // Counts every listed id; this count becomes the HAVING target.
      length++;
    }
    // Drops the comma left after the last id, so "3,7," becomes "3,7".
    builder.delete(builder.length() - 1, builder.length());

    return "tag_id IN" + "(" + builder.toString() + ") "
            + "GROUP BY _id HAVING COUNT(tag_id)=" + String.valueOf(length);
  }

  private static UriMatcher buildUriMatcher() {
    UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

    String authority = OpeningHoursContract.CONTENT_AUTHORITY;

    matcher.addURI(authority, "place", PLACES);
    matcher.addURI(authority, "place/tags/*", PLACES_FILTER_TAGS);
    matcher.addURI(authority, "place/not_tag/#", PLACES_FILTER_NOT_TAG);
    matcher.addURI(authority, "place/#", PLACE);

    matcher.addURI(authority, "place_with_oh", PLACES_WITH_OH);
    matcher.addURI(authority, "place_with_oh/#", PLACE_WITH_OH);
    matcher.addURI(authority, "place_with_oh/tags/*", PLACES_WITH_OH_TAGS);

    matcher.addURI(authority, "opening_hours", OPENING_HOURS_MULTIPLE);
    matcher.addURI(authority, "opening_hours/#", OPENING_HOURS);

    matcher.addURI(authority, "tag", TAGS);
    matcher.addURI(authority, "tag/place/*", TAGS_FILTER_PLACES);
    matcher.addURI(authority, "tag/#", TAG);

    matcher.addURI(authority, "place_tag", PLACES_TAGS);
    matcher.addURI(authority, "place_tag/#", PLACE_TAG);

    matcher.addURI(authority, "cache_interval", INTERVAL_CACHE_ENTRIES);
    matcher.addURI(authority, "cache_interval/#", INTERVAL_CACHE_OH_ID_ENTRIES);
    // Segments after cache_interval: opening hours id, year, month, day.
    matcher.addURI(authority, "cache_interval/#/#/#/#", INTERVAL_CACHE_OH_ID_DAY_ENTRIES);
    // Same as the previous path plus the number of consecutive days.
    matcher.addURI(authority, "cache_interval/#/#/#/#/#", INTERVAL_CACHE_OH_ID_DAYS_ENTRIES);

    return matcher;
  }

  @Override
  public boolean onCreate() {
    dbHelper = new OpeningHoursDbHelper(getContext());
    return true;
  }

  /**
   * Returns MIME types only for plain place, tag, place-tag and interval cache URIs; opening
   * hours, the place views, the filter URIs and the per-day cache URIs are not mapped and throw
   * UnsupportedOperationException like unknown URIs.
   */
  @Override
  @SuppressWarnings("checkstyle:avoidlinebreaks")
  public String getType(@NonNull Uri uri) {
    String returnValue;
    switch (uriMatcher.match(uri)) {
      case PLACES:
        returnValue = OpeningHoursContract.PlaceEntry.CONTENT_TYPE;
        break;
      case PLACE:
        returnValue = OpeningHoursContract.PlaceEntry.CONTENT_ITEM_TYPE;
        break;
      case TAGS:
        returnValue = OpeningHoursContract.TagEntry.CONTENT_TYPE;
        break;
      case TAG:
        returnValue = OpeningHoursContract.TagEntry.CONTENT_ITEM_TYPE;
        break;
      case PLACES_TAGS:
        returnValue = OpeningHoursContract.PlaceTagEntry.CONTENT_TYPE;
        break;
      case PLACE_TAG:
        returnValue = OpeningHoursContract.PlaceTagEntry.CONTENT_ITEM_TYPE;
        break;
      case INTERVAL_CACHE_ENTRIES:
        returnValue = OpeningHoursContract.IntervalCacheEntry.CONTENT_TYPE;
        break;
      default:
        throw new UnsupportedOperationException("Unknown uri: " + uri);
    }

    return returnValue;
  }

  /**
   * Appends one "(year=? AND month=? AND day=?) " group with three placeholders; the caller must
   * add three arguments in the same order, which addDateComponentsToList does. The trailing space
   * separates it from a following "OR ". Returns the same builder for chaining.
   */
  private static StringBuilder appendCacheSelectionForOneDay(StringBuilder builder) {
    builder.append("(")
            .append(IntervalCacheEntry.COLUMN_DATE_YEAR)
            .append("=? AND ")
            .append(IntervalCacheEntry.COLUMN_DATE_MONTH)
            .append("=? AND ")
            .append(IntervalCacheEntry.COLUMN_DATE_DAY)
            .append("=?")
            .append(") ");
    return builder;
  }

  private static void addDateComponentsToList(List<String> list, LocalDate date) {
    // Joda months and days are 1-based, so the strings are the usual calendar numbers.
    list.add(String.valueOf(date.getYear()));
    list.add(String.valueOf(date.getMonthOfYear()));
    list.add(String.valueOf(date.getDayOfMonth()));
  }

  // Builds a selection matching the given opening hours for daysCount consecutive days
  private static Pair<String, String[]> getCacheSelectionForMultipleDays(Long ohId, Integer year,
                                                                         Integer month,
                                                                         Integer day,
                                                                         Integer daysCount) {
    // Joda's LocalDate constructor throws on impossible dates such as month 13, so a bad URI fails
    // here before any SQL is built.
    LocalDate date = new LocalDate(year, month, day);

    StringBuilder builder = new StringBuilder()
            .append(IntervalCacheEntry.COLUMN_OH_ID)
            .append("=? AND (");
    appendCacheSelectionForOneDay(builder);

    // Arguments start with the opening hours id, then three per day, so daysCount 2 gives 7
    // arguments for 7 placeholders.
    List<String> selectionArgsList = new ArrayList<>();
    selectionArgsList.add(ohId.toString());
    addDateComponentsToList(selectionArgsList, date);
    // Day i uses date.plusDays(i), so months and years roll over: starting on day 31 of a 31-day
    // month with daysCount 2, the second group gets the next month and day 1.
    for (int i = 1; i < daysCount; i++) {
      builder.append("OR ");
      appendCacheSelectionForOneDay(builder);
      addDateComponentsToList(selectionArgsList, date.plusDays(i));
    }
    // Closes the parenthesis opened after "AND (", keeping every OR group inside the opening hours
    // id condition.
    builder.append(")");

    return new Pair<>(builder.toString(), selectionArgsList.toArray(new String[0]));
  }

  /**
   * Item cases overwrite the caller's selection and arguments with an id match and then fall
   * through without a break into the collection case that runs the query. Filter cases build their
   * own selection and drop the caller's.
   */
  @Override
  public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[]
          selectionArgs, String sortOrder) {
    Cursor returnValue;
    switch (uriMatcher.match(uri)) {

      // No break: falls into PLACES with the id selection in place.
      case PLACE:
        selection = PLACE_SELECTION;
        selectionArgs = new String[]{OpeningHoursContract.PlaceEntry.getIdFromUri(uri)};
      case PLACES:
        returnValue = dbHelper.getReadableDatabase().query(PlaceEntry.TABLE_NAME, projection,
                selection, selectionArgs, null, null, sortOrder);
        break;

      // Splitter yields at least one piece, so an empty tag segment becomes "" and fails the long
      // check; the ids are inlined in the SQL, so null is passed as selection arguments.
      case PLACES_FILTER_TAGS: {
        String tagIdsStr = uri.getLastPathSegment();
        Iterable<String> tagIdsStrCol = Splitter.on(";").split(tagIdsStr);

        selection = getPlaceFilterTagsSelection(tagIdsStrCol);

        returnValue = dbHelper.getReadableDatabase()
                .query(PlaceEntry.PLACES_FILTERED_TAGS_VIEW, projection, selection, null, null,
                        null, sortOrder);
        break;
      }

      case PLACES_FILTER_NOT_TAG: {
        String tagIdStr = uri.getLastPathSegment();
        // "#" guarantees digits only, but a digit string too long for a long still fails here, as
        // a RuntimeException.
        try {
          Long.parseLong(tagIdStr);
        } catch (NumberFormatException e) {
          throw new RuntimeException(e);
        }
        // Inner query is "SELECT _id FROM <filtered view> WHERE tag_id=?"; the outer query keeps
        // places whose _id is not in it, and tagIdStr is the only argument, bound to the inner
        // placeholder.
        String innerQuery = SQLiteQueryBuilder
                .buildQueryString(false, PlaceEntry.PLACES_FILTERED_TAGS_VIEW,
                        new String[]{"_id"},
                        "tag_id=?", null, null, null, null);

        selection = "_id NOT IN" + " (" + innerQuery + ")";
        returnValue = dbHelper.getReadableDatabase()
                .query(PlaceEntry.TABLE_NAME, projection, selection, new String[]{tagIdStr}, null,
                        null, sortOrder);
        break;
      }

      // Same fall-through pattern, against the place-with-opening-hours view.
      case PLACE_WITH_OH:
        selection = PLACE_WITH_OH_SELECTION;
        selectionArgs = new String[]{PlaceWithOpeningHoursEntry.getIdFromUri(uri)};
      case PLACES_WITH_OH:
        returnValue = dbHelper.getReadableDatabase()
                .query(PlaceWithOpeningHoursEntry.TABLE_NAME, projection, selection, selectionArgs,
                        null, null, sortOrder);
        break;

      // Same tag list handling as PLACES_FILTER_TAGS, against the place-with-opening-hours
      // filtered view.
      case PLACES_WITH_OH_TAGS: {
        String tagIdsStr = uri.getLastPathSegment();
        Iterable<String> tagIdsStrCol = Splitter.on(";").split(tagIdsStr);

        selection = getPlaceFilterTagsSelection(tagIdsStrCol);

        returnValue = dbHelper.getReadableDatabase()
                .query(PlaceWithOpeningHoursEntry.PLACES_OH_FILTERED_TAGS_VIEW, projection, selection,
                        null, null, null, sortOrder);
        break;
      }

      // Same fall-through pattern, against the opening hours table.
      case OPENING_HOURS:
        selection = OPENING_HOURS_SELECTION;
        selectionArgs = new String[]{OpeningHoursEntry.getIdFromUri(uri)};
      case OPENING_HOURS_MULTIPLE:
        returnValue = dbHelper.getReadableDatabase()
                .query(OpeningHoursEntry.TABLE_NAME, projection, selection, selectionArgs, null,
                        null, sortOrder);
        break;

      case TAG:
        selection = TAG_SELECTION;
        selectionArgs = new String[]{TagEntry.getIdFromUri(uri)};
      case TAGS:
        returnValue = dbHelper.getReadableDatabase()
                .query(TagEntry.TABLE_NAME, projection, selection, selectionArgs, null, null,
                        sortOrder);
        break;

      // "*" accepts any text here, but the segment is bound as an argument, not pasted into SQL.
      case TAGS_FILTER_PLACES: {
        String placeIdStr = uri.getLastPathSegment();

        selection = "place_id=?";

        returnValue = dbHelper.getReadableDatabase()
                .query(TagEntry.TAGS_FILTERED_PLACES_VIEW, projection, selection,
                        new String[]{placeIdStr}, null, null, sortOrder);
        break;
      }

      case PLACE_TAG:
        selection = PLACE_TAG_SELECTION;
        selectionArgs = new String[]{PlaceTagEntry.getIdFromUri(uri)};
      case PLACES_TAGS:
        returnValue = dbHelper.getReadableDatabase()
                .query(PlaceTagEntry.TABLE_NAME, projection, selection, selectionArgs, null, null,
                        sortOrder);
        break;

      case INTERVAL_CACHE_OH_ID_ENTRIES: {
        selection = INTERVAL_CACHE_OH_ID_SELECTION;
        // getPathSegments excludes the authority, so index 0 is "cache_interval" and index 1 the
        // opening hours id.
        List<String> segments = uri.getPathSegments();
        String[] args = new String[1];
        args[0] = segments.get(1);
        returnValue = dbHelper.getReadableDatabase()
                .query(IntervalCacheEntry.TABLE_NAME, projection, selection, args,
                        null, null, sortOrder);
        break;
      }

      case INTERVAL_CACHE_OH_ID_DAY_ENTRIES: {
        selection = INTERVAL_CACHE_OH_ID_DAY_SELECTION;
        List<String> segments = uri.getPathSegments();
        // Segments 1 to 4 are id, year, month and day, in the order
        // INTERVAL_CACHE_OH_ID_DAY_SELECTION expects.
        String[] args = new String[4];
        args[0] = segments.get(1);
        args[1] = segments.get(2);
        args[2] = segments.get(3);
        args[3] = segments.get(4);
        returnValue = dbHelper.getReadableDatabase()
                .query(IntervalCacheEntry.TABLE_NAME, projection, selection, args,
                        null, null, sortOrder);
        break;
      }

      case INTERVAL_CACHE_OH_ID_DAYS_ENTRIES: {
        List<String> segments = uri.getPathSegments();
        // The day count is checked before the other segments are parsed; allowing 1 to 30 days
        // caps the selection at 30 OR groups and 91 arguments. A "#" segment too large for an int
        // raises NumberFormatException.
        Integer daysCount = Integer.parseInt(segments.get(5));
        if (daysCount < 1 || daysCount > 30) {
          throw new UnsupportedOperationException("Invalid uri: " + uri + ", too little / many "
                  + "days to load (" + daysCount.toString() + ")");
        }

        Long ohId = Long.parseLong(segments.get(1));
        Integer year = Integer.parseInt(segments.get(2));
        Integer month = Integer.parseInt(segments.get(3));
        Integer day = Integer.parseInt(segments.get(4));

        Pair<String, String[]> selectionPair =
                getCacheSelectionForMultipleDays(ohId, year, month, day, daysCount);

        returnValue = dbHelper.getReadableDatabase()
                .query(IntervalCacheEntry.TABLE_NAME, projection, selectionPair.first,
                        selectionPair.second, null, null, sortOrder);
        break;
      }

      default:
        throw new UnsupportedOperationException("Unknown uri: " + uri);
    }

    // Ties the cursor to the requested URI so that notifyChange calls from the write methods can
    // make observers of this cursor reload.
    returnValue.setNotificationUri(getContext().getContentResolver(), uri);
    return returnValue;
  }

  /**
   * Item URIs for places, opening hours and tags insert exactly as their collection URIs do; the
   * id in the URI is not used. PLACE_TAG and the per-day cache URIs are rejected.
   */
  @Override
  public Uri insert(@NonNull Uri uri, ContentValues values) {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    int uriCode = uriMatcher.match(uri);
    Uri returnUri;
    switch (uriCode) {
      case PLACES:
        // fall
      case PLACE: {
        long _id = db.insert(PlaceEntry.TABLE_NAME, null, values);
        // SQLiteDatabase.insert returns -1 on failure instead of throwing, so the result is
        // checked and turned into an SQLException.
        if (_id > 0) {
          returnUri = PlaceEntry.buildPlaceUri(_id);
        } else {
          throw new SQLException("Failed to insert row into " + uri);
        }
        break;
      }
      case OPENING_HOURS_MULTIPLE:
        //fall
      case OPENING_HOURS: {
        long _id = db.insert(OpeningHoursEntry.TABLE_NAME, null, values);
        if (_id > 0) {
          returnUri = OpeningHoursEntry.buildOpeningHoursUri(_id);
        } else {
          throw new SQLException("Failed to insert row into " + uri);
        }
        break;
      }
      case TAGS:
        // fall
      case TAG: {
        long _id = db.insert(TagEntry.TABLE_NAME, null, values);
        if (_id > 0) {
          returnUri = TagEntry.buildTagUri(_id);
        } else {
          throw new SQLException("Failed to insert row into " + uri);
        }
        break;
      }
      case PLACES_TAGS: {
        long _id = db.insert(PlaceTagEntry.TABLE_NAME, null, values);
        if (_id > 0) {
          returnUri = PlaceTagEntry.buildPlaceTagUri(_id);
        } else {
          throw new SQLException("Failed to insert row into " + uri);
        }
        break;
      }
      case INTERVAL_CACHE_ENTRIES: {
        long _id = db.insert(IntervalCacheEntry.TABLE_NAME, null, values);
        if (_id > 0) {
          // Cache rows have no item URI, so the collection URI is returned.
          returnUri = IntervalCacheEntry.CONTENT_URI;
        } else {
          throw new SQLException("Failed to insert row into " + uri);
        }
        break;
      }
      default:
        throw new UnsupportedOperationException("Unknown uri: " + uri);
    }

    // notifyChangeExtra notifies uri again and then the URIs that depend on this code.
    getContext().getContentResolver().notifyChange(uri, null);
    notifyChangeExtra(uriCode, uri, values);
    return returnUri;
  }

  /**
   * Notifies uri, then URIs of views derived from the changed table: any place write also touches
   * the place-with-opening-hours collection, and a place-tag link write touches the lists filtered
   * by that link's tag. For links the tag id comes from values, so callers that pass null, as
   * bulkInsert does, get only the notification on uri.
   */
  @SuppressWarnings("checkstyle:avoidlinebreaks")
  private void notifyChangeExtra(int uriCode, Uri uri, ContentValues values) {
    ContentResolver contentResolver = getContext().getContentResolver();
    contentResolver.notifyChange(uri, null);
    switch (uriCode) {
      case PLACE:
        //fall
      case PLACES:
        contentResolver.notifyChange(PlaceWithOpeningHoursEntry.CONTENT_URI, null);
        break;
      case PLACES_TAGS:
        if (values != null) {
          // Converted only to read the link's tag id.
          PlaceTag placeTag = ContentValuesConverter.contentValuesToPlaceTag(values);
          // Notifies the single-tag filter URI and the places-without-tag URI built from this tag
          // id.
          contentResolver.notifyChange(PlaceWithOpeningHoursEntry
                  .buildTagFilteredPlacesUri(ImmutableList.of(placeTag.getTagId())), null);
          contentResolver
                  .notifyChange(PlaceEntry.buildPlacesWithoutTagUri(placeTag.getTagId()), null);
        }
        break;
      default:
        break;
    }
  }

  /**
   * Only places (item and collection), the opening hours collection, tags (item and collection),
   * place-tag links and the interval cache collection can be deleted from; other codes throw.
   * Observers are notified only when at least one row went away.
   */
  @Override
  public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    int uriCode = uriMatcher.match(uri);
    int rowsDeleted;

    ContentResolver contentResolver = getContext().getContentResolver();

    //this makes delete all rows return the number of rows deleted !!!
    if (null == selection) selection = "1";

    // Kept for the notification after the delete; only the PLACE and TAG cases set it.
    String idStr = null;
    switch (uriCode) {
      // Replaces the caller's selection, including the "1" default, with an id match, then falls
      // through.
      case PLACE:
        selection = PLACE_SELECTION;
        idStr = PlaceEntry.getIdFromUri(uri);
        selectionArgs = new String[]{idStr};
        //fall
      case PLACES:
        rowsDeleted =
                db.delete(PlaceEntry.TABLE_NAME, selection, selectionArgs);
        break;
      case OPENING_HOURS_MULTIPLE:
        rowsDeleted =
                db.delete(OpeningHoursEntry.TABLE_NAME, selection, selectionArgs);
        break;
      case TAG:
        selection = TAG_SELECTION;
        idStr = TagEntry.getIdFromUri(uri);
        selectionArgs = new String[]{idStr};
        //fall
      case TAGS:
        rowsDeleted = db.delete(TagEntry.TABLE_NAME, selection, selectionArgs);
        break;
      case PLACES_TAGS:
        rowsDeleted =
                db.delete(PlaceTagEntry.TABLE_NAME, selection, selectionArgs);
        break;
      case INTERVAL_CACHE_ENTRIES:
        rowsDeleted = db.delete(IntervalCacheEntry.TABLE_NAME, selection, selectionArgs);
        break;
      default:
        throw new UnsupportedOperationException("Unknown uri: " + uri);
    }

    if (rowsDeleted != 0) {
      contentResolver.notifyChange(uri, null);
      switch (uriCode) {
        case PLACE:
          // Also notifies the place-with-opening-hours item URI for the same id, since that view
          // row derives from the deleted place.
          long _id = Long.parseLong(idStr);
          contentResolver.notifyChange(PlaceWithOpeningHoursEntry.buildPlaceUri(_id), null);
          break;
        case PLACES_TAGS:
          // Tag-specific notifications happen only when the caller passed exactly two selection
          // arguments with the tag id second, for example "place_id=? AND tag_id=?" with {placeId,
          // tagId}. A non-numeric second argument makes parseLong throw after the rows are already
          // deleted.
          if (!ListUtils.isNullOrEmpty(selectionArgs) && selectionArgs.length == 2) {
            long tagId = Long.parseLong(selectionArgs[1]);
            contentResolver.notifyChange(PlaceWithOpeningHoursEntry
                    .buildTagFilteredPlacesUri(ImmutableList.of(tagId)), null);
            contentResolver.notifyChange(PlaceEntry.buildPlacesWithoutTagUri(tagId), null);
          }
          break;
        default:
          break;
      }
    }

    return rowsDeleted;
  }

  /**
   * Only item URIs are accepted; the caller's selection is ignored and its arguments are replaced
   * by the id from the URI, so each call targets a single _id.
   */
  @Override
  public int update(@NonNull Uri uri, ContentValues values, String selection,
                    String[] selectionArgs) {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    int uriCode = uriMatcher.match(uri);
    int rowsUpdated;

    switch (uriCode) {
      case PLACE:
        selectionArgs = new String[]{OpeningHoursContract.PlaceEntry.getIdFromUri(uri)};
        rowsUpdated =
                db.update(PlaceEntry.TABLE_NAME, values, PLACE_SELECTION, selectionArgs);
        break;
      case OPENING_HOURS:
        selectionArgs = new String[]{OpeningHoursEntry.getIdFromUri(uri)};
        rowsUpdated =
                db.update(OpeningHoursEntry.TABLE_NAME, values, OPENING_HOURS_SELECTION,
                        selectionArgs);
        break;
      case TAG:
        selectionArgs = new String[]{TagEntry.getIdFromUri(uri)};
        rowsUpdated = db.update(TagEntry.TABLE_NAME, values, TAG_SELECTION, selectionArgs);
        break;
      case PLACE_TAG:
        selectionArgs = new String[]{PlaceTagEntry.getIdFromUri(uri)};
        rowsUpdated =
                db.update(PlaceTagEntry.TABLE_NAME, values, PLACE_TAG_SELECTION,
                        selectionArgs);
        break;
      default:
        throw new UnsupportedOperationException("Unknown uri: " + uri);
    }

    // For PLACE, notifyChangeExtra also notifies the place-with-opening-hours collection;
    // PLACE_TAG is not in its switch, so only uri is notified.
    if (rowsUpdated != 0) {
      getContext().getContentResolver().notifyChange(uri, null);
      notifyChangeExtra(uriCode, uri, values);
    }

    return rowsUpdated;
  }

  /**
   * Places, tags, place-tag links and interval cache entries are inserted inside one transaction
   * per call; other codes go to ContentProvider.bulkInsert. An empty array returns 0 without
   * touching the database or notifying.
   */
  @Override
  public int bulkInsert(@NonNull Uri uri, @NonNull ContentValues[] values) {
    int returnCount;

    if (values.length == 0) {
      returnCount = 0;
    } else {
      SQLiteDatabase db = dbHelper.getWritableDatabase();
      int uriCode = uriMatcher.match(uri);

      switch (uriCode) {
        case PLACES: {
          returnCount = 0;
          db.beginTransaction();
          try {
            for (ContentValues cv : values) {
              long _id = db.insert(PlaceEntry.TABLE_NAME, null, cv);
              // db.insert reports failure with -1 instead of throwing, so a failed row is simply
              // not counted while the others still commit.
              if (_id != -1) {
                returnCount++;
              }
            }
            // Without this call endTransaction rolls back; an exception thrown in the loop skips
            // it, so the whole batch is discarded.
            db.setTransactionSuccessful();
          } finally {
            db.endTransaction();
          }
          break;
        }
        case TAGS: {
          returnCount = 0;
          db.beginTransaction();
          try {
            for (ContentValues cv : values) {
              long _id = db.insert(TagEntry.TABLE_NAME, null, cv);
              if (_id != -1) {
                returnCount++;
              }
            }
            db.setTransactionSuccessful();
          } finally {
            db.endTransaction();
          }
          break;
        }
        case PLACES_TAGS: {
          // Only the first ContentValues is checked; values is non-empty here because of the
          // length check above.
          int cvSize = values[0].size();
          if (cvSize != 2) {
            throw new IllegalArgumentException("PlaceTAg ContentValues has " + cvSize
                    + " items, but 2 were expected");
          }

          returnCount = 0;
          SQLiteStatement statement = null;
          db.beginTransaction();
          try {
            String insertStmtStr = "INSERT INTO places_tags (place_id, tag_id) "
                    + "VALUES (?,?);";
            // Compiled once and rebound per row, so the SQL is parsed once for the whole batch.
            statement = db.compileStatement(insertStmtStr);
            for (ContentValues cv : values) {
              statement.clearBindings();
              // getAsLong returns null for a missing key, and unboxing that null for bindLong
              // throws NullPointerException, which rolls the batch back.
              statement.bindLong(1, cv.getAsLong(PlaceTagEntry.COLUMN_PLACE_ID));
              statement.bindLong(2, cv.getAsLong(PlaceTagEntry.COLUMN_TAG_ID));
              long _id = statement.executeInsert();
              if (_id != -1) {
                returnCount++;
              }
            }
            db.setTransactionSuccessful();
          } finally {
            // statement is still null here if compileStatement threw.
            IOUtils.closeQuietlyIfNotNull(statement);
            db.endTransaction();
          }
          break;
        }
        case INTERVAL_CACHE_ENTRIES: {
          int cvSize = values[0].size();
          if (cvSize != INTERVAL_CACHE_ENTRY_VALUES_COUNT) {
            throw new IllegalArgumentException("IntervalCacheEntry ContentValues has " + cvSize
                    + " items, but " + INTERVAL_CACHE_ENTRY_VALUES_COUNT + " were expected");
          }

          returnCount = 0;
          SQLiteStatement statement = null;
          db.beginTransaction();
          try {
            // One array drives both the column names and the placeholder count, so they always
            // agree: nine columns give "?,?,?,?,?,?,?,?,?". The binds below must follow this
            // order.
            String[] columns = new String[]{
                IntervalCacheEntry.COLUMN_OH_ID,
                IntervalCacheEntry.COLUMN_DATE_YEAR,
                IntervalCacheEntry.COLUMN_DATE_MONTH,
                IntervalCacheEntry.COLUMN_DATE_DAY,
                IntervalCacheEntry.COLUMN_FROM,
                IntervalCacheEntry.COLUMN_TO,
                IntervalCacheEntry.COLUMN_TO_UNDEFINED,
                IntervalCacheEntry.COLUMN_UNKNOWN,
                IntervalCacheEntry.COLUMN_COMMENT
            };
            String insertStmtStr = "INSERT INTO cache_intervals ("
                    + Joiner.on(", ").join(columns) + ") " + "VALUES ("
                    + Joiner.on(',').join(Collections.nCopies(columns.length, "?")) + ");";
            statement = db.compileStatement(insertStmtStr);
            for (ContentValues cv : values) {
              statement.clearBindings();
              // Placeholders are 1-based; after the nine binds i is 10.
              int i = 1;

              statement.bindLong(i++, cv.getAsLong(IntervalCacheEntry.COLUMN_OH_ID));
              statement.bindLong(i++, cv.getAsLong(IntervalCacheEntry.COLUMN_DATE_YEAR));
              statement.bindLong(i++, cv.getAsLong(IntervalCacheEntry.COLUMN_DATE_MONTH));
              statement.bindLong(i++, cv.getAsLong(IntervalCacheEntry.COLUMN_DATE_DAY));
              statement.bindLong(i++, cv.getAsLong(IntervalCacheEntry.COLUMN_FROM));
              // Only the end time and the comment may be absent and are bound as SQL NULL; the
              // other values are unboxed, so they must be present.
              Long toTs = cv.getAsLong(IntervalCacheEntry.COLUMN_TO);
              if (toTs == null) {
                statement.bindNull(i++);
              } else {
                statement.bindLong(i++, toTs);
              }
              // Booleans are stored as 1 or 0.
              statement
                      .bindLong(i++,
                              cv.getAsBoolean(IntervalCacheEntry.COLUMN_TO_UNDEFINED) ? 1 : 0);
              statement
                      .bindLong(i++,
                              cv.getAsBoolean(IntervalCacheEntry.COLUMN_UNKNOWN) ? 1 : 0);
              String comment = cv.getAsString(IntervalCacheEntry.COLUMN_COMMENT);
              if (comment == null) {
                statement.bindNull(i++);
              } else {
                statement.bindString(i++, comment);
              }

              long _id = statement.executeInsert();
              if (_id != -1) {
                returnCount++;
              }
            }
            db.setTransactionSuccessful();
          } finally {
            IOUtils.closeQuietlyIfNotNull(statement);
            db.endTransaction();
          }
          break;
        }
        default:
          // The default implementation calls insert once per row, so each row gets its own
          // notifications and there is no shared transaction.
          returnCount = super.bulkInsert(uri, values);
          break;
      }

      // Runs after every branch, default included; values is null here, so notifyChangeExtra skips
      // the per-tag link notifications.
      getContext().getContentResolver().notifyChange(uri, null);
      notifyChangeExtra(uriCode, uri, null);
    }
    return returnCount;
  }
}
