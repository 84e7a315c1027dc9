/*
 * Stores a place with one tag, then swaps in a content provider that blocks every query whose path
 * starts with "/place_tag" until the test counts down a shared latch. The editor is recreated
 * while those queries wait. Once they are released, the restored screen must show the tag ticked,
 * and saving must leave exactly one place-tag link.
 */
package com.dravonia.myopeninghours.app.screens.place_edit;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.dravonia.myopeninghours.app.R;
import com.dravonia.myopeninghours.app.data.ContentValuesConverter;
import com.dravonia.myopeninghours.app.data.DataStore;
import com.dravonia.myopeninghours.app.data.DataStoreProviderHelper;
import com.dravonia.myopeninghours.app.data.OpeningHoursProvider;
import com.dravonia.myopeninghours.app.entities.OpeningHours;
import com.dravonia.myopeninghours.app.entities.Place;
import com.dravonia.myopeninghours.app.entities.Tag;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.concurrent.CountDownLatch;

import static com.dravonia.myopeninghours.app.screens.Screens.click;
import static com.dravonia.myopeninghours.app.screens.Screens.count;
import static com.dravonia.myopeninghours.app.screens.Screens.waitUntil;
import static org.junit.Assert.assertEquals;

/**
 * Editing a stored place when the screen is recreated before its tag links have loaded: the place
 * keeps its ticked tag when it is saved.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaceEditLoadingTest {

    /** The app's provider, holding back the queries of tag links until the test lets them go. */
    public static class HoldingProvider extends OpeningHoursProvider {
        /**
         * Static and counted down once, so it is shared by every provider instance and the test;
         * after the countdown, await returns at once for any later query.
         */
        static final CountDownLatch release = new CountDownLatch(1);

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            if (uri.getPath().startsWith("/place_tag")) {
                try {
                    // The waiting query holds up the thread that runs it until countDown is
                    // called.
                    release.await();
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
            return super.query(uri, projection, selection, selectionArgs, sortOrder);
        }
    }

    private long placeId;

    @Before
    public void storedPlaceWithTag() {
        Application app = RuntimeEnvironment.getApplication();
        // The place and its tag are stored before HoldingProvider is registered, so none of these
        // writes waits on the latch.
        DataStore dataStore = new DataStore(new DataStoreProviderHelper(app.getContentResolver(), new ContentValuesConverter(), app));
        // The place refers to the stored tag only by the id that addTag returned.
        Tag food = new Tag(dataStore.addTag(new Tag(null, "Food")).getId());
        placeId = dataStore.savePlace(new Place(null, "Bakery", new OpeningHours("Mo-Fr 09:00-17:00"), "",
                Collections.singletonList(food)), null, null).getSaveResult().getId();
        Robolectric.setupContentProvider(HoldingProvider.class, "com.dravonia.myopeninghours.app");
    }

    @Test
    public void screenRecreatedBeforeTheTagLinksLoadStillTicksTheTag() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaceEditActivity.class)
                .putExtra(PlaceEditActivity.PLACE_ID_TAG, placeId);
        ActivityController<PlaceEditActivity> edit = Robolectric.buildActivity(PlaceEditActivity.class, intent).setup();
        LinearLayout tags = edit.get().findViewById(R.id.place_edit_tag_list);
        // The place has loaded and its one tag row exists, while the tag link query is still held.
        waitUntil(() -> edit.get().findViewById(R.id.save_tv).isShown() && tags.getChildCount() == 1);
        // Recreating now means the new screen's loading has to pick up the links that arrive after
        // the release.
        edit.recreate();
        HoldingProvider.release.countDown();
        waitUntil(() -> {
            LinearLayout restored = edit.get().findViewById(R.id.place_edit_tag_list);
            return restored.getChildCount() == 1 && ((CheckedTextView) restored.getChildAt(0)).isChecked();
        });
        click(edit.get().findViewById(R.id.save_tv));
        waitUntil(() -> edit.get().isFinishing());
        // Exactly one link row shows that saving kept the tag.
        assertEquals(1, count("place_tag"));
    }
}
