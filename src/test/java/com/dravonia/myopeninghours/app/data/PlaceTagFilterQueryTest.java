/*
 * Saves places with fixed hours and various tags. It runs the list loaders at once through
 * loadInBackground and reads the rows back through DataStore. The second test adds tags and
 * compares two sort strings built by SortQueryBuilder.
 */
package com.dravonia.myopeninghours.app.data;

import android.app.Application;
import android.database.Cursor;
import android.support.v4.content.CursorLoader;

import com.dravonia.myopeninghours.app.entities.OpeningHours;
import com.dravonia.myopeninghours.app.entities.Place;
import com.dravonia.myopeninghours.app.entities.Tag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The place list's query of places with opening hours that carry every tag of the filter, and the
 * sort order that the list queries take.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaceTagFilterQueryTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final DataStore dataStore = new DataStore(
            new DataStoreProviderHelper(app.getContentResolver(), new ContentValuesConverter(), app));

    /**
     * Every place gets the same hours string, so only the names and tags differ.
     */
    private void place(String name, Tag... tags) {
        dataStore.savePlace(new Place(null, name, new OpeningHours("Mo-Su 08:00-20:00"), "",
                Arrays.asList(tags)), null, null);
    }

    @Test
    public void keepsPlacesWithEveryFilterTagAndAnyOtherTagsSortedByName() {
        Tag a = new Tag(dataStore.addTag(new Tag(null, "a")).getId());
        Tag b = new Tag(dataStore.addTag(new Tag(null, "b")).getId());
        Tag c = new Tag(dataStore.addTag(new Tag(null, "c")).getId());
        place("Zoo", a, b, c);
        place("Cafe", b, a);
        place("Bar", a, c);
        place("Inn");

        // With the filter a,b: Zoo keeps its extra tag and stays, Cafe stays though its tags are
        // in the other order, Bar lacks b, and Inn has no tags.
        Cursor cursor = ((CursorLoader) dataStore.getPlacesWithOhCursorLoader(
                Arrays.asList(a.getId(), b.getId()),
                new SortQueryBuilder().addItem("place_name_norm").toString())).loadInBackground();
        List<String> names = new ArrayList<>();
        while (cursor.moveToNext()) {
            names.add(dataStore.getPlaceWithOh(cursor).getName());
        }
        cursor.close();
        assertEquals(Arrays.asList("Cafe", "Zoo"), names);
    }

    @Test
    public void sortIgnoresCaseOnlyWhenAsked() {
        for (String name : Arrays.asList("b", "C", "a")) {
            dataStore.addTag(new Tag(null, name));
        }
        // The one-argument item sorts by raw value, putting upper-case C before a; the
        // three-argument form used next sorts without regard to case.
        assertEquals(Arrays.asList("C", "a", "b"), tagNames(new SortQueryBuilder().addItem("name")));
        assertEquals(Arrays.asList("a", "b", "C"), tagNames(new SortQueryBuilder().addItem("name", false, true)));
    }

    private List<String> tagNames(SortQueryBuilder sort) {
        Cursor cursor = dataStore.getTagsCursorLoader(sort.toString()).loadInBackground();
        List<String> names = new ArrayList<>();
        while (cursor.moveToNext()) {
            names.add(dataStore.getTag(cursor).getName());
        }
        cursor.close();
        return names;
    }
}
