/*
 * Gives tests a DataStore over the application's content provider and a by-name description of
 * everything stored in it. describe reads places, then tags, then links through their cursors, and
 * each cursor is closed by try-with-resources. The link loop looks names up in the maps filled by
 * the first two loops, so that order must hold. The lines are sorted, so two stores with the same
 * content but different ids or row order give equal lists.
 */
package com.dravonia.myopeninghours.app.export_import;

import android.app.Application;
import android.database.Cursor;

import com.dravonia.myopeninghours.app.data.ContentValuesConverter;
import com.dravonia.myopeninghours.app.data.DataStore;
import com.dravonia.myopeninghours.app.data.DataStoreProviderHelper;
import com.dravonia.myopeninghours.app.entities.Place;
import com.dravonia.myopeninghours.app.entities.PlaceTag;
import com.dravonia.myopeninghours.app.entities.Tag;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's DataStore over its content provider, and the stored data written out by names
 * (ids differ between databases), sorted.
 */
final class StoredData {
    /**
     * Only static helpers; no instances.
     */
    private StoredData() {
    }

    static DataStore dataStore() {
        Application app = RuntimeEnvironment.getApplication();
        return new DataStore(new DataStoreProviderHelper(app.getContentResolver(), new ContentValuesConverter(), app));
    }

    static List<String> describe(DataStore dataStore) {
        List<String> lines = new ArrayList<>();
        Map<Long, String> placeNames = new HashMap<>();
        Map<Long, String> tagNames = new HashMap<>();
        try (Cursor c = dataStore.getPlacesWithOhCursor()) {
            while (c.moveToNext()) {
                Place p = dataStore.getPlaceWithOh(c);
                placeNames.put(p.getId(), p.getName());
                lines.add("place " + p.getName() + " | " + p.getOpeningHours().getOhStr() + " | " + p.getNotes());
            }
        }
        try (Cursor c = dataStore.getTagsCursor()) {
            while (c.moveToNext()) {
                Tag t = dataStore.getTag(c);
                tagNames.put(t.getId(), t.getName());
                lines.add("tag " + t.getName());
            }
        }
        try (Cursor c = dataStore.getPlacesTagsCursor()) {
            while (c.moveToNext()) {
                PlaceTag pt = dataStore.getPlaceTag(c);
                // An id missing from the maps prints as null; duplicate rows stay as separate
                // lines, since a list and not a set is built.
                lines.add("link " + placeNames.get(pt.getPlaceId()) + " - " + tagNames.get(pt.getTagId()));
            }
        }
        Collections.sort(lines);
        return lines;
    }
}
