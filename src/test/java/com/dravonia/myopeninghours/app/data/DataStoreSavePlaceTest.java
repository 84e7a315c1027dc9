/*
 * Checks how DataStore.savePlace stores a place and its opening-hours string. The checker stub
 * records every string it is asked about and answers with the valid field. The delete handler
 * records the hours ids it is handed. From these logs the tests read when a string is validated,
 * and when an existing opening_hours row is reused. They also read when a row that no place uses
 * any more is passed on for deletion.
 */
package com.dravonia.myopeninghours.app.data;

import android.app.Application;

import com.dravonia.myopeninghours.app.data.DataStoreProviderHelper.SaveResult;
import com.dravonia.myopeninghours.app.entities.OpeningHours;
import com.dravonia.myopeninghours.app.entities.Place;
import com.dravonia.myopeninghours.app.entities.Tag;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class DataStoreSavePlaceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final DataStore dataStore = new DataStore(new DataStoreProviderHelper(
            app.getContentResolver(), new ContentValuesConverter(), app));
    /**
     * Strings passed to the checker, in call order.
     */
    private final List<String> checked = new ArrayList<>();
    private final List<Long> deleted = new ArrayList<>();
    /**
     * A test sets this to false so that the checker refuses every later string.
     */
    private boolean valid = true;

    private final DataStore.OpeningHoursChecker<String> checker = new DataStore.OpeningHoursChecker<String>() {
        @Override
        public DataStore.CheckResult<String> checkOpeningHours(String ohStr) {
            checked.add(ohStr);
            // The error text embeds the checked string so that a test can match it exactly.
            return new DataStore.CheckResult<>(valid, null, valid ? null : "bad: " + ohStr);
        }

        @Override
        public void clean() {
        }
    };

    private final DataStore.DeleteHandler handler = new DataStore.DeleteHandler() {
        @Override
        public void handleDelete(Long openingHoursId) {
            deleted.add(openingHoursId);
        }
    };

    /**
     * Saves a place without tags and returns the place-level result; its first sub-result
     * describes the opening-hours row.
     */
    private SaveResult save(Long id, String name, String oh) {
        DataStore.SavePlaceResult<String> result =
                dataStore.savePlace(new Place(id, name, new OpeningHours(oh), ""), checker, handler);
        return result.getSaveResult();
    }

    @Test
    public void newPlacesInsertOrShareTheHoursRowAndGetTheirTags() {
        Long tagId = dataStore.addTag(new Tag(null, "Food")).getId();
        Place place = new Place(null, "Bakery", new OpeningHours("Mo 10:00-12:00"), "",
                Collections.singletonList(new Tag(tagId)));
        SaveResult first = dataStore.savePlace(place, checker, handler).getSaveResult();
        assertEquals(SaveResult.Operation.INSERTED, first.getOperation());
        assertEquals(SaveResult.Operation.INSERTED, first.getSubResultList().get(0).getOperation());
        // A fresh helper reads the tag links back, so the check goes through the provider rather
        // than the saved object.
        assertEquals(Collections.singletonList(tagId),
                new DataStoreProviderHelper(app.getContentResolver(), new ContentValuesConverter(), app)
                        .getTagIdsByPlaceId(first.getId()));

        // The string matches the first place's, so the checker still runs, but the existing hours
        // row and its id are reused.
        SaveResult second = save(null, "Butcher", "Mo 10:00-12:00");
        SaveResult ohResult = second.getSubResultList().get(0);
        assertEquals(SaveResult.Operation.ALREADY_EXISTS, ohResult.getOperation());
        assertEquals(first.getSubResultList().get(0).getId(), ohResult.getId());
        assertEquals(Arrays.asList("Mo 10:00-12:00", "Mo 10:00-12:00"), checked);
        assertEquals(2, count("place"));
        assertEquals(1, count("opening_hours"));
    }

    @Test
    public void updateWithTheSameStringIsNotCheckedAndKeepsItsRow() {
        SaveResult first = save(null, "Bakery", "Mo 10:00-12:00");
        checked.clear();
        valid = false;

        // The surrounding spaces do not count as a change, so the checker is skipped even though
        // valid is false, and only the place row is updated.
        SaveResult update = save(first.getId(), "Corner Bakery", " Mo 10:00-12:00 ");
        assertEquals(SaveResult.Operation.UPDATED, update.getOperation());
        assertEquals(SaveResult.Operation.ALREADY_EXISTS, update.getSubResultList().get(0).getOperation());
        assertEquals(first.getSubResultList().get(0).getId(), update.getSubResultList().get(0).getId());
        assertEquals(Collections.emptyList(), checked);
        assertEquals("Corner Bakery", dataStore.getPlace(first.getId()).getName());
        assertEquals(Collections.emptyList(), deleted);
    }

    @Test
    public void changedStringDeletesTheOldRowOnceNoPlaceUsesIt() {
        SaveResult bakery = save(null, "Bakery", "Mo 10:00-12:00");
        SaveResult butcher = save(null, "Butcher", "Mo 10:00-12:00");
        Long oldOhId = bakery.getSubResultList().get(0).getId();

        // Bakery moves to a new Tu row, but the Mo row is still used by Butcher, so nothing is
        // deleted.
        save(bakery.getId(), "Bakery", "Tu 10:00-12:00");
        assertEquals(Collections.emptyList(), deleted);
        assertEquals(2, count("opening_hours"));

        // Butcher finds the Tu row already stored, and the Mo row is left with no places. Its id
        // goes to the handler, and one hours row remains.
        SaveResult moved = save(butcher.getId(), "Butcher", "Tu 10:00-12:00");
        assertEquals(SaveResult.Operation.ALREADY_EXISTS, moved.getSubResultList().get(0).getOperation());
        assertEquals(Collections.singletonList(oldOhId), deleted);
        assertEquals(1, count("opening_hours"));
    }

    @Test
    public void invalidStringStoresNothing() {
        valid = false;
        // The stub refuses this string only because valid is false; the string itself is never
        // parsed here.
        DataStore.SavePlaceResult<String> result = dataStore.savePlace(
                new Place(null, "Bakery", new OpeningHours("Mo-Fx 99:00"), ""), checker, handler);
        assertFalse(result.isOhValid());
        // An invalid string gives no save result at all, only the check result carrying the
        // checker's error.
        assertNull(result.getSaveResult());
        assertEquals("bad: Mo-Fx 99:00", result.getCheckResult().getError());
        assertEquals(0, count("place"));
        assertEquals(0, count("opening_hours"));
    }
}
