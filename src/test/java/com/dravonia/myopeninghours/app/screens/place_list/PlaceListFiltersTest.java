/*
 * Robolectric tests that start HomeActivity and check how its place list reacts to tag filters,
 * the open-now filter and the clock. Places and tags are written with the same SavePlaceTask and
 * DataStore the app uses, so the screen picks them up from storage as it would in real use. Clicks
 * hit drawer rows, filter labels, banner buttons and menu items. Each step then calls await, which
 * idles the main looper until background loading has reached the wanted view state, before
 * asserting on row texts, labels, check marks and info banners. Tests that fix the Joda clock rely
 * on systemClock to reset it afterwards.
 */
package com.dravonia.myopeninghours.app.screens.place_list;

import android.app.Application;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.dravonia.myopeninghours.app.R;
import com.dravonia.myopeninghours.app.data.ContentValuesConverter;
import com.dravonia.myopeninghours.app.data.DataStore;
import com.dravonia.myopeninghours.app.data.DataStoreProviderHelper;
import com.dravonia.myopeninghours.app.data.OpeningHoursCache;
import com.dravonia.myopeninghours.app.dependencies.SavePlaceTaskProvider;
import com.dravonia.myopeninghours.app.entities.OpeningHours;
import com.dravonia.myopeninghours.app.entities.Place;
import com.dravonia.myopeninghours.app.entities.Tag;
import com.dravonia.myopeninghours.app.screens.home.HomeActivity;
import com.dravonia.myopeninghours.app.tasks.SavePlaceTask;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The place list's filters and rows, started from the launcher activity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class PlaceListFiltersTest {

    /**
     * Taken from the Robolectric runtime, so it is the application the launched activities run in,
     * and its content resolver reaches the same provider they read.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Writes go through the app's content provider, so any change here, such as deleteTag, is also
     * seen by an activity that is already open.
     */
    private final DataStore dataStore = new DataStore(
            new DataStoreProviderHelper(app.getContentResolver(), new ContentValuesConverter(), app));

    /**
     * Runs after every test, so a clock fixed with setCurrentMillisFixed cannot shift the times
     * that later tests see.
     */
    @After
    public void systemClock() {
        DateTimeUtils.setCurrentMillisSystem();
    }

    /** Saves a place as the place editor does (SavePlaceTask), with its opening-hours cache. */
    private void place(String name, String oh, Long... tagIds) throws Exception {
        // Obtained from the provider, so the task also writes the opening-hours cache; without
        // that cache the open filter and the row states would have nothing to read.
        SavePlaceTask task = new SavePlaceTaskProvider(app).provideSavePlaceTask();
        // The null id makes this a new place. The empty last argument is passed as it stands.
        Place place = new Place(null, name, new OpeningHours(oh), "");
        for (Long tagId : tagIds) {
            // Tags are referenced only by id, so each id must come from tag() beforehand.
            place.addTag(new Tag(tagId));
        }
        task.setPlace(place);
        task.execute();
        // get() returns the task's result, and the test fails right here when saving did not
        // report success, not later in a misleading await.
        assertTrue(task.get().isSuccess());
    }

    private Long tag(String name) {
        // The tag is passed with a null id, and the id returned is the one the store assigned,
        // ready for place().
        return dataStore.addTag(new Tag(null, name)).getId();
    }

    /** Idles the main looper until the background work has brought the screen to the state. */
    private static void await(BooleanSupplier state) throws InterruptedException {
        // Allows up to 1000 rounds of idle and 10 ms sleep, about ten seconds plus idling time,
        // before giving up.
        for (int i = 0; i < 1000; i++) {
            // Idling first runs any posted results, so the state is checked against an up-to-date
            // screen.
            ShadowLooper.idleMainLooper();
            if (state.getAsBoolean()) return;
            // The sleep gives background threads time to deliver the next result.
            Thread.sleep(10);
        }
        fail("screen never reached the expected state");
    }

    private static List<String> texts(HomeActivity a, int containerId, int textId) {
        ViewGroup container = a.findViewById(containerId);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            // A textId of 0 means each child is itself the TextView, as the tag filter labels are.
            // Otherwise the text is looked up inside each row.
            TextView text = textId == 0 ? (TextView) child : (TextView) child.findViewById(textId);
            // Only children that are attached count, so for the RecyclerView these are the rows
            // laid out. The tall screen set in @Config leaves room for every row these tests
            // create.
            texts.add(text.getText().toString());
        }
        return texts;
    }

    private static List<String> places(HomeActivity a) {
        return texts(a, R.id.place_list, R.id.place_item_name);
    }

    private static List<String> labels(HomeActivity a) {
        return texts(a, R.id.tagFilterList, 0);
    }

    private static CheckedTextView drawerRow(HomeActivity a, int i) {
        return (CheckedTextView) ((ViewGroup) a.findViewById(R.id.drawer_tag_list)).getChildAt(i);
    }

    private static boolean visible(HomeActivity a, int id) {
        // Looks only at the view's own visibility flag, not at whether its parents are shown.
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String rowText(HomeActivity a, int id) {
        // Reads the first row only, so callers use it when the list holds a single place.
        return ((TextView) ((RecyclerView) a.findViewById(R.id.place_list)).getChildAt(0)
                .findViewById(id)).getText().toString();
    }

    @Test
    public void tickedDrawerTagsNarrowTheListToPlacesWithEveryTag() throws Exception {
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The activity starts with an empty store, so the drawer first shows its no-tags view.
        // Waiting for it ensures loading is done before data arrives.
        await(() -> visible(a, R.id.drawer_tag_list_no_tags));

        Long food = tag("Food");
        Long shop = tag("Shop");
        place("Bakery", "Mo-Su 08:00-20:00", food, shop);
        place("Grocer", "Mo-Su 08:00-20:00", food);
        place("Bank", "Mo-Su 08:00-20:00", shop);
        // The data is written while the screen is open. Passing this wait shows that the list and
        // the drawer refresh from storage changes by themselves.
        await(() -> places(a).size() == 3 && !visible(a, R.id.drawer_tag_list_no_tags));

        drawerRow(a, 0).performClick();
        drawerRow(a, 1).performClick();
        // Grocer has only Food and Bank has only Shop, so a single remaining place proves the
        // ticked tags are combined with AND, not OR.
        await(() -> places(a).size() == 1 && labels(a).size() == 2);

        assertEquals(Arrays.asList("Bakery"), places(a));
        assertTrue(visible(a, R.id.places_tag_filter_active_info));
        assertEquals(Arrays.asList("Food", "Shop"), labels(a));
        assertTrue(drawerRow(a, 0).isChecked() && drawerRow(a, 1).isChecked());
    }

    @Test
    public void labelTapClearButtonAndTagDeletionLeaveTheTagFilter() throws Exception {
        Long food = tag("Food");
        Long shop = tag("Shop");
        place("Bakery", "Mo-Su 08:00-20:00", food, shop);
        place("Bank", "Mo-Su 08:00-20:00", shop);
        place("Post", "Mo-Su 08:00-20:00");
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // This time the data exists before the activity starts, so the first load already has
        // three places.
        await(() -> places(a).size() == 3);
        drawerRow(a, 0).performClick();
        drawerRow(a, 1).performClick();
        await(() -> labels(a).size() == 2);

        // Each filter label uses its tag id as its view id, so the Food label is found by that id.
        // Tapping it drops Food from the filter, which leaves Bakery and Bank, both tagged Shop.
        a.findViewById(food.intValue()).performClick();
        await(() -> places(a).size() == 2 && labels(a).size() == 1);
        assertEquals(Arrays.asList("Shop"), labels(a));
        assertFalse(drawerRow(a, 0).isChecked());

        a.findViewById(R.id.disable_tag_filter_button).performClick();
        // The clear button removes the whole tag filter. Post, which has no tags, is listed again.
        await(() -> places(a).size() == 3);
        assertFalse(visible(a, R.id.places_tag_filter_active_info));
        assertFalse(drawerRow(a, 1).isChecked());

        drawerRow(a, 0).performClick();
        await(() -> places(a).size() == 1);
        // Food is deleted while it is the only ticked tag. The list returns to all three places
        // and the banner goes away, so deleting a tag also removes it from the filter.
        dataStore.deleteTag(food);
        await(() -> places(a).size() == 3);
        assertFalse(visible(a, R.id.places_tag_filter_active_info));
        // With Food gone, the drawer's first row now holds Shop.
        assertEquals("Shop", drawerRow(a, 0).getText().toString());
    }

    @Test
    public void openFilterShowsOnlyOpenPlacesWithProgressAndItsButtonShowsAll() throws Exception {
        // Unstable opening hours are read under this lock, so holding it keeps the filter working.
        place("Always", "2000-2100 Mo-Su 00:00-24:00");
        // This value is never open, so only the place open around the clock may pass the open
        // filter.
        place("Never", "Mo-Su off");
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        await(() -> places(a).size() == 2);

        synchronized (OpeningHoursCache.cacheEntriesUpdateLock) {
            shadowOf(a).clickMenuItem(R.id.action_filter_open);
            // Advancing the main looper by 600 ms lets delayed posts run while the filter is still
            // blocked, and the progress bar is expected to be showing by then.
            ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
            assertTrue(visible(a, R.id.place_list_progress_bar));
        }
        // Leaving the synchronized block frees the lock, so the filter can finish.
        await(() -> places(a).size() == 1);
        // A further 600 ms runs any delayed posts still pending, so the check that the progress
        // bar is hidden is not made too early.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(Arrays.asList("Always"), places(a));
        assertTrue(visible(a, R.id.places_open_filter_active_info));
        assertFalse(visible(a, R.id.place_list_progress_bar));

        a.findViewById(R.id.disable_open_filter_button).performClick();
        await(() -> places(a).size() == 2);
        assertFalse(visible(a, R.id.places_open_filter_active_info));
    }

    @Test
    public void fullAndCompactRowsFollowTheClock() throws Exception {
        // A fixed Wednesday at 10:00 is two hours into the 08:00-12:00 window, which gives the
        // "02:00 until closing" expected below.
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2024, 3, 6, 10, 0).getMillis());
        place("Bakery", "Mo-Su 08:00-12:00");
        ActivityController<HomeActivity> full = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity a = full.get();
        await(() -> places(a).size() == 1);
        assertEquals("OPEN", rowText(a, R.id.place_opening_state));
        assertEquals("02:00 until closing", rowText(a, R.id.place_opening_state_remaining));
        assertEquals("Wednesday", rowText(a, R.id.place_today_title));
        assertTrue(rowText(a, R.id.place_today_opening_hours).startsWith("08:00"));
        assertEquals("Thursday", rowText(a, R.id.place_tomorrow_title));
        assertTrue(rowText(a, R.id.place_tomorrow_opening_hours).startsWith("08:00"));

        DateTimeUtils.setCurrentMillisFixed(new DateTime(2024, 3, 6, 11, 30).getMillis());
        // Nothing is reopened here. The pause and resume alone are expected to make the rows
        // recompute from the new clock: 12:00 minus 11:30 gives 30 minutes.
        full.pause().resume();
        await(() -> rowText(a, R.id.place_opening_state_remaining).equals("30 minutes until closing"));
        full.pause().stop().destroy();

        // commit() writes the setting at once, so the activity built next reads compact mode as
        // soon as it starts.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.pref_display_mode), app.getString(R.string.compact_val))
                .commit();
        HomeActivity b = Robolectric.buildActivity(HomeActivity.class).setup().get();
        await(() -> places(b).size() == 1);
        // The clock is still fixed at 11:30, and compact rows merge the state and the time left
        // into one text.
        assertEquals("OPEN for another 30 minutes", rowText(b, R.id.place_opening_state_plus_remaining));
        assertEquals("Wednesday", rowText(b, R.id.place_today_title));
        assertTrue(rowText(b, R.id.place_today_opening_hours).startsWith("08:00"));
    }

    @Test
    public void filtersOutliveRecreationAndRestart() throws Exception {
        Long food = tag("Food");
        // Bakery is tagged and always open, Grocer is tagged but never open, and Bank is open but
        // untagged. Only Bakery passes both filters.
        place("Bakery", "Mo-Su 00:00-24:00", food);
        place("Grocer", "Mo-Su off", food);
        place("Bank", "Mo-Su 00:00-24:00");
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        await(() -> places(c.get()).size() == 3);
        drawerRow(c.get(), 0).performClick();
        shadowOf(c.get()).clickMenuItem(R.id.action_filter_open);
        await(() -> places(c.get()).equals(Arrays.asList("Bakery")));

        // recreate() goes through the saved-instance-state path, so both filters have to survive
        // it.
        c.recreate();
        await(() -> places(c.get()).equals(Arrays.asList("Bakery")) && labels(c.get()).size() == 1);
        assertTrue(visible(c.get(), R.id.places_open_filter_active_info));
        assertTrue(drawerRow(c.get(), 0).isChecked());

        c.pause().stop().destroy();
        // A freshly built activity gets no saved state. Finding both filters still active shows
        // they are kept outside the instance state.
        HomeActivity restarted = Robolectric.buildActivity(HomeActivity.class).setup().get();
        await(() -> places(restarted).equals(Arrays.asList("Bakery")) && labels(restarted).size() == 1);
        assertEquals(Arrays.asList("Food"), labels(restarted));
        assertTrue(visible(restarted, R.id.places_open_filter_active_info));
        assertTrue(drawerRow(restarted, 0).isChecked());
    }
}
