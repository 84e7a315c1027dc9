/*
 * Checks provider reads that DataStore relies on: the joined place-with-hours view, tags filtered
 * by place, and the interval cache per day and over a run of days. It also checks that the
 * database upgrade empties the tables. Places are saved with a null checker and handler. The cache
 * is written through rebuildCache and read back through DataStore and raw provider queries.
 */
package com.dravonia.myopeninghours.app.data;

import android.app.Application;
import android.database.Cursor;

import com.dravonia.myopeninghours.app.entities.Interval;
import com.dravonia.myopeninghours.app.entities.IntervalCacheEntry;
import com.dravonia.myopeninghours.app.entities.OpeningHours;
import com.dravonia.myopeninghours.app.entities.Place;
import com.dravonia.myopeninghours.app.entities.Tag;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.dravonia.myopeninghours.app.screens.Screens.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class OpeningHoursProviderTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final DataStoreProviderHelper helper =
            new DataStoreProviderHelper(app.getContentResolver(), new ContentValuesConverter(), app);
    private final DataStore dataStore = new DataStore(helper);

    private Long savePlace(String name, String oh, List<Tag> tags) {
        return dataStore.savePlace(new Place(null, name, new OpeningHours(oh), "", tags), null, null)
                .getSaveResult().getId();
    }

    /**
     * Collects one column as strings, then closes the cursor.
     */
    private List<String> column(Cursor cursor, int index) {
        List<String> values = new ArrayList<>();
        while (cursor.moveToNext()) {
            values.add(cursor.getString(index));
        }
        cursor.close();
        return values;
    }

    @Test
    public void placesWithTheirHoursAndTags() {
        Long food = dataStore.addTag(new Tag(null, "food")).getId();
        Long bio = dataStore.addTag(new Tag(null, "Bio")).getId();
        Long bakery = savePlace("bakery", "Mo 10:00-12:00", Arrays.asList(new Tag(food), new Tag(bio)));
        Long apothecary = savePlace("Apothecary", "", Collections.singletonList(new Tag(food)));
        Long ohId = helper.getPlaceWithOh(bakery).getOpeningHours().getId();
        // Rebuilds with no entries, true in the fourth position and -1 bounds; after this call the
        // hours row reads as stable.
        dataStore.rebuildCache(ohId, false, null, true, -1, -1, -1, -1);

        Place withHours = helper.getPlaceWithOh(bakery);
        assertEquals("Mo 10:00-12:00", withHours.getOpeningHours().getOhStr());
        assertTrue(withHours.getOpeningHours().getStable());
        // An empty string stores no hours row, so the joined place has hours with a null id.
        assertNull(helper.getPlaceWithOh(apothecary).getOpeningHours().getId());

        // Column 1 holds the name in both this view and the tag query below.
        assertEquals(Arrays.asList("Apothecary", "bakery"), column(app.getContentResolver().query(
                OpeningHoursContract.PlaceWithOpeningHoursEntry.CONTENT_URI,
                DataStoreConstants.PlaceWithOpeningHoursEntry.ALL_COLUMNS, null, null, "place_name_norm"), 1));
        assertEquals(Arrays.asList("Bio", "food"), column(app.getContentResolver().query(
                OpeningHoursContract.TagEntry.buildPlaceFilteredTagsUri(bakery),
                DataStoreConstants.TagEntry.ALL_COLUMNS, null, null, "name_norm"), 1));
    }

    /** A version change drops every table and view and builds the schema again, empty. */
    @Test
    public void upgradeBuildsTheSchemaAgainEmpty() {
        savePlace("Bakery", "Mo-Fr 09:00-17:00", Collections.<Tag>emptyList());
        OpeningHoursDbHelper dbHelper = new OpeningHoursDbHelper(app);
        dbHelper.onUpgrade(dbHelper.getWritableDatabase(), 1, 2);
        dbHelper.close();
        assertEquals(0, count("place"));
        assertEquals(0, count("opening_hours"));
    }

    @Test
    public void cachedIntervalsByDayAndByDays() {
        LocalDate lastDay = new LocalDate(2026, 12, 31);
        LocalDate newYear = lastDay.plusDays(1);
        DateTime evening = lastDay.toDateTimeAtStartOfDay().plusHours(18);
        DateTime morning = lastDay.toDateTimeAtStartOfDay().plusHours(8);
        // The Dec 31 entries are given evening first, so the read below shows that sorting goes by
        // start time. The last entry belongs to hours id 2.
        dataStore.rebuildCache(1L, false, Arrays.asList(
                new IntervalCacheEntry(1L, lastDay, new Interval(evening, evening.plusHours(2), false, null)),
                new IntervalCacheEntry(1L, lastDay, new Interval(morning, morning.plusHours(2), false, "x")),
                new IntervalCacheEntry(1L, newYear, new Interval(newYear.toDateTimeAtStartOfDay(), false, null)),
                new IntervalCacheEntry(2L, lastDay, new Interval(morning, morning.plusHours(1), false, null))),
                false, 2026, 12, 2027, 2);

        List<IntervalCacheEntry> day = dataStore.getCachedIntervalsSorted(1L, lastDay);
        assertEquals(2, day.size());
        assertEquals(morning, day.get(0).getInterval().getFrom());
        assertEquals("x", day.get(0).getInterval().getComment());
        assertEquals(evening.plusHours(2), day.get(1).getInterval().getTo());
        // The New Year entry was built without an end, so it reads back with an undefined end.
        assertTrue(dataStore.getCachedIntervalsSorted(1L, newYear).get(0).getInterval().isToUndefined());

        // Two days from 31 December cross into 2027 and return both 31 December entries plus the 1
        // January one.
        Cursor days = app.getContentResolver().query(
                OpeningHoursContract.IntervalCacheEntry.buildOhIdDateDaysUri(1L, lastDay, 2),
                DataStoreConstants.IntervalCacheEntry.ALL_COLUMNS, null, null, "from_ts");
        assertEquals(3, dataStore.getCachedIntervals(days).size());
        days.close();
        try {
            // A span of 31 days is refused with UnsupportedOperationException.
            app.getContentResolver().query(OpeningHoursContract.IntervalCacheEntry.buildOhIdDateDaysUri(
                    1L, lastDay, 31), null, null, null, null);
            fail();
        } catch (UnsupportedOperationException expected) {
        }

        // Deleting the cache of hours 1 leaves the rows of hours 2 in place.
        dataStore.deleteOpeningHoursCache(1L);
        assertEquals(0, count("cache_interval/1"));
        assertEquals(1, count("cache_interval/2"));
    }
}
