/*
 * Before each test the home activity is built, its pager is moved to page 1, and the
 * TagListFragment's DataStore, tag list and empty view are taken from the fragment manager. Tests
 * write through that DataStore and then wait in await until the loaders refresh the views. Screens
 * opened from home are built by hand from the intent home started, with home paused and stopped
 * while they run and restarted after. This lets home's return path show messages such as Tag
 * Pharmacies saved. placeTagIds reads the stored place-tag links back to check what a tap changed.
 */
package com.dravonia.myopeninghours.app.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dravonia.myopeninghours.app.R;
import com.dravonia.myopeninghours.app.data.DataStore;
import com.dravonia.myopeninghours.app.entities.OpeningHours;
import com.dravonia.myopeninghours.app.entities.Place;
import com.dravonia.myopeninghours.app.entities.PlaceTag;
import com.dravonia.myopeninghours.app.entities.Tag;
import com.dravonia.myopeninghours.app.screens.home.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static com.dravonia.myopeninghours.app.screens.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tag jobs, started from the home screen's Tags page as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public class TagJobsTest {

    /**
     * Kept as a controller so the tests can pause, stop, restart and resume home around the
     * screens it starts.
     */
    private ActivityController<HomeActivity> home;
    private DataStore dataStore;
    private ListView tagList;
    private TextView noTags;

    @Before
    public void openTagsPage() {
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        ((ViewPager) home.get().findViewById(R.id.viewpager)).setCurrentItem(1);
        // Idling lets the pager attach the page-1 fragment before the fragment manager is
        // searched.
        ShadowLooper.idleMainLooper();
        for (Fragment fragment : home.get().getSupportFragmentManager().getFragments()) {
            // If no TagListFragment is found, the fields stay null and every test fails on first
            // use.
            if (fragment instanceof TagListFragment) {
                // The fragment's own DataStore, so what the tests save is what its loaders query.
                dataStore = ((TagListFragment) fragment).dataStore;
                tagList = fragment.getView().findViewById(R.id.tag_list);
                noTags = fragment.getView().findViewById(R.id.tag_list_empty);
            }
        }
    }

    @Test
    public void tagsPageListsTagsByNameAndOpensTheTappedOne() {
        // With no tags saved yet, the empty-list text is shown first.
        await(() -> noTags.isShown());
        dataStore.saveTag(new Tag(null, "shops"));
        Long bakeries = dataStore.saveTag(new Tag(null, "Bakeries")).getId();

        await(() -> tagList.getChildCount() == 2);
        // Rows follow name order, so Bakeries comes before shops though it was saved second.
        assertEquals(Arrays.asList("Bakeries", "shops"), texts(tagList));
        assertFalse(noTags.isShown());
        tagList.performItemClick(tagList.getChildAt(0), 0, tagList.getItemIdAtPosition(0));
        Intent started = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(TagViewActivity.class.getName(), started.getComponent().getClassName());
        // The tag view gets the tapped tag's id as a long extra under TAG_ID_TAG.
        assertEquals((long) bakeries, started.getExtras().getLong(TagViewActivity.TAG_ID_TAG));
    }

    @Test
    public void addButtonCreatesTagAndHomeSaysSaved() {
        home.get().findViewById(R.id.items_fab).performClick();
        Intent started = shadowOf(home.get()).getNextStartedActivity();
        // Home is paused and stopped as it would be behind the editor, so the restart below runs
        // its return path.
        home.pause().stop();
        TagEditActivity editor = Robolectric.buildActivity(TagEditActivity.class, started).setup().get();
        EditText name = editor.findViewById(R.id.tag_name_edit);

        // A blank name sets an error on the field and keeps the editor open. Only a real name
        // finishes it.
        name.setText("  ");
        editor.findViewById(R.id.tag_edit_save).performClick();
        assertNotNull(name.getError());
        assertFalse(editor.isFinishing());
        name.setText("Pharmacies");
        editor.findViewById(R.id.tag_edit_save).performClick();
        assertTrue(editor.isFinishing());

        home.restart().resume();
        // On its return home shows the saved message, and the list then reloads with the new tag.
        await(() -> texts(home.get().getWindow().getDecorView()).contains("Tag Pharmacies saved"));
        await(() -> tagList.getChildCount() == 1);
        assertEquals(Arrays.asList("Pharmacies"), texts(tagList));
    }

    @Test
    public void tagViewShowsNameAndPlacesWithAndWithoutTheTag() {
        Long tagId = dataStore.saveTag(new Tag(null, "Bakeries")).getId();
        // One place gets the tag and one does not, so each list on the tag view has exactly one
        // row.
        dataStore.addPlaceTag(new PlaceTag(savePlace("Zed bakery"), tagId));
        savePlace("Alpha pharmacy");

        View view = openTagView().getWindow().getDecorView();
        RecyclerView with = view.findViewById(R.id.places_with_tag);
        RecyclerView without = view.findViewById(R.id.places_without_tag);
        await(() -> with.getChildCount() == 1 && without.getChildCount() == 1);

        assertEquals("Bakeries", ((TextView) view.findViewById(R.id.tagNameTextView)).getText().toString());
        assertEquals(Arrays.asList("Zed bakery"), texts(with));
        assertEquals(Arrays.asList("Alpha pharmacy"), texts(without));
        assertFalse(view.findViewById(R.id.no_places_with_tag_tv).isShown());
        assertFalse(view.findViewById(R.id.no_places_without_tag_tv).isShown());
    }

    @Test
    public void tapOnPlaceAddsOrRemovesTheTag() {
        Long tagId = dataStore.saveTag(new Tag(null, "Bakeries")).getId();
        Long placeId = savePlace("Corner shop");
        View view = openTagView().getWindow().getDecorView();
        RecyclerView with = view.findViewById(R.id.places_with_tag);
        RecyclerView without = view.findViewById(R.id.places_without_tag);
        await(() -> without.getChildCount() == 1);
        assertTrue(view.findViewById(R.id.no_places_with_tag_tv).isShown());

        // Tapping a place without the tag adds it: the row moves to the other list, a message
        // names place and tag, and the link is stored.
        without.getChildAt(0).performClick();
        await(() -> with.getChildCount() == 1 && without.getChildCount() == 0);
        assertTrue(view.findViewById(R.id.no_places_without_tag_tv).isShown());
        await(() -> texts(view).contains("Corner shop now has the tag Bakeries"));
        assertEquals(Arrays.asList(tagId), placeTagIds(placeId));

        // Tapping it again removes the link and moves the row back.
        with.getChildAt(0).performClick();
        await(() -> with.getChildCount() == 0 && without.getChildCount() == 1);
        assertTrue(view.findViewById(R.id.no_places_with_tag_tv).isShown());
        await(() -> texts(view).contains("The tag Bakeries was removed from Corner shop"));
        assertTrue(placeTagIds(placeId).isEmpty());
    }

    @Test
    public void editFromTagViewRenamesTheTag() {
        dataStore.saveTag(new Tag(null, "Bakeries"));
        // tagViewIntent taps the only tag and stops home, so the tag view is built from a real
        // intent.
        ActivityController<TagViewActivity> tagView = Robolectric.buildActivity(TagViewActivity.class, tagViewIntent()).setup();
        TextView name = tagView.get().findViewById(R.id.tagNameTextView);
        // The name is filled by a loader, so the test waits for it before editing.
        await(() -> name.getText().length() > 0);

        tagView.get().findViewById(R.id.edit_tv).performClick();
        Intent started = shadowOf(tagView.get()).getNextStartedActivity();
        // The tag view is stopped behind the editor, and on restart it reloads and shows the new
        // name and the saved message.
        tagView.pause().stop();
        TagEditActivity editor = Robolectric.buildActivity(TagEditActivity.class, started).setup().get();
        EditText nameEdit = editor.findViewById(R.id.tag_name_edit);
        assertEquals("Bakeries", nameEdit.getText().toString());
        nameEdit.setText("Bakers");
        editor.findViewById(R.id.tag_edit_save).performClick();
        assertTrue(editor.isFinishing());

        tagView.restart().resume();
        await(() -> name.getText().toString().equals("Bakers"));
        await(() -> texts(tagView.get().getWindow().getDecorView()).contains("Tag Bakers saved"));
    }

    @Test
    public void deleteFromTagViewRemovesTagAndItsLinks() {
        Long tagId = dataStore.saveTag(new Tag(null, "Bakeries")).getId();
        Long placeId = savePlace("Corner shop");
        dataStore.addPlaceTag(new PlaceTag(placeId, tagId));
        ActivityController<TagViewActivity> tagView = Robolectric.buildActivity(TagViewActivity.class, tagViewIntent()).setup();
        // The delete button shows once the tag has loaded. Waiting for it keeps the tap from
        // coming too early.
        await(() -> tagView.get().findViewById(R.id.delete_tv).isShown());

        tagView.get().findViewById(R.id.delete_tv).performClick();
        // Idling shows the confirmation dialog. Its positive button deletes the tag and finishes
        // the tag view.
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(tagView.get().isFinishing());

        // The tag view is destroyed before home restarts, so home reports the deletion and shows
        // its empty text.
        tagView.pause().stop().destroy();
        home.restart().resume();
        await(() -> texts(home.get().getWindow().getDecorView()).contains("Tag Bakeries deleted"));
        await(() -> noTags.isShown());
        // Deleting the tag also removed its place links.
        assertTrue(placeTagIds(placeId).isEmpty());
    }

    private Long savePlace(String name) {
        // The place gets an empty opening-hours string, and only the id from the save result is
        // kept.
        return dataStore.savePlace(new Place(null, name, new OpeningHours(""), null), null, null)
                .getSaveResult().getId();
    }

    /**
     * Taps the first tag on the Tags page and returns the intent the home screen starts.
     */
    private Intent tagViewIntent() {
        // The first row is tapped, so with several tags the one first in name order opens. Home is
        // stopped before the intent is returned.
        await(() -> tagList.getChildCount() > 0);
        tagList.performItemClick(tagList.getChildAt(0), 0, tagList.getItemIdAtPosition(0));
        home.pause().stop();
        return shadowOf(home.get()).getNextStartedActivity();
    }

    private TagViewActivity openTagView() {
        return Robolectric.buildActivity(TagViewActivity.class, tagViewIntent()).setup().get();
    }

    private List<Long> placeTagIds(Long placeId) {
        List<Long> tagIds = new ArrayList<>();
        // The cursor is closed by try-with-resources once all links have been read. Only links of
        // the given place are kept.
        try (Cursor cursor = dataStore.getPlacesTagsCursor()) {
            for (PlaceTag placeTag : dataStore.getPlacesTags(cursor)) {
                if (placeTag.getPlaceId().equals(placeId)) tagIds.add(placeTag.getTagId());
            }
        }
        return tagIds;
    }

    /**
     * Idles the main looper until the loaders, which query on background threads, have delivered,
     * or a message has shown.
     */
    private static void await(BooleanSupplier condition) {
        // Up to 500 rounds, each moving the clock 10 ms and sleeping 10 ms, so about 5 s of real
        // waiting before the final assert fails.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            // Advances the clock too, so a snackbar left by an earlier screen can animate out.
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            try {
                // The real sleep gives the background threads time to finish, which idling the
                // looper alone does not.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Rethrown unchecked, since await declares no checked exceptions.
                throw new RuntimeException(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }
}
