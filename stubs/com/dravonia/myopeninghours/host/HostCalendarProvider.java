/*
 * Stand-in for the device's calendar provider (CalendarContract's authority), which is part of the
 * host and which Robolectric lacks. Keeps calendars and single (non-recurring) events put into it
 * through the resolver (insert into Calendars.CONTENT_URI and Events.CONTENT_URI) in an in-memory
 * SQLite database, and answers queries of the calendars and of the instances in a time range
 * (Instances.CONTENT_URI/<begin>/<end>: the events that overlap it), with the caller's selection.
 * Registered by the tests and the launcher, not by the app.
 */
package com.dravonia.myopeninghours.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HostCalendarProvider extends ContentProvider {
    private static final int CALENDARS = 1;
    private static final int EVENTS = 2;
    private static final int INSTANCES = 3;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(CalendarContract.AUTHORITY, "calendars", CALENDARS);
        MATCHER.addURI(CalendarContract.AUTHORITY, "events", EVENTS);
        MATCHER.addURI(CalendarContract.AUTHORITY, "instances/when/#/#", INSTANCES);
    }

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // A null database name keeps all rows in memory, so they vanish with the provider, whereas
        // the device's calendar provider keeps them stored.
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY, name TEXT, calendar_displayName TEXT)");
                db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, calendar_id INTEGER, title TEXT,"
                        + " dtstart INTEGER, dtend INTEGER)");
                db.execSQL("CREATE VIEW instances AS SELECT _id, _id AS event_id, calendar_id, title,"
                        + " dtstart AS begin, dtend AS end FROM events");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = helper.getReadableDatabase();
        switch (MATCHER.match(uri)) {
            case CALENDARS:
                return db.query("calendars", projection, selection, selectionArgs, null, null, sortOrder);
            case INSTANCES:
                List<String> segments = uri.getPathSegments();
                List<String> args = new ArrayList<>(Arrays.asList(segments.get(3), segments.get(2)));
                if (selectionArgs != null) {
                    args.addAll(Arrays.asList(selectionArgs));
                }
                String where = "begin<=? AND end>=?" + (selection == null ? "" : " AND (" + selection + ")");
                return db.query("instances", projection, where, args.toArray(new String[0]), null, null, sortOrder);
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table;
        switch (MATCHER.match(uri)) {
            case CALENDARS:
                table = "calendars";
                break;
            case EVENTS:
                table = "events";
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Any values are inserted without checks here. The platform provider requires the calendar
        // permissions and accepts new calendars only from a sync adapter caller.
        return ContentUris.withAppendedId(uri, helper.getWritableDatabase().insertOrThrow(table, null, values));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Deleting always throws in this stub, whereas the platform calendar provider deletes the
        // matching calendars or events.
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
