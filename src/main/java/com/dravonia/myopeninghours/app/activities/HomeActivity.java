/*
 * HomeActivity is the main screen: a two-page pager of places and tags, a navigation drawer whose
 * tag rows act as filter checkboxes for the place list, and menu actions that export or import
 * data. onCreate restores the saved tag filter, starts the tag cursor loader and builds the pager;
 * each onLoadFinished fills the drawer adapter and rebuilds its rows, and each drawer click
 * toggles the filter in the adapter and in tagFilterManager and pushes it to the place list
 * presenter. Export and import each go through a confirmation dialog, then a storage permission
 * check or request, then a task progress fragment whose result comes back through onTaskFinished
 * and is shown by ResultHandler. Import stops every loader before its task starts and restarts
 * them when it finishes; onPause writes the filter to shared preferences.
 */
package com.dravonia.myopeninghours.app.activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.common.primitives.Longs;
import com.dravonia.myopeninghours.app.R;
import com.dravonia.myopeninghours.app.adapters.DrawerTagListAdapter;
import com.dravonia.myopeninghours.app.data.CacheScheduler;
import com.dravonia.myopeninghours.app.data.DataStore;
import com.dravonia.myopeninghours.app.data.OpeningHoursCache;
import com.dravonia.myopeninghours.app.data.SortQueryBuilder;
import com.dravonia.myopeninghours.app.dialogs.DialogOnClickListener;
import com.dravonia.myopeninghours.app.dialogs.MyAlertDialog;
import com.dravonia.myopeninghours.app.dialogs.PositiveNegativeDialog;
import com.dravonia.myopeninghours.app.dialogs.YesNoDialog;
import com.dravonia.myopeninghours.app.export_import.ExportException;
import com.dravonia.myopeninghours.app.export_import.ExporterImporter;
import com.dravonia.myopeninghours.app.export_import.ImportException;
import com.dravonia.myopeninghours.app.screens.place_list.PlaceListFragment;
import com.dravonia.myopeninghours.app.tasks.ExportTask;
import com.dravonia.myopeninghours.app.tasks.ImportTask;
import com.dravonia.myopeninghours.app.tasks.TaskCallbacks;
import com.dravonia.myopeninghours.app.tasks.TaskProgressFragment;
import com.dravonia.myopeninghours.app.utils.PermissionManager;
import com.dravonia.myopeninghours.app.utils.ResultHandler;
import com.dravonia.myopeninghours.app.utils.StringUtils;
import com.dravonia.myopeninghours.app.various.Constants;
import com.dravonia.myopeninghours.app.various.DialogListenerHelper;
import com.dravonia.myopeninghours.app.various.MyApplication;
import com.dravonia.myopeninghours.app.various.TagFilterManager;

import dagger.Lazy;

import javax.inject.Inject;

/**
 * Acts as the callback target for both list fragments, for the export/import task progress
 * fragments and for the loader that supplies the drawer's tag cursor.
 */
public class HomeActivity extends AppCompatActivity implements
        PlaceListFragment.Callback,
        TagListFragment.Callback,
        TaskCallbacks,
        LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Extra keys put on the intents started by onPlaceItemSelected and onTagItemSelected.
     */
    public static final String PLACE_ID_TAG = "place_id";
    public static final String TAG_ID_TAG = "tag_id";
    private static final String LOG_TAG = HomeActivity.class.getSimpleName();
    /**
     * The export and import confirmation tags are the keys registered with dialogListenerHelper,
     * so the same strings must be used both when showing and when reattaching.
     */
    private static final String EXPORT_DIALOG_FRAGMENT_TAG = "export_dialog_fragment";
    private static final String EXPORT_ERROR_DIALOG_TAG = "export_error";
    private static final String IMPORT_DIALOG_FRAGMENT_TAG = "import_dialog_fragment";
    private static final String IMPORT_ERROR_DIALOG_TAG = "import_error";
    /**
     * Bundle key that keeps importDialogOldFile across recreation, so an import confirmed after a
     * restart still reads the file the user picked.
     */
    private static final String IMPORT_DIALOG_OLD_FILE_KEY = "import_dialog_old_file";
    /**
     * Preferences file and key for the serialized tag filter, written in onPause and read back in
     * onCreate.
     */
    private static final String APP_STATE_PREFS_NAME = "app_state_prefs";
    private static final String TAG_FILTER_ACTIVE_TAGS = "tag_filter_active_tags";
    private static final int TAG_LOADER = Constants.LoaderIds.HOME_TAG_LOADER;
    private static final String IMPORT_FINISHED_DIALOG_TAG = "import_finished_dialog";
    private static final String EXPORT_FINISHED_DIALOG_TAG = "export_finished_dialog";
    private static final String IMPORT_FAILED_DIALOG_TAG = "import_failed_dialog";
    private static final String EXPORT_FAILED_DIALOG_TAG = "export_failed_dialog";
    /**
     * onTaskFinished branches on these two strings to decide which result type to cast to.
     */
    private static final String EXPORT_TASK_PROGRESS_FRAGMENT_TAG = "export_task_progress";
    private static final String IMPORT_TASK_PROGRESS_FRAGMENT_TAG = "import_task_progress";
    /**
     * Request codes that let onRequestPermissionsResult tell an export permission prompt from an
     * import one.
     */
    private static final int EXPORT_REQUEST_CODE = 1;
    private static final int IMPORT_REQUEST_CODE = 0;

    @BindView(R.id.navigation_view_menu)
    NavigationView nvMenu;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    @BindView(R.id.activity_home_toolbar)
    Toolbar toolbar;
    private ContentPagerAdapter pagerAdapter;
    private FragmentManager fm;
    private DrawerTagListAdapter tagListAdapter;
    @BindView(R.id.drawer_tag_list)
    LinearLayout drawerTagList;
    @BindView(R.id.drawer_tag_list_no_tags)
    TextView noTagsLabel;
    @BindView(R.id.sliding_tabs)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager pager;
    /**
     * Lazy, so the exporter/importer is only obtained once an export or import action is actually
     * used.
     */
    @Inject
    Lazy<ExporterImporter> exporterImporterLazy;
    @Inject
    OpeningHoursCache cache;
    @Inject
    DataStore dataStore;

    /**
     * Positive-button listener of the export confirmation; starts the permission check and then
     * the export.
     */
    private final DialogInterface.OnClickListener exportDialogYesListener = new DialogOnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            export();
        }
    };
    /**
     * Paired with EXPORT_DIALOG_FRAGMENT_TAG in initDialogListeners so the helper can attach these
     * listeners to the dialog.
     */
    private final DialogInterface.OnClickListener[] exportDialogListeners =
            {
                    exportDialogYesListener, PositiveNegativeDialog.dismissListener
            };
    private final DialogInterface.OnClickListener importDialogYesListener = new DialogOnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            importData();
        }
    };
    private final DialogInterface.OnClickListener[] importDialogListeners =
            {
                    importDialogYesListener, PositiveNegativeDialog.dismissListener
            };
    /**
     * Stays null until initDialogListeners runs at the end of onCreate.
     */
    private DialogListenerHelper dialogListenerHelper = null;
    /**
     * Set by handleImport and read later by doImport, which may run only after a permission
     * prompt; saved in onSaveInstanceState.
     */
    private boolean importDialogOldFile = false;
    private TagFilterManager tagFilterManager = new TagFilterManager();
    /**
     * Non-null once onLoadFinished has delivered a result; stopLoaders and startLoaders use it as
     * the flag for whether the drawer tag loader is running.
     */
    private Loader<Cursor> tagLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection has to happen before dataStore is handed to the drawer adapter below.
        super.onCreate(savedInstanceState);

        ((MyApplication) getApplication()).getComponent().inject(this);

        setContentView(R.layout.activity_home);
        // Binding must come before any use of toolbar, nvMenu or the other bound views.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);

        setNavigationViewMenu();

        // Only the old-file choice is restored from the bundle; the tag filter comes from
        // preferences instead.
        if (savedInstanceState != null) {
            importDialogOldFile = savedInstanceState.getBoolean(IMPORT_DIALOG_OLD_FILE_KEY);
        }

        SharedPreferences preferences = getSharedPreferences(APP_STATE_PREFS_NAME, MODE_PRIVATE);
        // Restores the filter saved by onPause; the checked state is given to the adapter before
        // any cursor arrives.
        tagFilterManager.fromStr(preferences.getString(TAG_FILTER_ACTIVE_TAGS, ""));
        tagListAdapter = new DrawerTagListAdapter(
                this,
                dataStore);
        tagListAdapter.setOnClickListener(getDrawerTagClickListener());
        tagListAdapter.setCheckedTags(tagFilterManager.getFilteredTags());
        // initLoader reuses a loader with the same id if one already exists, so a recreated
        // activity gets the existing cursor through onLoadFinished.
        startTagLoader();

        fm = getSupportFragmentManager();

        // The initial filter ids are passed to the pager adapter, which copies them into the
        // arguments of a newly created place list fragment.
        pagerAdapter = new ContentPagerAdapter(fm, getResources(), Longs.toArray(tagFilterManager.getFilteredTags()));
        pager.setAdapter(pagerAdapter);
        if (ViewCompat.isLaidOut(tabLayout)) {
            tabLayout.setupWithViewPager(pager);
        } else {
            // Tabs can only be set up once the layout has been laid out
            tabLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    tabLayout.setupWithViewPager(pager);
                    // Removing the listener makes the tab setup run only once, on the first layout
                    // pass.
                    tabLayout.removeOnLayoutChangeListener(this);
                }
            });
        }

        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.open, R.string.closed);
        drawerLayout.addDrawerListener(drawerToggle);

        // Must run after fm is assigned, because the helper is built around the fragment manager.
        initDialogListeners();
    }

    private void startTagLoader() {
        // The loader id is the only one this activity registers; its callbacks are this activity's
        // LoaderCallbacks methods.
        getSupportLoaderManager().initLoader(TAG_LOADER, null, this);
    }

    private void setNavigationViewMenu() {
        nvMenu.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                // Only the about item is handled; returning true for every item marks the tapped
                // item as selected.
                switch (menuItem.getItemId()) {
                    case R.id.menu_about:
                        startActivity(new Intent(HomeActivity.this, AboutActivity.class));
                        closeDrawerIfOpen();
                        break;
                }
                return true;
            }
        });
    }

    private PlaceListFragment findPlaceListFragment() {
        // The tag is null until the pager has instantiated that page, in which case null is
        // returned and every caller checks for it.
        String tag = pagerAdapter.getPlaceListFragmentTag();
        return !StringUtils.isEmptyOrBlank(tag) ? (PlaceListFragment) fm.findFragmentByTag(tag) : null;
    }

    private TagListFragment findTagListFragment() {
        String tag = pagerAdapter.getTagListFragmentTag();
        return !StringUtils.isEmptyOrBlank(tag) ? (TagListFragment) fm.findFragmentByTag(tag) : null;
    }

    /**
     * A click only toggles the checkbox and the filter when the place list fragment exists, so the
     * adapter, tagFilterManager and the presenter's filter never get out of step.
     */
    private DrawerTagListAdapter.OnClickListener getDrawerTagClickListener() {
        return new DrawerTagListAdapter.OnClickListener() {
            @Override
            public void onClick(Long tagId) {
                PlaceListFragment placeListFragment = findPlaceListFragment();
                if (placeListFragment != null) {
                    tagListAdapter.toggleTag(tagId);
                    tagFilterManager.toggleTag(tagId);
                    placeListFragment.getPresenter().updateTagFilter(tagFilterManager.getFilteredTags());
                }
            }
        };
    }

    /**
     * Clears the filter, unchecks all drawer rows, sends the empty filter to the place list if it
     * exists, then rebuilds the drawer rows.
     */
    public void resetTagFilter() {
        tagFilterManager.reset();
        tagListAdapter.update(tagFilterManager.getFilteredTags());
        PlaceListFragment placeListFragment = findPlaceListFragment();
        if (placeListFragment != null) {
            placeListFragment.getPresenter().updateTagFilter(tagFilterManager.getFilteredTags());
        }
        resetDrawerTags();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // syncState after restore so the toolbar drawer indicator matches whether the drawer is
        // open.
        drawerToggle.syncState();
    }

    private void initDialogListeners() {
        // The helper looks dialogs up by fragment tag, and each tag is registered with its
        // listener array.
        dialogListenerHelper = new DialogListenerHelper(fm);
        dialogListenerHelper.addDialog(new DialogListenerHelper.DialogAndListeners(
                EXPORT_DIALOG_FRAGMENT_TAG, exportDialogListeners
        ));
        dialogListenerHelper.addDialog(new DialogListenerHelper.DialogAndListeners(
                IMPORT_DIALOG_FRAGMENT_TAG, importDialogListeners
        ));
        // Runs on every create so that export or import confirmation dialogs already held by the
        // fragment manager get this instance's listeners.
        dialogListenerHelper.reattachListeners();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        // Tags are sorted by the name_norm column; the id and bundle are ignored because only the
        // tag loader is created here.
        SortQueryBuilder sortQueryBuilder = new SortQueryBuilder();
        sortQueryBuilder.addItem("name_norm");
        return dataStore.getTagsCursorLoader(sortQueryBuilder.toString());
    }

    /**
     * Rebuilds the drawer rows from scratch: the no-tags label shows only when the adapter has
     * zero rows, old rows are removed, then getView is called once per position with drawerTagList
     * as parent.
     */
    private void resetDrawerTags() {
        int count = tagListAdapter.getCount();
        noTagsLabel.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
        drawerTagList.removeAllViews();
        for (int i = 0; i < count; i++) {
            tagListAdapter.getView(i, null, drawerTagList);
        }
        // If the filter names a tag id the adapter no longer has, for example after that tag was
        // deleted, the whole filter is reset instead of keeping a partial one.
        if (tagListAdapter.isTagIdMissing(tagFilterManager.getFilteredTags())) {
            resetTagFilter();
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor result) {
        // Kept so stopLoaders knows the loader exists and must be destroyed.
        tagLoader = loader;
        tagListAdapter.swapCursor(result);
        resetDrawerTags();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's cursor when the loader is reset.
        tagListAdapter.swapCursor(null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_place_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only unhandled item ids fall through to the superclass.
        boolean callSuper = false;
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        switch (id) {
            case R.id.action_export:
                handleExport();
                break;
            case R.id.action_import_old:
                handleImport(true);
                break;
            case R.id.action_import:
                handleImport(false);
                break;
            default:
                callSuper = true;
                break;
        }

        return callSuper ? super.onOptionsItemSelected(item) : true;
    }

    /**
     * Shows the export path in the confirmation; when write permission is not yet granted a notice
     * is appended, since confirming will trigger a permission request.
     */
    private void handleExport() {
        ExporterImporter exporterImporter = exporterImporterLazy.get();
        String filePath = exporterImporter.getFilePath(false);
        YesNoDialog dialog = new YesNoDialog();
        StringBuilder message = new StringBuilder();
        message.append(getString(R.string.export_confirmation, filePath));
        if (!hasWriteStoragePermission()) {
            message.append("\n");
            message.append(getString(R.string.storage_permission_notice));
        }
        dialog.setUp(getString(R.string.export_title), message.toString());
        // Listeners are attached through the helper before the dialog is shown.
        dialogListenerHelper.setListeners(EXPORT_DIALOG_FRAGMENT_TAG, dialog);
        dialog.show(fm, EXPORT_DIALOG_FRAGMENT_TAG);
    }

    /**
     * Without permission the export continues in onRequestPermissionsResult; with it, the export
     * starts at once with a normal commit.
     */
    private void export() {
        if (!hasWriteStoragePermission()) {
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    EXPORT_REQUEST_CODE);
        } else {
            doExport(false);
        }
    }

    /**
     * When allowStateLoss is true the fragment is added with commitAllowingStateLoss, because a
     * permission result can arrive after state was saved and a plain show() would then throw
     * IllegalStateException.
     */
    private void showDialogFragment(DialogFragment dialogFragment, String tag,
                                    boolean allowStateLoss) {
        if (allowStateLoss) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(dialogFragment, tag);
            ft.commitAllowingStateLoss();
        } else {
            dialogFragment.show(fm, tag);
        }
    }

    /**
     * onRequestCallback is true only when called from onRequestPermissionsResult, selecting the
     * state-loss commit. The progress dialog cannot be cancelled, and its result returns through
     * onTaskFinished under EXPORT_TASK_PROGRESS_FRAGMENT_TAG.
     */
    private void doExport(boolean onRequestCallback) {
        ExportTask task = new ExportTask();
        task.setParams(new ExportTask.ExportTaskParams(
                exporterImporterLazy.get()
        ));
        TaskProgressFragment<ExportTask.ExportTaskParams, ExportTask.ExportTaskResult> taskProgressFragment
                = new TaskProgressFragment<>();
        taskProgressFragment.setReceiverActivity();
        taskProgressFragment.setTask(task);
        taskProgressFragment.setCancellable(false);
        showDialogFragment(taskProgressFragment, EXPORT_TASK_PROGRESS_FRAGMENT_TAG, onRequestCallback);
    }

    /**
     * The exception type is null when no exception was given; ExportExceptionTypeHandler turns a
     * type into a message string.
     */
    private void onExportFinished(boolean success, ExportException exportException) {
        ResultHandler.handle(success,
                getString(R.string.export_title),
                getString(R.string.export_complete),
                fm,
                EXPORT_FINISHED_DIALOG_TAG,
                EXPORT_FAILED_DIALOG_TAG,
                exportException,
                exportException == null ? null : exportException.getExceptionType(),
                new ExportExceptionTypeHandler(),
                getResources()
        );
    }

    /**
     * After the result dialog the filter is reset and the loaders stopped in doImport are started
     * again.
     */
    private void onImportFinished(boolean success, ImportException importException) {
        ResultHandler.handle(success,
                getString(R.string.import_title),
                getString(R.string.import_complete),
                fm,
                IMPORT_FINISHED_DIALOG_TAG,
                IMPORT_FAILED_DIALOG_TAG,
                importException,
                importException == null ? null : importException.getExceptionType(),
                new ImportExceptionTypeHandler(),
                getResources()
        );
        resetTagFilter();
        startLoaders();
    }

    /**
     * Stops the place list presenter's loaders, the tag list fragment's loader and the drawer tag
     * loader, skipping each one that does not exist.
     */
    private void stopLoaders() {
        PlaceListFragment placeListFragment = findPlaceListFragment();
        if (placeListFragment != null) {
            placeListFragment.getPresenter().stopLoaders();
        }
        TagListFragment tagListFragment = findTagListFragment();
        if (tagListFragment != null) {
            tagListFragment.stopLoader();
        }
        if (tagLoader != null) {
            // Nulling tagLoader is what makes startLoaders restart the drawer loader later.
            getSupportLoaderManager().destroyLoader(TAG_LOADER);
            tagLoader = null;
        }
    }

    /**
     * Each loader is restarted only where its owner exists; the drawer loader only if stopLoaders
     * destroyed it.
     */
    private void startLoaders() {
        PlaceListFragment placeListFragment = findPlaceListFragment();
        if (placeListFragment != null) {
            placeListFragment.getPresenter().startLoaders();
        }
        TagListFragment tagListFragment = findTagListFragment();
        if (tagListFragment != null) {
            tagListFragment.startLoader();
        }
        if (tagLoader == null) {
            startTagLoader();
        }
    }

    /**
     * Loaders are stopped before the import task starts, and the filter and drawer checkboxes are
     * cleared up front as well as again in onImportFinished.
     */
    private void doImport(boolean onRequestCallback) {
        stopLoaders();
        tagFilterManager.reset();
        tagListAdapter.update(tagFilterManager.getFilteredTags());
        ImportTask task = new ImportTask();
        task.setParams(new ImportTask.ImportTaskParams(
                importDialogOldFile,
                exporterImporterLazy.get(),
                cache));
        TaskProgressFragment<ImportTask.ImportTaskParams, ImportTask.ImportTaskResult> taskProgressFragment
                = new TaskProgressFragment<>();
        taskProgressFragment.setTitle(getString(R.string.importing));
        taskProgressFragment.setReceiverActivity();
        taskProgressFragment.setTask(task);
        taskProgressFragment.setCancellable(false);
        showDialogFragment(taskProgressFragment, IMPORT_TASK_PROGRESS_FRAGMENT_TAG, onRequestCallback);
    }

    /**
     * Same permission flow as export, but with read permission and IMPORT_REQUEST_CODE.
     */
    private void importData() {
        if (!hasReadStoragePermission()) {
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    IMPORT_REQUEST_CODE);
        } else {
            doImport(false);
        }
    }

    /**
     * When permission is denied nothing further happens. When it is granted the task starts with
     * the state-loss commit, since this callback can run before the activity resumes.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case IMPORT_REQUEST_CODE:
                if (new PermissionManager(this, this).permissionGranted(grantResults)) {
                    doImport(true);
                }
                break;
            case EXPORT_REQUEST_CODE:
                if (new PermissionManager(this, this).permissionGranted(grantResults)) {
                    doExport(true);
                }
                break;
        }
    }

    /**
     * A new PermissionManager is built on each check; it holds no state between calls here.
     */
    private boolean hasReadStoragePermission() {
        return new PermissionManager(this, this).hasPermission(PermissionManager.Permission.READ_EXTERNAL_STORAGE);
    }

    private boolean hasWriteStoragePermission() {
        return new PermissionManager(this, this).hasPermission(PermissionManager.Permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Mirrors handleExport's confirmation, appending the permission notice when read permission is
     * missing.
     */
    private void displayImportDialog(String filePath) {
        YesNoDialog dialog = new YesNoDialog();
        StringBuilder message = new StringBuilder();
        message.append(getString(R.string.import_confirmation, filePath));
        if (!hasReadStoragePermission()) {
            message.append("\n");
            message.append(getString(R.string.storage_permission_notice));
        }
        dialog.setUp(getString(R.string.import_title), message.toString());
        dialogListenerHelper.setListeners(IMPORT_DIALOG_FRAGMENT_TAG, dialog);
        dialog.show(fm, IMPORT_DIALOG_FRAGMENT_TAG);
    }

    /**
     * importOld selects the file and is stored for doImport. If the file does not exist, a plain
     * alert names the path instead of the confirmation, and no listeners are registered for it.
     */
    private void handleImport(boolean importOld) {
        importDialogOldFile = importOld;
        ExporterImporter exporterImporter = exporterImporterLazy.get();
        boolean fileExists = exporterImporter.fileExists(importOld);
        String filePath = exporterImporter.getFilePath(importOld);
        if (fileExists) {
            displayImportDialog(filePath);
        } else {
            MyAlertDialog dialog = new MyAlertDialog();
            dialog.setUp(getString(R.string.import_title),
                    getString(R.string.fileNotFound, filePath));
            dialog.show(fm, IMPORT_ERROR_DIALOG_TAG);
        }
    }

    @Override
    public void onPlaceItemSelected(Long id) {
        // The place id travels as the PLACE_ID_TAG extra.
        Intent intent = new Intent(this, PlaceViewActivity.class);
        intent.putExtra(PLACE_ID_TAG, id);
        Log.d(LOG_TAG, "Starting PlaceViewActivity with ID " + id.toString());
        startActivity(intent);
    }

    @Override
    public void onTagItemSelected(Long id) {
        Intent intent = new Intent(this, TagViewActivity.class);
        intent.putExtra(TAG_ID_TAG, id);
        Log.d(LOG_TAG, "Starting TagViewActivity with ID " + id.toString());
        startActivity(intent);
    }

    @OnClick(R.id.activity_home_add_fab)
    public void onFabClick() {
        // The add button acts on whichever pager page is showing, using the adapter's page
        // constants.
        int currentItem = pager.getCurrentItem();
        if (currentItem == ContentPagerAdapter.PLACES_ITEM) {
            onPlaceFabClick();
        } else if (currentItem == ContentPagerAdapter.TAGS_ITEM) {
            onTagFabClick();
        }
    }

    public void onPlaceFabClick() {
        startActivity(new Intent(this, PlaceEditActivity.class));
    }

    public void onTagFabClick() {
        startActivity(new Intent(this, TagEditActivity.class));
    }

    /**
     * Public entry point that clears the whole filter.
     */
    public void onDisableTagFilter() {
        resetTagFilter();
    }

    public void onDisableTagFilter(int id) {
        // Goes through the drawer rows' click listener so the checkbox, the filter and the
        // place list change together. The int id is widened to long to match the adapter's tag
        // ids.
        getDrawerTagClickListener().onClick((long) id);
    }

    /**
     * Both tasks are made non-cancellable in doExport and doImport, so nothing is handled here.
     */
    @Override
    public void onTaskCancelled(String tag) {

    }

    @Override
    public void onTaskFinished(String tag, Object result) {
        // The tag identifies which progress fragment finished, and result is cast to that task's
        // result type.
        if (tag.equals(EXPORT_TASK_PROGRESS_FRAGMENT_TAG)) {
            ExportTask.ExportTaskResult exportTaskResult = (ExportTask.ExportTaskResult) result;
            onExportFinished(exportTaskResult.isSuccess(), exportTaskResult.getException());
        } else if (tag.equals(IMPORT_TASK_PROGRESS_FRAGMENT_TAG)) {
            ImportTask.ImportTaskResult importTaskResult = (ImportTask.ImportTaskResult) result;
            onImportFinished(importTaskResult.isSuccess(), importTaskResult.getException());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A cache rebuild is scheduled every time the activity resumes.
        new CacheScheduler(getApplicationContext()).scheduleCacheRebuild();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Written before super so the flag is saved with the rest of the state.
        outState.putBoolean(IMPORT_DIALOG_OLD_FILE_KEY, importDialogOldFile);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass config changes to drawer toggle
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Returns whether the drawer was open so onBackPressed can treat closing it as consuming the
     * press.
     */
    private boolean closeDrawerIfOpen() {
        boolean isOpen = drawerLayout.isDrawerOpen(GravityCompat.START);
        if (isOpen) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
        return isOpen;
    }

    @Override
    public void onBackPressed() {
        // Close the drawer if it is open, otherwise go back
        if (!closeDrawerIfOpen()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        // The filter is saved on every pause; apply writes the change in the background.
        SharedPreferences preferences = getSharedPreferences(APP_STATE_PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(TAG_FILTER_ACTIVE_TAGS, tagFilterManager.toStr());
        editor.apply();
        super.onPause();
    }

    /**
     * Maps import failure types to messages: read and IO errors share one message, all
     * parse-related types share another, and any type not listed falls back to unexpected_error.
     */
    private static class ImportExceptionTypeHandler implements ResultHandler.ExceptionTypeHandler<ImportException.Type> {
        @Override
        public String handle(ImportException.Type type, Resources resources) {
            int stringResId = R.string.unexpected_error;
            switch (type) {
                case FILE_READ_ERROR:
                case IO_EXCEPTION:
                    stringResId = R.string.file_read_error;
                    break;
                case INVALID_VALUE:
                case MISSING_ATTRIBUTE:
                case MISSING_TAG:
                case NO_DATA:
                case PARSER_EXCEPTION:
                case FORMAT_ERROR:
                    stringResId = R.string.parser_error;
                    break;
                case SAVE_PLACE_EXCEPTION:
                    stringResId = R.string.save_place_error;
                    break;
            }
            return resources.getString(stringResId);
        }
    }

    /**
     * Maps export failure types to messages; IO, write and rename errors share the storage
     * message, and unlisted types fall back to unexpected_error.
     */
    private static class ExportExceptionTypeHandler implements ResultHandler.ExceptionTypeHandler<ExportException.Type> {
        @Override
        public String handle(ExportException.Type type, Resources resources) {
            int stringResId = R.string.unexpected_error;
            switch (type) {
                case IO_EXCEPTION:
                case WRITE_ERROR:
                case RENAME_ERROR:
                    stringResId = R.string.storage_write_error;
                    break;
                case CONVERTER_EXCEPTION:
                    stringResId = R.string.converter_error;
                    break;
            }
            return resources.getString(stringResId);
        }
    }

    /**
     * Supplies the two pages and records the tag of each fragment as it is instantiated, so the
     * activity can find the fragments through the fragment manager.
     */
    private static class ContentPagerAdapter extends FragmentPagerAdapter {
        private static final int NUM_ITEMS = 2;
        public static final int PLACES_ITEM = 0;
        public static final int TAGS_ITEM = 1;
        private Resources resources;
        private String placeListFragmentTag;
        private String tagListFragmentTag;
        /**
         * Read only when getItem creates a new place list fragment.
         */
        private long[] tagFilterIds;

        public ContentPagerAdapter(FragmentManager fm, Resources resources, long[] tagFilterIds) {
            super(fm);
            this.resources = resources;
            this.tagFilterIds = tagFilterIds;
        }

        @Override
        public Fragment getItem(int position) {
            // Positions other than the two page constants return null.
            Fragment fragment = null;
            switch (position) {
                case PLACES_ITEM:
                    PlaceListFragment placeFragment = new PlaceListFragment();
                    fragment = placeFragment;
                    Bundle args = new Bundle();
                    args.putLongArray("tag_filter", tagFilterIds);
                    placeFragment.setArguments(args);
                    break;
                case TAGS_ITEM:
                    fragment = new TagListFragment();
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Unknown positions get a null title.
            String title = null;

            switch (position) {
                case PLACES_ITEM:
                    title = resources.getString(R.string.places);
                    break;
                case TAGS_ITEM:
                    title = resources.getString(R.string.tags);
                    break;
            }

            return title;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super.instantiateItem returns the fragment already held by the fragment manager, for
            // example after recreation, or else calls getItem; either way its tag is recorded for
            // the find methods.
            Fragment createdFragment = (Fragment) super.instantiateItem(container, position);
            switch (position) {
                case PLACES_ITEM:
                    placeListFragmentTag = createdFragment.getTag();
                    break;
                case TAGS_ITEM:
                    tagListFragmentTag = createdFragment.getTag();
                    break;
            }
            return createdFragment;
        }

        public String getPlaceListFragmentTag() {
            return placeListFragmentTag;
        }

        public String getTagListFragmentTag() {
            return tagListFragmentTag;
        }
    }
}
