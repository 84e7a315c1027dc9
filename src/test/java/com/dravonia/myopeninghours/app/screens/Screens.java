package com.dravonia.myopeninghours.app.screens;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dravonia.myopeninghours.app.R;
import com.dravonia.myopeninghours.app.screens.home.HomeActivity;
import com.dravonia.myopeninghours.app.screens.place_edit.PlaceEditActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the screens as a user does: starts activities from the intents the app sends, pauses the
 * one left behind, clicks real views and waits for the background work the app starts.
 */
public final class Screens {

    private Screens() {
    }

    /** Idles the main looper: Butter Knife lets the next click through only after it has run. */
    public static void click(View view) {
        assertTrue(view.performClick());
        ShadowLooper.idleMainLooper();
    }

    public static void type(Activity activity, int editTextId, String text) {
        ((EditText) activity.findViewById(editTextId)).setText(text);
    }

    /** Waits for work on the ThreadConfig executor or the Rx schedulers, idling the main looper. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            assertTrue("condition not met in time", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Starts the activity the given one has just asked for, after pausing and stopping it. */
    public static <T extends Activity> ActivityController<T> startNext(
            ActivityController<? extends Activity> from, Class<T> type) {
        Intent intent = shadowOf(from.get()).getNextStartedActivity();
        assertTrue(type.getName().equals(intent.getComponent().getClassName()));
        from.pause().stop();
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Ends a finished activity and brings the one below it back. */
    public static void back(ActivityController<? extends Activity> finished,
            ActivityController<? extends Activity> below) {
        assertTrue(finished.get().isFinishing());
        finished.pause().stop().destroy();
        below.restart().resume();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Creates a place from the Places page's add button, with every stored tag ticked, and comes
     * back to the home screen.
     */
    public static void createPlace(ActivityController<HomeActivity> home, String name, String oh,
            String notes) throws Exception {
        click(home.get().findViewById(R.id.items_fab));
        final ActivityController<PlaceEditActivity> edit = startNext(home, PlaceEditActivity.class);
        type(edit.get(), R.id.nameEditText, name);
        type(edit.get(), R.id.ohEditText, oh);
        type(edit.get(), R.id.notesEditText, notes);
        final ViewGroup tags = edit.get().findViewById(R.id.place_edit_tag_list);
        final int tagCount = count("tag");
        waitUntil(() -> tags.getChildCount() == tagCount);
        for (int i = 0; i < tagCount; i++) {
            click(tags.getChildAt(i));
        }
        click(edit.get().findViewById(R.id.save_tv));
        waitUntil(() -> edit.get().isFinishing());
        back(edit, home);
    }

    /** The texts of the shown text views under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    public static List<String> screenTexts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    public static List<String> dialogTexts(Fragment parent, String tag) {
        DialogFragment dialog = (DialogFragment) parent.getChildFragmentManager().findFragmentByTag(tag);
        return texts(dialog.getDialog().getWindow().getDecorView());
    }

    /** The rows of the Places page, laid out so that they exist as views. */
    public static RecyclerView placeList(HomeActivity home) {
        RecyclerView list = home.findViewById(R.id.place_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** Stores a tag through the app's content provider. */
    public static void insertTag(String name) {
        ContentValues tag = new ContentValues();
        tag.put("name", name);
        tag.put("name_norm", name.toLowerCase());
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(Uri.parse("content://com.dravonia.myopeninghours.app/tag"), tag);
    }

    /** Number of rows the app's content provider returns for a path under its authority. */
    public static int count(String path) {
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                Uri.parse("content://com.dravonia.myopeninghours.app/" + path), null, null, null, null);
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }
}
