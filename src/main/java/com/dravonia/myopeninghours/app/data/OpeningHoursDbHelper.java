/*
 * Creates and rebuilds the SQLite schema behind OpeningHoursContract. SQLiteOpenHelper calls
 * onCreate when the database file is first created, and onCreate builds the places, opening_hours,
 * tags, places_tags and cache_intervals tables, four views over them, and three indexes. Every
 * statement is assembled from the contract's constants, so the table, view and column names stay
 * in one place. onUpgrade drops every table and view and calls onCreate again, so a version change
 * discards all stored places, tags and cache rows. Statements run in dependency order: tables
 * before the views and indexes that read them, and view_place_oh before the view built on top of
 * it.
 */
package com.dravonia.myopeninghours.app.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class OpeningHoursDbHelper extends SQLiteOpenHelper {

    /**
     * File name passed to SQLiteOpenHelper. When DATABASE_VERSION rises above the stored version,
     * onUpgrade runs and wipes all data.
     */
    private static final String DATABASE_NAME = "moh.db";
    // If the database structure is modified, this needs to be updated.
    private static final int DATABASE_VERSION = 1;

    /**
     * Named indexes; the names appear only in the CREATE INDEX statements below.
     */
    private static final String PLACE_ID_INDEX = "place_id_index";
    private static final String TAG_ID_INDEX = "tag_id_index";
    private static final String INTERVAL_CACHE_INDEX = "cache_intervals_date_index";

    /**
     * Passing null as the cursor factory makes queries return default cursors; the database is
     * opened and created only on the first getReadableDatabase or getWritableDatabase call.
     */
    OpeningHoursDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // _ID declared INTEGER PRIMARY KEY becomes SQLite's rowid alias and is assigned on insert
        // when omitted. osm_id is UNIQUE, but SQLite treats NULLs as distinct, so any number of
        // places may leave it null.
        final String SQL_CREATE_PLACE_TABLE = "CREATE TABLE " + OpeningHoursContract.PlaceEntry.TABLE_NAME + " (" +
                OpeningHoursContract.PlaceEntry._ID + " INTEGER PRIMARY KEY, " +
                OpeningHoursContract.PlaceEntry.COLUMN_NAME + " TEXT NOT NULL, " +
                OpeningHoursContract.PlaceEntry.COLUMN_NAME_NORM + " TEXT NOT NULL, " +
                OpeningHoursContract.PlaceEntry.COLUMN_OPENING_HOURS_ID + " INTEGER, " +
                OpeningHoursContract.PlaceEntry.COLUMN_NOTES + " TEXT, " +
                OpeningHoursContract.PlaceEntry.COLUMN_OSM_ID + " INTEGER UNIQUE" +
                " );";

        // oh_str is UNIQUE, so inserting an existing string again raises a constraint error
        // instead of adding a row.
        final String SQL_CREATE_OPENING_HOURS_TABLE = "CREATE TABLE " + OpeningHoursContract.OpeningHoursEntry.TABLE_NAME + " (" +
                OpeningHoursContract.OpeningHoursEntry._ID + " INTEGER PRIMARY KEY, " +
                OpeningHoursContract.OpeningHoursEntry.COLUMN_OPENING_HOURS + " TEXT UNIQUE, " +
                OpeningHoursContract.OpeningHoursEntry.COLUMN_IS_STABLE + " INTEGER, " +
                OpeningHoursContract.OpeningHoursEntry.COLUMN_CACHE_START_YEAR + " INTEGER, " +
                OpeningHoursContract.OpeningHoursEntry.COLUMN_CACHE_START_MONTH + " INTEGER, " +
                OpeningHoursContract.OpeningHoursEntry.COLUMN_CACHE_END_YEAR + " INTEGER, " +
                OpeningHoursContract.OpeningHoursEntry.COLUMN_CACHE_END_MONTH + " INTEGER" +
                " );";

        // Get all Information about the place, its opening hours and whether they are stable
        final String SQL_CREATE_PLACE_WITH_OPENING_HOURS_VIEW = "CREATE VIEW " + OpeningHoursContract.PlaceWithOpeningHoursEntry.TABLE_NAME +
                " AS SELECT " +
                OpeningHoursContract.PlaceEntry.TABLE_NAME + "." + OpeningHoursContract.PlaceEntry._ID + " AS " + OpeningHoursContract.PlaceWithOpeningHoursEntry._ID + ", " +

                OpeningHoursContract.PlaceEntry.TABLE_NAME + "." + OpeningHoursContract.PlaceEntry.COLUMN_NAME + " AS " + OpeningHoursContract.PlaceWithOpeningHoursEntry.COLUMN_PLACE_NAME + ", " +
                OpeningHoursContract.PlaceEntry.TABLE_NAME + "." + OpeningHoursContract.PlaceEntry.COLUMN_NAME_NORM + " AS " + OpeningHoursContract.PlaceWithOpeningHoursEntry.COLUMN_PLACE_NAME_NORM + ", " +

                OpeningHoursContract.PlaceEntry.TABLE_NAME + "." + OpeningHoursContract.PlaceEntry.COLUMN_OPENING_HOURS_ID + " AS " + OpeningHoursContract.PlaceWithOpeningHoursEntry.COLUMN_PLACE_OPENING_HOURS_ID + ", " +
                OpeningHoursContract.PlaceEntry.TABLE_NAME + "." + OpeningHoursContract.PlaceEntry.COLUMN_NOTES + " AS " + OpeningHoursContract.PlaceWithOpeningHoursEntry.COLUMN_PLACE_NOTES + ", " +

                OpeningHoursContract.OpeningHoursEntry.TABLE_NAME + "." + OpeningHoursContract.OpeningHoursEntry._ID + " AS " + OpeningHoursContract.PlaceWithOpeningHoursEntry.COLUMN_OPENING_HOURS_ID + ", " +
                OpeningHoursContract.OpeningHoursEntry.TABLE_NAME + "." + OpeningHoursContract.OpeningHoursEntry.COLUMN_OPENING_HOURS + " AS " + OpeningHoursContract.PlaceWithOpeningHoursEntry.COLUMN_OPENING_HOURS_STRING + ", " +
                OpeningHoursContract.OpeningHoursEntry.TABLE_NAME + "." + OpeningHoursContract.OpeningHoursEntry.COLUMN_IS_STABLE + " AS " + OpeningHoursContract.PlaceWithOpeningHoursEntry.COLUMN_OPENING_HOURS_STABLE +
                " FROM " + OpeningHoursContract.PlaceEntry.TABLE_NAME +
                " LEFT JOIN " + OpeningHoursContract.OpeningHoursEntry.TABLE_NAME +
                " ON " + OpeningHoursContract.PlaceEntry.TABLE_NAME + "." + OpeningHoursContract.PlaceEntry.COLUMN_OPENING_HOURS_ID +
                "=" + OpeningHoursContract.OpeningHoursEntry.TABLE_NAME + "." + OpeningHoursContract.OpeningHoursEntry._ID +
                ";";

        // Both name columns are NOT NULL, so an insert missing either one fails.
        final String SQL_CREATE_TAG_TABLE = "CREATE TABLE " + OpeningHoursContract.TagEntry.TABLE_NAME + " (" +
                OpeningHoursContract.TagEntry._ID + " INTEGER PRIMARY KEY, " +
                OpeningHoursContract.TagEntry.COLUMN_NAME + " TEXT NOT NULL, " +
                OpeningHoursContract.TagEntry.COLUMN_NAME_NORM + " TEXT NOT NULL" +
                ");";

        // The UNIQUE pair uses ON CONFLICT IGNORE: re-inserting an existing place-tag link is
        // silently skipped and raises no error, so a tag can be assigned repeatedly without a
        // duplicate check.
        final String SQL_CREATE_PLACE_TAG_TABLE = "CREATE TABLE " + OpeningHoursContract.PlaceTagEntry.TABLE_NAME + " (" +
                OpeningHoursContract.PlaceTagEntry.COLUMN_PLACE_ID + " INTEGER NOT NULL, " +
                OpeningHoursContract.PlaceTagEntry.COLUMN_TAG_ID + " INTEGER NOT NULL, " +
                "UNIQUE (" + OpeningHoursContract.PlaceTagEntry.COLUMN_PLACE_ID + ", " + OpeningHoursContract.PlaceTagEntry.COLUMN_TAG_ID + ") ON CONFLICT IGNORE" +
                ");";

        // Lets lookups in places_tags by place_id alone use an index.
        final String SQL_CREATE_PLACE_ID_INDEX = "CREATE INDEX " + PLACE_ID_INDEX + " ON " + OpeningHoursContract.PlaceTagEntry.TABLE_NAME +
                " (" + OpeningHoursContract.PlaceTagEntry.COLUMN_PLACE_ID + ");";

        // Lets lookups by tag_id alone use an index, for example finding all places with one tag.
        final String SQL_CREATE_TAG_ID_INDEX = "CREATE INDEX " + TAG_ID_INDEX + " ON " + OpeningHoursContract.PlaceTagEntry.TABLE_NAME +
                " (" + OpeningHoursContract.PlaceTagEntry.COLUMN_TAG_ID + ");";

        // INNER JOIN yields one row per link: a place with three tags appears three times and a
        // place with no tags not at all. Callers filter on tag_id.
        final String SQL_CREATE_PLACES_FILTERED_TAGS_VIEW = "CREATE VIEW " + OpeningHoursContract.PlaceEntry.PLACES_FILTERED_TAGS_VIEW +
                " AS SELECT " + OpeningHoursContract.PlaceEntry.TABLE_NAME + ".*," +
                OpeningHoursContract.PlaceTagEntry.TABLE_NAME + "." + OpeningHoursContract.PlaceTagEntry.COLUMN_TAG_ID +
                " FROM " + OpeningHoursContract.PlaceTagEntry.TABLE_NAME +
                " INNER JOIN " + OpeningHoursContract.PlaceEntry.TABLE_NAME + " ON " +
                OpeningHoursContract.PlaceTagEntry.TABLE_NAME + "." + OpeningHoursContract.PlaceTagEntry.COLUMN_PLACE_ID + "=" +
                OpeningHoursContract.PlaceEntry.TABLE_NAME + "." + OpeningHoursContract.PlaceEntry._ID +
                ";";

        // Mirror of the previous view for tags: one row per link, with place_id available for
        // filtering the tags of one place.
        final String SQL_TAGS_FILTER_PLACE_VIEW = "CREATE VIEW " + OpeningHoursContract.TagEntry.TAGS_FILTERED_PLACES_VIEW +
                " AS SELECT " + OpeningHoursContract.TagEntry.TABLE_NAME + ".*," +
                OpeningHoursContract.PlaceTagEntry.TABLE_NAME + "." + OpeningHoursContract.PlaceTagEntry.COLUMN_PLACE_ID +
                " FROM " + OpeningHoursContract.PlaceTagEntry.TABLE_NAME +
                " INNER JOIN " + OpeningHoursContract.TagEntry.TABLE_NAME + " ON " +
                OpeningHoursContract.PlaceTagEntry.TABLE_NAME + "." + OpeningHoursContract.PlaceTagEntry.COLUMN_TAG_ID + "=" +
                OpeningHoursContract.TagEntry.TABLE_NAME + "." + OpeningHoursContract.TagEntry._ID +
                ";";

        // Create a view which ties together places and the tags they are assigned to. This view resembles one single place assigned
        // to one tag each.
        final String SQL_CREATE_PLACES_WITH_OPENING_HOURS_FILTERED_TAGS_VIEW = "CREATE VIEW " + OpeningHoursContract.PlaceWithOpeningHoursEntry.PLACES_OH_FILTERED_TAGS_VIEW +
                " AS SELECT " + OpeningHoursContract.PlaceWithOpeningHoursEntry.TABLE_NAME + ".*, " +
                OpeningHoursContract.PlaceTagEntry.TABLE_NAME + "." + OpeningHoursContract.PlaceTagEntry.COLUMN_TAG_ID + ", " +
                OpeningHoursContract.PlaceWithOpeningHoursEntry.TABLE_NAME + "." + OpeningHoursContract.PlaceWithOpeningHoursEntry._ID + " AS " + OpeningHoursContract.PlaceWithOpeningHoursEntry._ID +
                " FROM " + OpeningHoursContract.PlaceTagEntry.TABLE_NAME +
                " INNER JOIN " + OpeningHoursContract.PlaceWithOpeningHoursEntry.TABLE_NAME +
                " ON " + OpeningHoursContract.PlaceTagEntry.TABLE_NAME + "." + OpeningHoursContract.PlaceTagEntry.COLUMN_PLACE_ID +
                "=" + OpeningHoursContract.PlaceWithOpeningHoursEntry.TABLE_NAME + "." + OpeningHoursContract.PlaceWithOpeningHoursEntry._ID +
                ";";

        // One row per cached interval for an opening-hours id and calendar day; to_ts may be null,
        // while the to_und and unknown flags are NOT NULL.
        final String SQL_CREATE_OPENING_HOURS_CACHE_TABLE = "CREATE TABLE " + OpeningHoursContract.IntervalCacheEntry.TABLE_NAME + " (" +
                OpeningHoursContract.IntervalCacheEntry.COLUMN_OH_ID + " INTEGER NOT NULL, " +
                OpeningHoursContract.IntervalCacheEntry.COLUMN_DATE_YEAR + " INTEGER NOT NULL, " +
                OpeningHoursContract.IntervalCacheEntry.COLUMN_DATE_MONTH + " INTEGER NOT NULL, " +
                OpeningHoursContract.IntervalCacheEntry.COLUMN_DATE_DAY + " INTEGER NOT NULL, " +
                OpeningHoursContract.IntervalCacheEntry.COLUMN_FROM + " INTEGER NOT NULL, " +
                OpeningHoursContract.IntervalCacheEntry.COLUMN_TO + " INTEGER, " +
                OpeningHoursContract.IntervalCacheEntry.COLUMN_TO_UNDEFINED + " INTEGER NOT NULL, " +
                OpeningHoursContract.IntervalCacheEntry.COLUMN_UNKNOWN + " INTEGER NOT NULL, " +
                OpeningHoursContract.IntervalCacheEntry.COLUMN_COMMENT + " STRING " +
                ");";

        // Create an index for looking up cached intervals by opening hours and date
        final String SQL_CREATE_OPENING_HOURS_CACHE_INDEX = "CREATE INDEX " + INTERVAL_CACHE_INDEX + " ON " + OpeningHoursContract.IntervalCacheEntry.TABLE_NAME +
                " (" + OpeningHoursContract.IntervalCacheEntry.COLUMN_OH_ID + ", " +
                OpeningHoursContract.IntervalCacheEntry.COLUMN_DATE_YEAR + ", " +
                OpeningHoursContract.IntervalCacheEntry.COLUMN_DATE_MONTH + ", " +
                OpeningHoursContract.IntervalCacheEntry.COLUMN_DATE_DAY + ");";


        // Set up database with the above queries
        db.execSQL(SQL_CREATE_PLACE_TABLE);
        // Creates opening_hours before view_place_oh at the next step, which joins it with places.
        db.execSQL(SQL_CREATE_OPENING_HOURS_TABLE);
        db.execSQL(SQL_CREATE_PLACE_WITH_OPENING_HOURS_VIEW);
        db.execSQL(SQL_CREATE_TAG_TABLE);
        // places_tags must exist before the two indexes on it and the three views that join it.
        db.execSQL(SQL_CREATE_PLACE_TAG_TABLE);
        db.execSQL(SQL_CREATE_PLACE_ID_INDEX);
        db.execSQL(SQL_CREATE_TAG_ID_INDEX);
        db.execSQL(SQL_CREATE_PLACES_FILTERED_TAGS_VIEW);
        db.execSQL(SQL_TAGS_FILTER_PLACE_VIEW);
        // This view selects from view_place_oh, created at 410, so it must come after that
        // statement.
        db.execSQL(SQL_CREATE_PLACES_WITH_OPENING_HOURS_FILTERED_TAGS_VIEW);
        db.execSQL(SQL_CREATE_OPENING_HOURS_CACHE_TABLE);
        // CREATE INDEX fails on a missing table, so it must follow the cache_intervals creation.
        db.execSQL(SQL_CREATE_OPENING_HOURS_CACHE_INDEX);

    }

    /**
     * Ignores oldVersion and newVersion and always rebuilds from scratch, losing all stored data.
     * IF EXISTS keeps each DROP from failing on a missing object. Dropping a table also drops its
     * indexes, so no DROP INDEX is needed.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Instead of ALTER TABLE - just re set up the database

        db.execSQL("DROP TABLE IF EXISTS " + OpeningHoursContract.PlaceEntry.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + OpeningHoursContract.TagEntry.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + OpeningHoursContract.PlaceTagEntry.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + OpeningHoursContract.IntervalCacheEntry.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + OpeningHoursContract.OpeningHoursEntry.TABLE_NAME);
        // Views must be dropped too, because the CREATE VIEW statements in onCreate have no IF NOT
        // EXISTS and would fail on a leftover view.
        db.execSQL("DROP VIEW IF EXISTS " + OpeningHoursContract.PlaceWithOpeningHoursEntry.TABLE_NAME);
        db.execSQL("DROP VIEW IF EXISTS " + OpeningHoursContract.PlaceEntry.PLACES_FILTERED_TAGS_VIEW);
        db.execSQL("DROP VIEW IF EXISTS " + OpeningHoursContract.TagEntry.TAGS_FILTERED_PLACES_VIEW);
        db.execSQL("DROP VIEW IF EXISTS " + OpeningHoursContract.PlaceWithOpeningHoursEntry.PLACES_OH_FILTERED_TAGS_VIEW);

        // Recreates the full schema on the same connection after everything has been dropped.
        onCreate(db);
    }

}
