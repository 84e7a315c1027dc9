/*
 * Reads calendars and their event instances through the Android calendar content provider and maps
 * each cursor row to the holder classes Calendar and EventInstance, whose fields are final.
 * getCalendars lists calendars sorted by display name; getEventInstances lists occurrences in a
 * time window for a set of calendar ids, ordered by begin time. Both read columns by position, so
 * each projection order must match the indexes used in the loops.
 */
package com.dravonia.myopeninghours.app.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.support.annotation.NonNull;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class CalendarProvider {

    @NonNull
    private final ContentResolver contentResolver;

    @Inject
    CalendarProvider(@NonNull ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
    }

    /**
     * No selection is given, so every calendar the provider exposes is returned; a null cursor
     * yields an empty list. Reading needs READ_CALENDAR, and a SecurityException from the query
     * reaches the caller.
     */
    public List<Calendar> getCalendars() throws SecurityException {
        List<Calendar> calendars = new ArrayList<>();

        String[] projection = new String[] {
                CalendarContract.Calendars._ID,
                CalendarContract.Calendars.NAME,
                CalendarContract.Calendars.CALENDAR_DISPLAY_NAME
        };

        Uri calendarUri = CalendarContract.Calendars.CONTENT_URI;
        Cursor cursor = contentResolver.query(calendarUri, projection, null, null, CalendarContract.Calendars.CALENDAR_DISPLAY_NAME);

        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Indexes 0, 1 and 2 follow the projection order: id, name, display name.
                final Long id = cursor.getLong(0);
                final String name = cursor.getString(1);
                final String displayName = cursor.getString(2);
                calendars.add(new Calendar(id, name, displayName));
            }
            cursor.close();
        }
        return calendars;
    }

    /**
     * start and end are epoch milliseconds bounding the window. Null or empty ids and a null
     * cursor give an unmodifiable empty list, real results a mutable ArrayList, so callers must
     * not count on modifying the result.
     */
    public List<EventInstance> getEventInstances(Set<String> calendarIds, long start, long end) {
        if (CollectionUtils.isNullOrEmpty(calendarIds)) {
            return ImmutableList.of();
        } else {
            String[] projection = new String[] {
                    CalendarContract.Instances.TITLE,
                    CalendarContract.Instances.BEGIN,
                    CalendarContract.Instances.END
            };

            Uri.Builder eventsUriBuilder = CalendarContract.Instances.CONTENT_URI.buildUpon();
            // The Instances URI takes the window as two appended path segments, start first, then
            // end.
            ContentUris.appendId(eventsUriBuilder, start);
            ContentUris.appendId(eventsUriBuilder, end);
            Uri eventsUri = eventsUriBuilder.build();
            // The placeholder string must hold one slot per id to match the selection-argument
            // array built from the set below; ids are bound in the set's iteration order.
            String selection = String.format("(%s IN (%s))",
                    CalendarContract.Instances.CALENDAR_ID,
                    SqlUtils.createSelectionPlaceholderString(calendarIds.size()));
            Cursor eventsCursor = contentResolver.query(eventsUri,
                    projection,
                    selection,
                    calendarIds.toArray(new String[] {}),
                    CalendarContract.Instances.BEGIN);

            if (eventsCursor != null) {
                List<EventInstance> eventInstances = new ArrayList<>();
                while (eventsCursor.moveToNext()) {
                    String title = eventsCursor.getString(0);
                    long begin = eventsCursor.getLong(1);
                    long endInstance = eventsCursor.getLong(2);
                    eventInstances.add(new EventInstance(title, begin, endInstance));
                }
                eventsCursor.close();
                return eventInstances;
            }
        }
        return ImmutableList.of();
    }

    /**
     * One calendar row: provider id, internal name and the name shown to users.
     */
    public static class Calendar {
        private final Long id;
        private final String name;
        private final String displayName;

        public Calendar(Long id, String name, String displayName) {
            this.id = id;
            this.name = name;
            this.displayName = displayName;
        }

        public Long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDisplayName() {
            return displayName;
        }
    }

    /**
     * One event occurrence with its begin and end in epoch milliseconds, as read from the
     * Instances table.
     */
    public static class EventInstance {
        private final String title;
        private final long start;
        private final long end;

        public EventInstance(String title, long start, long end) {
            this.title = title;
            this.start = start;
            this.end = end;
        }

        public String getTitle() {
            return title;
        }

        @NonNull
        @Override
        public String toString() {
            // Returns only the title, so views that render items through toString show the event
            // title.
            return title;
        }

        public long getStart() {
            return start;
        }

        public long getEnd() {
            return end;
        }
    }
}
