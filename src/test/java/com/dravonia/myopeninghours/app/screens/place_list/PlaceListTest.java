/*
 * An end-to-end Robolectric test of the place list using the shared Screens helpers. It taps the
 * add button on HomeActivity, fills in the PlaceEditActivity form including one tag, saves, and
 * returns to HomeActivity. It then checks the saved message, the row counts in the provider
 * tables, the cache rows, and how the first list row is formatted for a fixed Thursday morning.
 * The clock fixed inside the test is reset to system time by systemClock after each run.
 */
package com.dravonia.myopeninghours.app.screens.place_list;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravonia.myopeninghours.app.R;
import com.dravonia.myopeninghours.app.screens.home.HomeActivity;
import com.dravonia.myopeninghours.app.screens.place_edit.PlaceEditActivity;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.dravonia.myopeninghours.app.screens.Screens.back;
import static com.dravonia.myopeninghours.app.screens.Screens.click;
import static com.dravonia.myopeninghours.app.screens.Screens.count;
import static com.dravonia.myopeninghours.app.screens.Screens.insertTag;
import static com.dravonia.myopeninghours.app.screens.Screens.placeList;
import static com.dravonia.myopeninghours.app.screens.Screens.screenTexts;
import static com.dravonia.myopeninghours.app.screens.Screens.startNext;
import static com.dravonia.myopeninghours.app.screens.Screens.type;
import static com.dravonia.myopeninghours.app.screens.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PlaceListTest {

    @After
    public void systemClock() {
        DateTimeUtils.setCurrentMillisSystem();
    }

    @Test
    public void createdPlaceShowsInListWithItsState() throws Exception {
        // a Thursday, inside the morning hours
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2026, 12, 17, 11, 30).getMillis());
        // The tag must exist before the editor opens, so that its tag list has exactly one row to
        // tick.
        insertTag("Food");

        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        click(home.get().findViewById(R.id.items_fab));
        final ActivityController<PlaceEditActivity> edit = startNext(home, PlaceEditActivity.class);
        type(edit.get(), R.id.nameEditText, "Bakery");
        // It is Thursday, so only the weekday part of this value affects the row, and the Saturday
        // rule with its comment has no effect on today or tomorrow.
        type(edit.get(), R.id.ohEditText, "Mo-Fr 08:00-12:00,13:00-17:30; Sa 10:00-14:00 \"short\"");
        type(edit.get(), R.id.notesEditText, "Fresh bread");
        final LinearLayout tags = edit.get().findViewById(R.id.place_edit_tag_list);
        // The editor fills its tag list after it starts, so the click waits for the row to appear.
        waitUntil(() -> tags.getChildCount() == 1);
        click(tags.getChildAt(0));
        assertTrue(((CheckedTextView) tags.getChildAt(0)).isChecked());
        click(edit.get().findViewById(R.id.save_tv));
        waitUntil(() -> edit.get().isFinishing());
        back(edit, home);

        assertTrue(screenTexts(home.get()).contains("Place Bakery saved"));
        assertEquals(1, count("place"));
        assertEquals(1, count("place_tag"));
        // A non-zero count shows that saving through the editor also built cached intervals under
        // the cache_interval/1 path.
        assertTrue(count("cache_interval/1") > 0);
        View row = placeList(home.get()).getChildAt(0);
        assertEquals("Bakery", text(row, R.id.place_item_name));
        assertEquals("OPEN", text(row, R.id.place_opening_state));
        assertEquals(ContextCompat.getColor(home.get(), R.color.open),
                ((TextView) row.findViewById(R.id.place_opening_state)).getCurrentTextColor());
        // At 11:30 the place closes at 12:00, 30 minutes away, and reopens at 13:00, 1 hour 30
        // minutes away. Both parts are shown.
        assertEquals("30 minutes until closing, 01:30 until opening",
                text(row, R.id.place_opening_state_remaining));
        assertEquals("Thursday", text(row, R.id.place_today_title));
        assertEquals("08:00\u00a0AM\u00a0\u2011\u00a012:00\u00a0PM, 01:00\u00a0PM\u00a0\u2011\u00a005:30\u00a0PM",
                text(row, R.id.place_today_opening_hours));
        // Tomorrow is Friday, which falls in the same Mo-Fr rule, so its hours match today's.
        assertEquals("Friday", text(row, R.id.place_tomorrow_title));
        assertEquals("08:00\u00a0AM\u00a0\u2011\u00a012:00\u00a0PM, 01:00\u00a0PM\u00a0\u2011\u00a005:30\u00a0PM",
                text(row, R.id.place_tomorrow_opening_hours));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
