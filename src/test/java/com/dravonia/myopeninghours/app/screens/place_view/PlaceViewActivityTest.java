/*
 * Robolectric tests of PlaceViewActivity, opened by tapping the first row of the home list. Before
 * each test the clock is fixed to a Thursday at 10:00, a Food tag is inserted and HomeActivity is
 * started. openFirstPlace then waits until the view's delete button is shown and its week grid has
 * been filled. The tests cover the week grids and today's bold highlight, editing from the view
 * and coming back to it, and deleting through the confirmation dialog. That last test also checks
 * the provider tables afterwards.
 */
package com.dravonia.myopeninghours.app.screens.place_view;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.widget.CheckedTextView;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravonia.myopeninghours.app.R;
import com.dravonia.myopeninghours.app.screens.home.HomeActivity;
import com.dravonia.myopeninghours.app.screens.place_edit.PlaceEditActivity;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static com.dravonia.myopeninghours.app.screens.Screens.back;
import static com.dravonia.myopeninghours.app.screens.Screens.click;
import static com.dravonia.myopeninghours.app.screens.Screens.count;
import static com.dravonia.myopeninghours.app.screens.Screens.createPlace;
import static com.dravonia.myopeninghours.app.screens.Screens.dialogTexts;
import static com.dravonia.myopeninghours.app.screens.Screens.insertTag;
import static com.dravonia.myopeninghours.app.screens.Screens.placeList;
import static com.dravonia.myopeninghours.app.screens.Screens.screenTexts;
import static com.dravonia.myopeninghours.app.screens.Screens.startNext;
import static com.dravonia.myopeninghours.app.screens.Screens.type;
import static com.dravonia.myopeninghours.app.screens.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PlaceViewActivityTest {

    /**
     * 9 AM to 5 PM in the app's 12-hour form, with non-breaking spaces and a non-breaking hyphen.
     */
    private static final String NINE_TO_FIVE = "09:00\u00a0AM\u00a0\u2011\u00a005:00\u00a0PM";

    private ActivityController<HomeActivity> home;

    @Before
    public void homeOnThursday() {
        // Thursday is weekday 3 in day(). The fixed clock decides which grid cell is bold.
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2026, 12, 17, 10, 0).getMillis());
        // The tag exists before any editor opens, so createPlace and the edit screen both see
        // exactly one tag.
        insertTag("Food");
        home = Robolectric.buildActivity(HomeActivity.class).setup();
    }

    @After
    public void systemClock() {
        DateTimeUtils.setCurrentMillisSystem();
    }

    private ActivityController<PlaceViewActivity> openFirstPlace() throws Exception {
        click(placeList(home.get()).getChildAt(0));
        final ActivityController<PlaceViewActivity> view = startNext(home, PlaceViewActivity.class);
        // The grid is filled after the view opens. Waiting until Monday's cell has text keeps the
        // tests from reading empty cells.
        waitUntil(() -> view.get().findViewById(R.id.delete_tv).isShown()
                && !day(view.get(), R.id.this_week_grid, 0).getText().toString().isEmpty());
        return view;
    }

    @Test
    public void viewShowsPlaceWithThisAndNextWeekTodayHighlightedAndTags() throws Exception {
        createPlace(home, "Bakery", "Mo-Fr 09:00-17:00; Dec 24 off", "Fresh bread");
        ActivityController<PlaceViewActivity> controller = openFirstPlace();
        PlaceViewActivity view = controller.get();

        List<String> texts = screenTexts(view);
        assertTrue(texts.contains("Bakery"));
        assertTrue(texts.contains("Mo-Fr 09:00-17:00; Dec 24 off"));
        assertTrue(texts.contains("Fresh bread"));
        assertTrue(texts.contains("This week"));
        assertTrue(texts.contains("Next week"));
        // This week's Thursday falls in Mo-Fr, while Sunday at index 6 is closed.
        assertEquals(NINE_TO_FIVE, day(view, R.id.this_week_grid, 3).getText().toString());
        assertEquals("Closed", day(view, R.id.this_week_grid, 6).getText().toString());
        // Next week's Thursday is the day the "Dec 24 off" rule closes, so the two weeks differ
        // and both grids are shown.
        assertEquals("Closed", day(view, R.id.next_week_grid, 3).getText().toString());
        assertEquals(Typeface.BOLD, day(view, R.id.this_week_grid, 3).getTypeface().getStyle());
        assertEquals(Typeface.NORMAL, day(view, R.id.this_week_grid, 2).getTypeface().getStyle());
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2026, 12, 18, 10, 0).getMillis());
        // Moving the clock one day and passing through pause and resume moves the bold from
        // Thursday to Friday. The highlight is recomputed on resume, not only when the view is
        // created.
        controller.pause().resume();
        assertEquals(Typeface.NORMAL, day(view, R.id.this_week_grid, 3).getTypeface().getStyle());
        assertEquals(Typeface.BOLD, day(view, R.id.this_week_grid, 4).getTypeface().getStyle());
        LinearLayout tags = view.findViewById(R.id.place_view_tag_list);
        assertEquals("Food", ((TextView) tags.getChildAt(0)).getText().toString());
    }

    @Test
    public void editFromViewShowsNewDataAndSavedMessage() throws Exception {
        createPlace(home, "Bakery", "Mo-Fr 09:00-17:00; Dec 24 off", "Fresh bread");
        final ActivityController<PlaceViewActivity> view = openFirstPlace();
        click(view.get().findViewById(R.id.edit_tv));
        final ActivityController<PlaceEditActivity> edit = startNext(view, PlaceEditActivity.class);
        final LinearLayout tags = edit.get().findViewById(R.id.place_edit_tag_list);
        // The editor must show its save button and the place's tag already ticked before typing,
        // or the typed text could race with its loading.
        waitUntil(() -> edit.get().findViewById(R.id.save_tv).isShown() && tags.getChildCount() == 1
                && ((CheckedTextView) tags.getChildAt(0)).isChecked());
        List<String> texts = screenTexts(edit.get());
        assertTrue(texts.contains("Bakery"));
        assertTrue(texts.contains("Mo-Fr 09:00-17:00; Dec 24 off"));
        assertTrue(texts.contains("Fresh bread"));

        type(edit.get(), R.id.nameEditText, "Corner Bakery");
        type(edit.get(), R.id.ohEditText, "Mo-Fr 09:00-17:00");
        click(edit.get().findViewById(R.id.save_tv));
        waitUntil(() -> edit.get().isFinishing());
        back(edit, view);
        // Waiting for the new name and a filled Sunday cell shows the view has reloaded the edited
        // place.
        waitUntil(() -> screenTexts(view.get()).contains("Corner Bakery")
                && !day(view.get(), R.id.this_week_grid, 6).getText().toString().isEmpty());

        texts = screenTexts(view.get());
        assertTrue(texts.contains("Mo-Fr 09:00-17:00"));
        // Without the "Dec 24 off" rule every week is the same, so the view shows a single "Every
        // week" grid and no "Next week" heading.
        assertTrue(texts.contains("Every week"));
        assertFalse(texts.contains("Next week"));
        assertEquals(NINE_TO_FIVE, day(view.get(), R.id.this_week_grid, 3).getText().toString());
        assertTrue(texts.contains("Place Corner Bakery saved"));
        // Only one opening_hours row remains after the edit, so saving new hours does not leave
        // the old row beside them.
        assertEquals(1, count("opening_hours"));
    }

    @Test
    public void deleteFromViewRemovesPlaceAndCache() throws Exception {
        createPlace(home, "Bakery", "Mo-Fr 09:00-17:00", "");
        ActivityController<PlaceViewActivity> view = openFirstPlace();
        click(view.get().findViewById(R.id.delete_tv));
        Fragment fragment = view.get().getSupportFragmentManager().findFragmentByTag("place_edit");
        // The confirmation dialog is a child fragment of the fragment tagged "place_edit", so it
        // is looked up through that fragment's child manager.
        assertTrue(dialogTexts(fragment, "delete_dialog_fragment")
                .contains("Do you really want to delete Bakery?"));
        DialogFragment dialog = (DialogFragment) fragment.getChildFragmentManager()
                .findFragmentByTag("delete_dialog_fragment");
        // The positive button confirms the deletion.
        click(((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE));

        back(view, home);
        assertTrue(screenTexts(home.get()).contains("Place Bakery deleted"));
        assertEquals(0, placeList(home.get()).getChildCount());
        assertEquals(0, count("place"));
        // The place, its opening hours and its cached intervals under cache_interval/1 are all
        // removed, so deleting also clears the cache.
        assertEquals(0, count("opening_hours"));
        assertEquals(0, count("cache_interval/1"));
    }

    /** The hours cell of a weekday row (0 is Monday) in one of the week grids. */
    private static TextView day(PlaceViewActivity view, int gridId, int weekday) {
        // Each weekday takes two grid cells, a title and then the hours, so the hours cell is at 2
        // * weekday + 1. For Thursday (3) that is child 7.
        return (TextView) ((GridLayout) view.findViewById(gridId)).getChildAt(2 * weekday + 1);
    }
}
