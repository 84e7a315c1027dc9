/*
 * Robolectric tests of CacheService and the DataStore query it relies on. Places are saved
 * directly through DataStore, and their cache state is set either through the service's own cache
 * object or by writing the cached month range and stable flag by hand. runService then starts the
 * service and idles its worker looper so its work runs at once. The tests check which unstable
 * opening hours count as old, that old caches get rebuilt over a three-month range, and that the
 * home list then shows today's hours.
 */
package com.dravonia.myopeninghours.app.services;

import android.app.Application;
import android.database.Cursor;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dravonia.myopeninghours.app.R;
import com.dravonia.myopeninghours.app.data.ContentValuesConverter;
import com.dravonia.myopeninghours.app.data.DataStore;
import com.dravonia.myopeninghours.app.data.DataStoreProviderHelper;
import com.dravonia.myopeninghours.app.data.OpeningHoursContract;
import com.dravonia.myopeninghours.app.entities.OpeningHours;
import com.dravonia.myopeninghours.app.entities.Place;
import com.dravonia.myopeninghours.app.screens.home.HomeActivity;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CacheServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final DataStore dataStore = new DataStore(
            new DataStoreProviderHelper(app.getContentResolver(), new ContentValuesConverter(), app));
    /**
     * Each test gets a service that is already created, so startCommand can be called directly.
     */
    private final ServiceController<CacheService> service =
            Robolectric.buildService(CacheService.class).create();

    @After
    public void systemClock() {
        DateTimeUtils.setCurrentMillisSystem();
    }

    @Test
    public void serviceRebuildsOldUnstableCacheAndListShowsTodaysHours() throws Exception {
        setToday(2030, 9, 11);
        // This cache is built on an earlier fixed day, so once the clock moves on it no longer
        // covers the current month.
        saveWithCache("Mo-Su 09:00-17:00; Dec 24 off");
        setToday(2031, 3, 12);
        // This range covers the new current month, and the stable entry below carries -1 months.
        // The service should leave both alone, which the empty interval lists checked after
        // runService confirm.
        Long current = saveWithCacheMonths("Mo-Su 10:00-18:00; Dec 25 off", false, 2031, 3, 2031, 5);
        Long stable = saveWithCacheMonths("Mo-Su 11:00-19:00", true, -1, -1, -1, -1);

        runService();

        LocalDate today = new LocalDate();
        assertTrue(dataStore.getCachedIntervalsSorted(current, today).isEmpty());
        assertTrue(dataStore.getCachedIntervalsSorted(stable, today).isEmpty());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Rows are named after their opening-hours string (see save), so this finds the row whose
        // cache the service had to rebuild.
        View row = awaitRow(home.findViewById(R.id.place_list), "Mo-Su 09:00-17:00; Dec 24 off");
        assertTrue(((TextView) row.findViewById(R.id.place_today_opening_hours)).getText().toString().contains("09:00"));
    }

    @Test
    public void oldUnstableAreThoseWhoseCachedMonthsMissTheReferenceMonth() {
        // The reference month is month 1 of the later year. This range ended in the month before
        // it, so it is old.
        Long endedLastYear = saveWithCacheMonths("Mo 10:00-11:00; Dec 24 off", false, 2030, 10, 2030, 12);
        // A range that ends in the reference month still counts as old. Only a range that starts
        // no later than the reference month and ends after it is excluded, as the next line shows.
        Long endsThisMonth = saveWithCacheMonths("Tu 10:00-11:00; Dec 24 off", false, 2030, 11, 2031, 1);
        saveWithCacheMonths("We 10:00-11:00; Dec 24 off", false, 2030, 12, 2031, 2);
        // A range that starts after the reference month is also old. The stable entry that follows
        // is never returned.
        Long startsLater = saveWithCacheMonths("Th 10:00-11:00; Dec 24 off", false, 2031, 2, 2031, 4);
        saveWithCacheMonths("Fr 10:00-11:00", true, -1, -1, -1, -1);

        Set<Long> ids = new HashSet<>();
        for (OpeningHours oh : dataStore.getOldUnstableOpeningHours(2031, 1)) {
            ids.add(oh.getId());
        }

        assertEquals(new HashSet<>(Arrays.asList(endedLastYear, endsThisMonth, startsLater)), ids);
    }

    @Test
    public void rebuildCachesFromThisMonthThroughTwoMonthsAhead() throws Exception {
        // The cached months end several months before the new current day set below, so the
        // service sees this entry as old.
        Long oh = saveWithCacheMonths("Mo-Su 09:00-17:00; Dec 24 off", false, 2030, 6, 2030, 8);
        setToday(2030, 12, 20);

        runService();

        Cursor row = app.getContentResolver().query(OpeningHoursContract.OpeningHoursEntry.buildOpeningHoursUri(oh),
                new String[]{"cache_start_year", "cache_start_month", "cache_end_year", "cache_end_month"},
                null, null, null);
        row.moveToFirst();
        // The rebuilt range runs from the current month through two months ahead. Month 12 plus 2
        // rolls into month 2 of the next year.
        assertEquals("2030 12 2031 2", row.getInt(0) + " " + row.getInt(1) + " " + row.getInt(2) + " " + row.getInt(3));
        row.close();
        // Intervals exist on the first day of the range and on the last day of its final month, so
        // the whole range was filled.
        assertFalse(dataStore.getCachedIntervalsSorted(oh, new LocalDate(2030, 12, 1)).isEmpty());
        assertFalse(dataStore.getCachedIntervalsSorted(oh, new LocalDate(2031, 2, 28)).isEmpty());
    }

    private static void setToday(int year, int month, int day) {
        // The time is fixed at 10:00, so the current day is unambiguous and does not depend on
        // time of day.
        DateTimeUtils.setCurrentMillisFixed(new DateTime(year, month, day, 10, 0).getMillis());
    }

    private Long save(String ohStr) {
        // The place is named after its opening-hours string, which lets awaitRow find it by that
        // text.
        Place place = new Place(null, ohStr, new OpeningHours(ohStr), null);
        dataStore.savePlace(place, null, null);
        // The opening-hours id is read back from the place after the save, where the store has
        // filled it in.
        return place.getOpeningHours().getId();
    }

    private void saveWithCache(String ohStr) throws Exception {
        // The cache is built through the service's own cache object, as of whatever day the clock
        // is fixed to.
        service.get().cache.createCache(new OpeningHours(save(ohStr), ohStr));
    }

    private Long saveWithCacheMonths(String ohStr, boolean stable, int startYear, int startMonth,
            int endYear, int endMonth) {
        Long id = save(ohStr);
        // Writes the stable flag and the cached month range straight into the store. The tests
        // pass -1 for every month of a stable entry.
        dataStore.rebuildCache(id, false, null, stable, startYear, startMonth, endYear, endMonth);
        return id;
    }

    private void runService() {
        service.startCommand(0, 1);
        // The service does its work on its own looper. That looper is read by reflection and
        // idled, so the queued command finishes before this method returns.
        Looper worker = ReflectionHelpers.getField(service.get(), "mServiceLooper");
        shadowOf(worker).idle();
    }

    private static View awaitRow(RecyclerView list, String name) throws InterruptedException {
        // Tries up to 500 times with 20 ms sleeps between tries, about ten seconds, and idles the
        // main looper so that loaded rows get bound.
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            for (int j = 0; j < list.getChildCount(); j++) {
                View row = list.getChildAt(j);
                if (name.equals(((TextView) row.findViewById(R.id.place_item_name)).getText().toString())) {
                    return row;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no row " + name);
    }
}
