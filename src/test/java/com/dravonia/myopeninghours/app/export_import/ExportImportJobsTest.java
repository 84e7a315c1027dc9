/*
 * Drives the home screen through export and import as a user would, under Robolectric. A menu
 * click opens a dialog fragment, its message is read through the fragment tag, and its positive
 * button is clicked. The test then waits for the progress dialog to go before it checks the result
 * dialog, the written file or the stored data. The helpers all act on the activity field, so
 * start() or a direct build must come first. Each menu click idles the main looper so the next
 * dialog exists before it is looked up. Stored data is set up and checked through a DataStore over
 * the application's content resolver.
 */
package com.dravonia.myopeninghours.app.export_import;

import android.Manifest;
import android.app.Dialog;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravonia.myopeninghours.app.R;
import com.dravonia.myopeninghours.app.data.DataStore;
import com.dravonia.myopeninghours.app.entities.OpeningHours;
import com.dravonia.myopeninghours.app.entities.Place;
import com.dravonia.myopeninghours.app.entities.PlaceTag;
import com.dravonia.myopeninghours.app.entities.Tag;
import com.dravonia.myopeninghours.app.screens.home.HomeActivity;
import com.dravonia.myopeninghours.app.various.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Export and import started from the home screen's menu, through the dialogs, the permission
 * request, the task progress dialog and the files under the external storage directory.
 */
@RunWith(RobolectricTestRunner.class)
public class ExportImportJobsTest {
    /**
     * The file that export writes and import reads, under the external storage directory
     * Robolectric gives; the first test also checks the backup copy written beside it.
     */
    private final File exportFile = new File(Environment.getExternalStorageDirectory(),
            Constants.ExportImport.DIR_NAME + Constants.FS + Constants.ExportImport.FILE_NAME);
    /**
     * Built over the application's content resolver, so rows added here before start() are the
     * ones the home screen lists and the export writes.
     */
    private DataStore dataStore;
    /**
     * Set by start() or by the last test's own build; every helper below reads it, so it must be
     * set before the first menu click.
     */
    private HomeActivity activity;

    @Before
    public void setUp() {
        dataStore = StoredData.dataStore();
    }

    @Test
    public void exportAsksForPermissionWritesEveryPlaceTagAndLinkAndKeepsThePreviousFile() throws Exception {
        long placeId = dataStore.addPlace(new Place(null, "Bakery", new OpeningHours("Mo-Fr 08:00-16:00"), "Fresh bread")).getId();
        long tagId = dataStore.saveTag(new Tag(null, "Food")).getId();
        dataStore.addPlacesTags(Collections.singletonList(new PlaceTag(placeId, tagId)));
        start();

        // Storage permission is not granted yet, so the confirmation carries the permission notice
        // on a second line.
        clickMenu(R.id.action_export);
        assertEquals(activity.getString(R.string.export_confirmation, exportFile.getPath()) + "\n"
                + activity.getString(R.string.storage_permission_notice), message("export_dialog_fragment"));
        clickYes("export_dialog_fragment");
        // Idling lets the permission request made by the click be recorded before it is read.
        ShadowLooper.idleMainLooper();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // Granting on the shadow makes later permission checks pass; the result callback is then
        // delivered by hand with 0, the value of PackageManager.PERMISSION_GRANTED, which lets the
        // export start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0});
        awaitTask("export_task_progress", R.string.exporting);
        assertEquals(activity.getString(R.string.export_complete), message("export_finished_dialog"));
        // The place, tag and link are written with the ids the database gave them, so the expected
        // elements are built from those ids.
        String firstExport = read(exportFile);
        assertTrue(firstExport, firstExport.contains("<place id=\"" + placeId + "\"><name>Bakery</name>"
                + "<opening_hours>Mo-Fr 08:00-16:00</opening_hours><notes>Fresh bread</notes></place>"));
        assertTrue(firstExport, firstExport.contains("<tag id=\"" + tagId + "\"><name>Food</name></tag>"));
        assertTrue(firstExport, firstExport.contains("<place_tag place_id=\"" + placeId + "\" tag_id=\"" + tagId + "\" />"));

        // A second export with the permission now granted: the confirmation has no notice, the
        // file holds the new place, and the first file's exact content is kept under the backup
        // name in the same directory.
        dataStore.addPlace(new Place(null, "Library", new OpeningHours("Sa 10:00-12:00"), ""));
        clickMenu(R.id.action_export);
        assertEquals(activity.getString(R.string.export_confirmation, exportFile.getPath()), message("export_dialog_fragment"));
        clickYes("export_dialog_fragment");
        awaitTask("export_task_progress", R.string.exporting);
        assertTrue(read(exportFile).contains("<name>Library</name>"));
        assertEquals(firstExport, read(new File(exportFile.getParentFile(), Constants.ExportImport.BAK_FILE_NAME)));
    }

    @Test
    public void importSaysWhenTheFileIsMissingThenReplacesAllDataAndReloadsTheLists() throws Exception {
        dataStore.addPlace(new Place(null, "Old place", new OpeningHours("Mo 10:00-11:00"), ""));
        // Both permissions are granted before start, so no permission request comes between the
        // menu click and the dialogs.
        grantStoragePermissions();
        start();

        // With no file yet, import shows the not-found dialog instead of asking for confirmation.
        clickMenu(R.id.action_import);
        assertEquals(activity.getString(R.string.fileNotFound, exportFile.getPath()), message("import_file_not_found"));

        // Copies the backup from the test classpath to the export path, so the second click finds
        // it.
        copyResource("/moh_export.xml", exportFile);
        clickMenu(R.id.action_import);
        assertEquals(activity.getString(R.string.import_confirmation, exportFile.getPath()), message("import_dialog_fragment"));
        clickYes("import_dialog_fragment");
        awaitTask("import_task_progress", R.string.importing);

        assertEquals(activity.getString(R.string.import_complete), message("import_finished_dialog"));
        // Only the imported rows remain and the place added before the import is gone, so import
        // replaces the data rather than merging it.
        assertEquals(Arrays.asList("link Lékárna - Zdraví", "place Lékárna | Mo-Su 08:00-16:00 | U nádraží", "tag Zdraví"),
                StoredData.describe(dataStore));
        // Today's hours in the list come from the intervals cache that the import rebuilt.
        View row = awaitPlaceRow("Lékárna");
        String todayHours = ((TextView) row.findViewById(R.id.place_today_opening_hours)).getText().toString();
        assertTrue(todayHours, todayHours.contains("08:00"));
        assertFalse(placeListNames().contains("Old place"));
        // The drawer is rebuilt too: it holds one entry, the imported tag.
        ViewGroup drawerTags = activity.findViewById(R.id.drawer_tag_list);
        assertEquals(1, drawerTags.getChildCount());
        assertEquals("Zdraví", ((TextView) drawerTags.getChildAt(0)).getText().toString());
    }

    @Test
    public void importOfAFileThatIsNotABackupShowsTheParserErrorAndKeepsTheData() throws Exception {
        dataStore.addPlace(new Place(null, "Kept", new OpeningHours("Mo 10:00-11:00"), ""));
        List<String> before = StoredData.describe(dataStore);
        grantStoragePermissions();
        // Files.write does not create directories, so the export directory is made first.
        exportFile.getParentFile().mkdirs();
        // The first case is malformed XML, since place is never closed; the second is well-formed
        // XML whose root is not the backup element. The second column is the exception type the
        // failure dialog must name.
        String[][] cases = {
                {"<moh_backup><places><place id=\"1\"><name>x</name></places>", "PARSER_EXCEPTION"},
                {"<?xml version=\"1.0\"?><backup><places/></backup>", "FORMAT_ERROR"},
        };
        for (String[] c : cases) {
            Files.write(exportFile.toPath(), c[0].getBytes(StandardCharsets.UTF_8));
            // Each round builds a new activity, so the dialog fragments looked up by tag are that
            // round's.
            start();
            clickMenu(R.id.action_import);
            clickYes("import_dialog_fragment");
            awaitTask("import_task_progress", R.string.importing);

            String text = message("import_failed_dialog");
            // Only the start of the message is compared; whatever follows the exception type is
            // not checked.
            assertTrue(text, text.startsWith(activity.getString(R.string.parser_error) + "\n\n"
                    + activity.getString(R.string.technical_details) + ":\n"
                    + activity.getString(R.string.exception_type) + c[1]));
            // A failed import leaves the stored data as it was.
            assertEquals(before, StoredData.describe(dataStore));
        }
    }

    @Test
    public void oldFormatImportTurnsShopDaysIntoOpeningHours() throws Exception {
        dataStore.addPlace(new Place(null, "Old place", new OpeningHours("Mo 10:00-11:00"), ""));
        grantStoragePermissions();
        // The old format is read from its own directory and file name through its own menu item;
        // the old place is replaced, and each shop's days come back as one opening-hours string.
        File oldFile = new File(Environment.getExternalStorageDirectory(),
                Constants.ExportImport.OLD_DIR_NAME + Constants.FS + Constants.ExportImport.OLD_FILE_NAME);
        copyResource("/myOpeningHoursBackup.xml", oldFile);
        start();

        clickMenu(R.id.action_import_old);
        assertEquals(activity.getString(R.string.import_confirmation, oldFile.getPath()), message("import_dialog_fragment"));
        clickYes("import_dialog_fragment");
        awaitTask("import_task_progress", R.string.importing);

        assertEquals(activity.getString(R.string.import_complete), message("import_finished_dialog"));
        assertEquals(Arrays.asList(
                "link Pošta - Úřady",
                "link Řeznictví - Jídlo",
                "place Pošta | Fr 10:00-24:00 | ",
                "place Řeznictví | Mo,Tu 08:00-12:00,13:00-17:00; Sa 08:30-11:00 | Jen hotově",
                "tag Jídlo",
                "tag Úřady"), StoredData.describe(dataStore));
    }

    @Test
    public void dataExportedThenChangedThenImportedComesBackAsExported() throws Exception {
        long bakery = dataStore.addPlace(new Place(null, "Bakery", new OpeningHours("Mo-Fr 08:00-16:00"), "Fresh bread")).getId();
        long post = dataStore.addPlace(new Place(null, "Post", new OpeningHours("Mo-Fr 09:00-17:00"), "")).getId();
        long food = dataStore.saveTag(new Tag(null, "Food")).getId();
        long office = dataStore.saveTag(new Tag(null, "Office")).getId();
        dataStore.addPlacesTags(Arrays.asList(new PlaceTag(bakery, food), new PlaceTag(post, office)));
        // The description taken before export goes by names, so it can be compared after the
        // import although the database gives new ids.
        List<String> exported = StoredData.describe(dataStore);
        grantStoragePermissions();
        start();
        clickMenu(R.id.action_export);
        clickYes("export_dialog_fragment");
        awaitTask("export_task_progress", R.string.exporting);

        // Changes made after the export, a removed tag and an extra place, must both be undone by
        // importing that export.
        dataStore.deleteTag(food);
        dataStore.addPlace(new Place(null, "Cinema", new OpeningHours("Fr 18:00-23:00"), ""));
        clickMenu(R.id.action_import);
        clickYes("import_dialog_fragment");
        awaitTask("import_task_progress", R.string.importing);

        assertEquals(activity.getString(R.string.import_complete), message("import_finished_dialog"));
        assertEquals(exported, StoredData.describe(dataStore));
    }

    @Test
    public void exportThatEndsAfterTheHomeScreenIsGoneStillWritesTheFile() throws Exception {
        dataStore.addPlace(new Place(null, "Bakery", new OpeningHours("Mo-Fr 08:00-16:00"), ""));
        grantStoragePermissions();
        // The executor override queues the task's background work instead of running it, so the
        // export can be held back until after the activity is destroyed.
        List<Runnable> background = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        // Built without start() so the controller is kept for the destroy below.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        activity = home.get();
        clickMenu(R.id.action_export);
        clickYes("export_dialog_fragment");
        ShadowLooper.idleMainLooper();

        activity.finish();
        home.pause().stop().destroy();
        // The export's background work is the first runnable queued; running it and then idling
        // the main looper finishes the task with no activity left, and the file must still be
        // written.
        background.get(0).run();
        ShadowLooper.idleMainLooper();
        assertTrue(read(exportFile).contains("<name>Bakery</name>"));
    }

    /**
     * setup() takes the activity through create, start and resume, so its menu and lists are ready
     * for the helpers.
     */
    private void start() {
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /**
     * Granting both before the activity starts means export and import go straight from the
     * confirmation to the task.
     */
    private static void grantStoragePermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Idles the main looper after the click, so the dialog fragment the click shows is added
     * before dialog() looks it up.
     */
    private void clickMenu(int itemId) {
        shadowOf(activity).clickMenuItem(itemId);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Fails with the tag as its message when no fragment has that tag; the cast expects the
     * fragment to have built an AlertDialog.
     */
    private AlertDialog dialog(String tag) {
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, fragment);
        return (AlertDialog) fragment.getDialog();
    }

    /**
     * Reads the text from the dialog's standard message view, android.R.id.message.
     */
    private String message(String tag) {
        return ((TextView) dialog(tag).findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Does not idle the looper itself; callers follow it with awaitTask or an idle.
     */
    private void clickYes(String tag) {
        dialog(tag).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /**
     * Waits for the task that the progress dialog runs on a background thread; its end dismisses
     * the progress dialog and shows the result dialog on the main looper.
     */
    private void awaitTask(String progressTag, int progressTitle) throws InterruptedException {
        FragmentManager fm = activity.getSupportFragmentManager();
        ShadowLooper.idleMainLooper();
        // Real sleeps give the background thread time, while idling runs what it posts back; the
        // loop ends once the progress fragment is gone or after 1200 rounds of 50 ms, about a
        // minute.
        for (int i = 0; i < 1200 && fm.findFragmentByTag(progressTag) != null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
        List<String> titles = new ArrayList<>();
        // getShownDialogs lists every dialog shown since the test began, so the progress dialog's
        // title is found although it has been dismissed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            titles.add(String.valueOf(shadowOf(dialog).getTitle()));
        }
        assertTrue(titles.toString(), titles.contains(activity.getString(progressTitle)));
    }

    /**
     * Only rows the RecyclerView has laid out as children are read, in child order, so an index
     * here matches getChildAt.
     */
    private List<String> placeListNames() {
        RecyclerView list = activity.findViewById(R.id.place_list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.place_item_name)).getText().toString());
        }
        return names;
    }

    private View awaitPlaceRow(String name) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.place_list);
        // Polls for up to 600 rounds of 50 ms, about 30 seconds, idling the main looper between
        // tries so the list can fill; on timeout it fails with the names it did see.
        for (int i = 0; i < 600; i++) {
            int index = placeListNames().indexOf(name);
            if (index >= 0) {
                return list.getChildAt(index);
            }
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        throw new AssertionError(name + " not in the place list: " + placeListNames());
    }

    /**
     * The resource path is absolute on the classpath; the target's directory is created, and an
     * existing file is overwritten.
     */
    private static void copyResource(String resource, File target) throws Exception {
        target.getParentFile().mkdirs();
        try (InputStream in = ExportImportJobsTest.class.getResourceAsStream(resource)) {
            Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * Reads as UTF-8, so the non-ASCII names the tests compare survive.
     */
    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
