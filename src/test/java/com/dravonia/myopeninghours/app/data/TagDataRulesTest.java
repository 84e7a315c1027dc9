/*
 * Checks tag rules through DataStore and the provider. It covers which places a tag's with and
 * without queries return, what deleting a tag removes, and how saveTag chooses between insert and
 * update. Places are saved with an empty hours string and tags set by id. Loaders run at once
 * through loadInBackground, and column 1 of each row is read as the name.
 */
package com.dravonia.myopeninghours.app.data;

import android.database.Cursor;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.dravonia.myopeninghours.app.entities.OpeningHours;
import com.dravonia.myopeninghours.app.entities.Place;
import com.dravonia.myopeninghours.app.entities.PlaceTag;
import com.dravonia.myopeninghours.app.entities.Tag;
import com.google.common.collect.ImmutableList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The data rules the tag screens rest on, through DataStore and the content provider.
 */
@RunWith(RobolectricTestRunner.class)
public class TagDataRulesTest {

    private final DataStore dataStore = new DataStore(new DataStoreProviderHelper(
            RuntimeEnvironment.getApplication().getContentResolver(), new ContentValuesConverter(),
            RuntimeEnvironment.getApplication()));

    @Test
    public void placesWithAndWithoutTagQueries() {
        Long shops = saveTag("shops");
        Long food = saveTag("food");
        savePlace("Bakery", shops, food);
        savePlace("Market", food);
        savePlace("Bank");

        // Bank has no tags at all and still appears in both without lists.
        assertEquals(Arrays.asList("Bakery"), placesWith(shops));
        assertEquals(Arrays.asList("Bank", "Market"), placesWithout(shops));
        assertEquals(Arrays.asList("Bakery", "Market"), placesWith(food));
        assertEquals(Arrays.asList("Bank"), placesWithout(food));
    }

    @Test
    public void deleteTagRemovesTheTagAndOnlyItsLinks() {
        Long shops = saveTag("shops");
        Long food = saveTag("food");
        Long bakery = savePlace("Bakery", shops, food);

        dataStore.deleteTag(shops);

        assertNull(dataStore.getTag(shops));
        List<Long> linkedTags = new ArrayList<>();
        // Each remaining link belongs to Bakery and points at food, so only the shops link went
        // with the tag.
        try (Cursor cursor = dataStore.getPlacesTagsCursor()) {
            for (PlaceTag placeTag : dataStore.getPlacesTags(cursor)) {
                linkedTags.add(placeTag.getTagId());
                assertEquals(bakery, placeTag.getPlaceId());
            }
        }
        assertEquals(Arrays.asList(food), linkedTags);
    }

    @Test
    public void saveTagInsertsWithoutIdAndUpdatesWithId() {
        DataStoreProviderHelper.SaveResult inserted = dataStore.saveTag(new Tag(null, "apples"));
        saveTag("melons");
        // Saving with the inserted id renames that tag in place instead of adding another.
        DataStoreProviderHelper.SaveResult updated =
                dataStore.saveTag(new Tag(inserted.getId(), "Zucchini"));

        assertEquals(DataStoreProviderHelper.SaveResult.Operation.INSERTED, inserted.getOperation());
        assertEquals(DataStoreProviderHelper.SaveResult.Operation.UPDATED, updated.getOperation());
        assertEquals(inserted.getId(), updated.getId());
        // The renamed tag sorts under its new name on the Tags page.
        assertEquals(Arrays.asList("melons", "Zucchini"),
                names(dataStore.getTagsCursorLoader("name_norm")));
    }

    private Long saveTag(String name) {
        return dataStore.saveTag(new Tag(null, name)).getId();
    }

    private Long savePlace(String name, Long... tagIds) {
        // Hours are an empty string, because these tests look only at names and tags.
        Place place = new Place(null, name, new OpeningHours(""), null);
        place.setTagsByIds(Arrays.asList(tagIds));
        return dataStore.savePlace(place, null, null).getSaveResult().getId();
    }

    private List<String> placesWith(Long tagId) {
        return names(dataStore.getPlacesWithOhCursorLoader(ImmutableList.of(tagId), "place_name_norm"));
    }

    private List<String> placesWithout(Long tagId) {
        return names(dataStore.getPlacesWithoutTagCursorLoader(tagId, "name_norm"));
    }

    /**
     * The cast to CursorLoader allows calling loadInBackground directly, so the query runs
     * synchronously on the test thread.
     */
    private static List<String> names(Loader<Cursor> loader) {
        List<String> names = new ArrayList<>();
        try (Cursor cursor = ((CursorLoader) loader).loadInBackground()) {
            while (cursor.moveToNext()) {
                // Column 1 holds the name in both the place and the tag queries used here.
                names.add(cursor.getString(1));
            }
        }
        return names;
    }
}
