/*
 * Hosts the home screen: a toolbar with a navigation drawer, and a two-page pager that shows a
 * place list and a tag list, with tabs and a floating action button. A dependency-injected
 * presenter holds the logic, and this activity acts as its passive view, forwarding menu, drawer,
 * permission, lifecycle and task events to it and drawing whatever it asks for. Export and import
 * run through confirmation dialogs that call the presenter back, then through progress fragments
 * whose results come back by fragment tag in onTaskFinished. Inside onCreate, injection, view
 * binding, the fragment manager and the dialog listeners must all be set up before the presenter
 * is given this view and initialised.
 */
package com.dravonia.myopeninghours.app.screens.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravonia.myopeninghours.app.R;
import com.dravonia.myopeninghours.app.activities.AboutActivity;
import com.dravonia.myopeninghours.app.activities.SettingsActivity;
import com.dravonia.myopeninghours.app.activities.TagEditActivity;
import com.dravonia.myopeninghours.app.activities.TagListFragment;
import com.dravonia.myopeninghours.app.activities.TagViewActivity;
import com.dravonia.myopeninghours.app.adapters.DrawerTagListAdapter;
import com.dravonia.myopeninghours.app.data.CacheScheduler;
import com.dravonia.myopeninghours.app.dependencies.ActivityModule;
import com.dravonia.myopeninghours.app.dialogs.DialogOnClickListener;
import com.dravonia.myopeninghours.app.dialogs.MyAlertDialog;
import com.dravonia.myopeninghours.app.dialogs.PositiveNegativeDialog;
import com.dravonia.myopeninghours.app.dialogs.YesNoDialog;
import com.dravonia.myopeninghours.app.screens.place_edit.PlaceEditActivity;
import com.dravonia.myopeninghours.app.screens.place_list.PlaceListContract;
import com.dravonia.myopeninghours.app.screens.place_list.PlaceListFragment;
import com.dravonia.myopeninghours.app.screens.place_view.PlaceViewActivity;
import com.dravonia.myopeninghours.app.tasks.ExportTask;
import com.dravonia.myopeninghours.app.tasks.ImportTask;
import com.dravonia.myopeninghours.app.tasks.TaskCallbacks;
import com.dravonia.myopeninghours.app.tasks.TaskProgressFragment;
import com.dravonia.myopeninghours.app.utils.StringUtils;
import com.dravonia.myopeninghours.app.various.DialogListenerHelper;
import com.dravonia.myopeninghours.app.various.MyApplication;

import javax.inject.Inject;

public class HomeActivity extends AppCompatActivity
        implements HomeContract.View, PlaceListFragment.Callback, TagListFragment.Callback,
        TaskCallbacks {
    /**
     * Intent extra key under which onPlaceItemSelected passes the chosen place id to the place
     * view screen.
     */
    public static final String PLACE_ID_TAG = "place_id";
    /**
     * Intent extra key under which onTagItemSelected passes the chosen tag id to the tag view
     * screen.
     */
    public static final String TAG_ID_TAG = "tag_id";

    /**
     * Fragment tags for the two confirmation dialogs; initDialogListeners registers listeners
     * under these same strings, so they must match what showExportOrImportDialog passes to show.
     */
    private static final String EXPORT_DIALOG_FRAGMENT_TAG = "export_dialog_fragment";
    private static final String IMPORT_DIALOG_FRAGMENT_TAG = "import_dialog_fragment";

    /**
     * onTaskFinished compares these two tags to decide which presenter callback receives a task
     * result, so each must stay unique.
     */
    private static final String EXPORT_TASK_PROGRESS_FRAGMENT_TAG = "export_task_progress";
    private static final String IMPORT_TASK_PROGRESS_FRAGMENT_TAG = "import_task_progress";
    private static final String IMPORT_FILE_NOT_FOUND_DIALOG_TAG = "import_file_not_found";
    private static final String EXPORT_FINISHED_DIALOG_TAG = "export_finished_dialog";
    private static final String EXPORT_FAILED_DIALOG_TAG = "export_failed_dialog";
    private static final String IMPORT_FINISHED_DIALOG_TAG = "import_finished_dialog";
    private static final String IMPORT_FAILED_DIALOG_TAG = "import_failed_dialog";

    @BindView(R.id.activity_home_toolbar)
    Toolbar toolbar;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.sliding_tabs)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager pager;
    @BindView(R.id.drawer_tag_list)
    LinearLayout drawerTagList;
    @BindView(R.id.drawer_tag_list_no_tags)
    TextView noTagsLabel;
    @BindView(R.id.calendar_info_container)
    GridLayout calendarInfoContainer;
    @BindView(R.id.calendar_today_title)
    TextView calendarTodayTitle;
    @BindView(R.id.calendar_today_info)
    TextView calendarTodayInfo;
    @BindView(R.id.calendar_tomorrow_title)
    TextView calendarTomorrowTitle;
    @BindView(R.id.calendar_tomorrow_info)
    TextView calendarTomorrowInfo;
    @BindView(R.id.navigation_view_menu)
    NavigationView nvMenu;
    /**
     * Filled by the activity subcomponent injection at the top of onCreate, so it is null until
     * that call has run.
     */
    @Inject
    HomePresenter presenter;
    @BindView(R.id.content_layout_coordinator)
    CoordinatorLayout coordinator;

    /**
     * Created in onCreate and used later by onPostCreate and onConfigurationChanged, which both
     * depend on onCreate having run first.
     */
    private ActionBarDrawerToggle drawerToggle;
    private ContentPagerAdapter pagerAdapter;
    /**
     * Support fragment manager, cached in onCreate; the pager adapter, dialog helper and every
     * dialog shown here use it.
     */
    private FragmentManager fm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((MyApplication) getApplication())
                .getComponent()
                .newActivitySubComponent(new ActivityModule(this))
                .inject(this);

        setContentView(R.layout.activity_home);
        // Binding has to follow setContentView, since the bound views exist only after the layout
        // is inflated.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);

        setNavigationViewMenu();

        fm = getSupportFragmentManager();
        pagerAdapter = new ContentPagerAdapter(fm, getResources());
        pager.setAdapter(pagerAdapter);
        // setupWithViewPager is called only once the tab layout has been laid out; otherwise a
        // one-shot layout listener defers it until the first layout pass.
        if (ViewCompat.isLaidOut(tabLayout)) {
            tabLayout.setupWithViewPager(pager);
        } else {
            tabLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(
                        View view,
                        int left, int top, int right, int bottom,
                        int oldLeft, int oldTop, int oldRight, int oldBottom
                ) {
                    tabLayout.setupWithViewPager(pager);
                    // Removing the listener keeps later layout changes from calling
                    // setupWithViewPager again.
                    tabLayout.removeOnLayoutChangeListener(this);
                }
            });
        }

        drawerToggle = new ActionBarDrawerToggle(
                this,
                drawerLayout,
                toolbar,
                R.string.open,
                R.string.closed
        );
        // Registering the toggle as a drawer listener lets it animate the toolbar icon as the
        // drawer opens and closes.
        drawerLayout.addDrawerListener(drawerToggle);

        // Must run after fm is assigned, because the helper is built around that fragment manager.
        initDialogListeners();

        // The view is attached before init, so the presenter can call back into this activity
        // while it restores savedInstanceState.
        presenter.setView(this);
        presenter.init(savedInstanceState);
    }

    @Override
    public void startAboutActivity() {
        Intent intent = new Intent(this, AboutActivity.class);
        startActivity(intent);
    }

    @Override
    public void startSettingsActivity() {
        Intent intent = new Intent(this, SettingsActivity.class);
        startActivity(intent);
    }

    private void setNavigationViewMenu() {
        // Only the about and settings items are acted on; returning true for every item marks any
        // selection as handled.
        nvMenu.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.menu_about:
                        presenter.onDrawerMenuAboutClicked();
                        break;
                    case R.id.menu_preferences:
                        presenter.onDrawerMenuSettingsClicked();
                        break;
                }
                return true;
            }
        });
    }

    public HomePresenter getPresenter() {
        return presenter;
    }

    /**
     * Called by the place list fragment once it exists; the presenter uses it to wire itself to
     * that list.
     */
    public void onPlaceListFragmentCreated() {
        presenter.onPlaceListCreated();
    }

    @Override
    public PlaceListContract.Presenter getPlaceListPresenter() {
        PlaceListFragment placeListFragment = findPlaceListFragment();
        return placeListFragment != null ? placeListFragment.getPresenter() : null;
    }

    /**
     * Finds the fragment by the tag recorded in ContentPagerAdapter.instantiateItem; an empty or
     * blank tag yields null and skips the lookup.
     */
    private PlaceListFragment findPlaceListFragment() {
        String placeListFragmentTag = pagerAdapter.getPlaceListFragmentTag();
        return !StringUtils.isEmptyOrBlank(placeListFragmentTag)
                ? (PlaceListFragment)
                        fm.findFragmentByTag(placeListFragmentTag)
                : null;
    }

    /**
     * Same lookup as findPlaceListFragment, using the tag recorded for the tag list page.
     */
    private TagListFragment findTagListFragment() {
        String tagListFragmentTag = pagerAdapter.getTagListFragmentTag();
        return !StringUtils.isEmptyOrBlank(tagListFragmentTag)
                ? (TagListFragment)
                        fm.findFragmentByTag(tagListFragmentTag)
                : null;
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncing here, after state restore, makes the toolbar indicator match whether the drawer
        // was left open.
        drawerToggle.syncState();
    }

    /**
     * Maps each confirmation dialog tag to its listener array, then lets the helper reattach those
     * listeners; showExportOrImportDialog later fetches listeners by the same tags.
     */
    private void initDialogListeners() {
        dialogListenerHelper = new DialogListenerHelper(fm);
        dialogListenerHelper.addDialog(
                new DialogListenerHelper.DialogAndListeners(
                        EXPORT_DIALOG_FRAGMENT_TAG,
                        exportDialogListeners
                )
        );
        dialogListenerHelper.addDialog(
                new DialogListenerHelper.DialogAndListeners(
                        IMPORT_DIALOG_FRAGMENT_TAG,
                        importDialogListeners
                )
        );
        dialogListenerHelper.reattachListeners();
    }

    /**
     * Clicking yes in the export dialog only tells the presenter; the presenter decides whether to
     * start the task.
     */
    private final DialogInterface.OnClickListener exportDialogYesListener =
            new DialogOnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    presenter.onExportConfirmed();
                }
            };
    /**
     * Java runs field initialisers in textual order, so the yes listener declared above is already
     * set when this array is built; the yes listener comes first and the shared dismiss listener
     * second.
     */
    private final DialogInterface.OnClickListener[] exportDialogListeners = {
            exportDialogYesListener,
            PositiveNegativeDialog.dismissListener
    };
    private final DialogInterface.OnClickListener importDialogYesListener =
            new DialogOnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    presenter.onImportConfirmed();
                }
            };

    /**
     * Built in the same way as the export array, with the import yes listener first and the shared
     * dismiss listener second.
     */
    private final DialogInterface.OnClickListener[] importDialogListeners = {
            importDialogYesListener,
            PositiveNegativeDialog.dismissListener
    };

    /**
     * This initialiser runs during construction, before onCreate, so it does not overwrite the
     * helper that initDialogListeners creates.
     */
    private DialogListenerHelper dialogListenerHelper = null;

    @Override
    public void updateTags(DrawerTagListAdapter adapter) {
        // Clearing first means repeated calls rebuild the list rather than adding to it.
        drawerTagList.removeAllViews();
        int tagCount = adapter.getCount();
        // Each position is requested with no view to reuse and with the drawer list as parent; the
        // returned view is not used here.
        for (int i = 0; i < tagCount; ++i) {
            adapter.getView(i, null, drawerTagList);
        }
    }

    @Override
    public void setNoTagsInDrawerVisibility(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden label takes no space in the drawer.
        noTagsLabel.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setCalendarInfoVisibility(boolean visible) {
        calendarInfoContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setCalendarInfoTodayVisibility(boolean visible) {
        // Title and info are shown or hidden together, so a heading is never left without its
        // text.
        calendarTodayTitle.setVisibility(visible ? View.VISIBLE : View.GONE);
        calendarTodayInfo.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setCalendarInfoTomorrowVisibility(boolean visible) {
        calendarTomorrowTitle.setVisibility(visible ? View.VISIBLE : View.GONE);
        calendarTomorrowInfo.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setCalendarInfoTodayText(String text) {
        calendarTodayInfo.setText(text);
    }

    @Override
    public void setCalendarInfoTomorrowText(String text) {
        calendarTomorrowInfo.setText(text);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_place_list, menu);
        return true;
    }

    /**
     * Handled items return true; any other id falls through to the superclass and its result is
     * returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        boolean result = true;

        switch (id) {
            case R.id.action_filter_open:
                presenter.onFilterOpenClicked();
                break;
            case R.id.action_export:
                presenter.onExportClicked();
                break;
            case R.id.action_import:
                // The boolean separates the two import entries: false for the normal import, true
                // for the old-format entry.
                presenter.onImportClicked(false);
                break;
            case R.id.action_import_old:
                presenter.onImportClicked(true);
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    /**
     * Builds a yes/no dialog from resource ids. For example, with hasPermission false the message
     * is the confirmation text filled with filePath, then a newline, then the permission notice.
     * Listeners are attached by tag before show, so yes reaches the presenter.
     */
    private void showExportOrImportDialog(
            String filePath,
            boolean hasPermission,
            final int confirmationStr,
            final int permissionNoticeStr,
            final int titleStr,
            final String dialogTag
    ) {
        YesNoDialog dialog = new YesNoDialog();
        StringBuilder messageBuilder = new StringBuilder();
        messageBuilder.append(getString(confirmationStr, filePath));
        if (!hasPermission) {
            messageBuilder.append("\n");
            messageBuilder.append(getString(permissionNoticeStr));
        }
        dialog.setUp(
                getString(titleStr),
                messageBuilder.toString()
        );
        // Must run before show, or the dialog would appear with no click handlers for its tag.
        dialogListenerHelper.setListeners(dialogTag, dialog);
        dialog.show(fm, dialogTag);
    }

    @Override
    public void showExportDialog(String filePath, boolean hasWriteStoragePermission) {
        showExportOrImportDialog(
                filePath,
                hasWriteStoragePermission,
                R.string.export_confirmation,
                R.string.storage_permission_notice,
                R.string.export_title,
                EXPORT_DIALOG_FRAGMENT_TAG
        );
    }

    @Override
    public void showImportDialog(String filePath, boolean hasReadStoragePermission) {
        showExportOrImportDialog(
                filePath,
                hasReadStoragePermission,
                R.string.import_confirmation,
                R.string.storage_permission_notice,
                R.string.import_title,
                IMPORT_DIALOG_FRAGMENT_TAG
        );
    }

    /**
     * Plain alert with the file path inserted into the not-found message; it has no listeners, so
     * dismissing it triggers nothing.
     */
    @Override
    public void showImportFileNotFoundDialog(String filePath) {
        MyAlertDialog dialog = new MyAlertDialog();
        dialog.setUp(
                getString(R.string.import_title),
                getString(R.string.fileNotFound, filePath)
        );
        dialog.show(fm, IMPORT_FILE_NOT_FOUND_DIALOG_TAG);
    }

    /**
     * When allowStateLoss is true, the fragment is added through a transaction committed with
     * commitAllowingStateLoss, which does not throw if the activity state has already been saved;
     * otherwise it uses the normal show.
     */
    private void showDialogFragment(DialogFragment fragmentToShow, String tag,
                                    boolean allowStateLoss) {
        if (allowStateLoss) {
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(fragmentToShow, tag);
            transaction.commitAllowingStateLoss();
        } else {
            fragmentToShow.show(fm, tag);
        }
    }

    /**
     * The progress fragment owns the export task and cannot be cancelled; its result returns
     * through onTaskFinished under the export progress tag.
     */
    @Override
    public void runExportTask(ExportTask exportTask, boolean afterPermissionGranted) {
        TaskProgressFragment<ExportTask.ExportTaskParams, ExportTask.ExportTaskResult> taskProgressFragment =
                new TaskProgressFragment<>();
        taskProgressFragment.setTitle(getString(R.string.exporting));
        taskProgressFragment.setReceiverActivity();
        taskProgressFragment.setTask(exportTask);
        taskProgressFragment.setCancellable(false);
        // afterPermissionGranted is passed on as allowStateLoss, so a start that follows a
        // permission result uses the state-loss commit.
        showDialogFragment(taskProgressFragment, EXPORT_TASK_PROGRESS_FRAGMENT_TAG, afterPermissionGranted);
    }

    @Override
    public void showExportSuccess() {
        MyAlertDialog dialog = new MyAlertDialog();
        dialog.setUp(
                getString(R.string.export_title),
                getString(R.string.export_complete)
        );
        dialog.show(fm, EXPORT_FINISHED_DIALOG_TAG);
    }

    /**
     * Technical details are appended only when both className and msg are non-null. For example,
     * with className "java.io.IOException" and msg "denied", the localised error is followed by a
     * blank line, the details heading, the exception-type label with the class name, then the
     * exception label, ": " and "denied".
     */
    private String errorToString(int errorStrId, String className, String msg) {
        StringBuilder resultMessageBuilder = new StringBuilder(getString(errorStrId));
        if(className != null && msg != null) {
            resultMessageBuilder
                    .append("\n\n")
                    .append(getString(R.string.technical_details)).append(":\n")
                    .append(getString(R.string.exception_type)).append(className).append("\n")
                    .append(getString(R.string.exception)).append(": ").append(msg);
        }
        return resultMessageBuilder.toString();
    }

    @Override
    public void showExportFailure(
            HomeContract.View.ExportFailureMessage failure,
            String exceptionClassName,
            String exception
    ) {
        int localizedMessageId;
        // Unlisted failure values fall back to the generic unexpected-error text.
        switch (failure) {
            case STORAGE_WRITE_FAILED:
                localizedMessageId = R.string.storage_write_error;
                break;
            case CONVERSION_TO_XML_FAILED:
                localizedMessageId = R.string.converter_error;
                break;
            default:
                localizedMessageId = R.string.unexpected_error;
        }

        String resultMessage = errorToString(localizedMessageId, exceptionClassName, exception);
        MyAlertDialog dialog = new MyAlertDialog();
        dialog.setUp(getString(R.string.export_title), resultMessage);
        dialog.show(getSupportFragmentManager(), EXPORT_FAILED_DIALOG_TAG);
    }

    /**
     * Mirrors runExportTask: the progress fragment is not cancellable and reports under the import
     * progress tag.
     */
    @Override
    public void runImportTask(ImportTask importTask, boolean afterPermissionGranted) {
        TaskProgressFragment<ImportTask.ImportTaskParams, ImportTask.ImportTaskResult> taskProgressFragment =
                new TaskProgressFragment<>();
        taskProgressFragment.setTitle(getString(R.string.importing));
        taskProgressFragment.setReceiverActivity();
        taskProgressFragment.setTask(importTask);
        taskProgressFragment.setCancellable(false);
        showDialogFragment(taskProgressFragment, IMPORT_TASK_PROGRESS_FRAGMENT_TAG, afterPermissionGranted);
    }

    @Override
    public void showImportSuccess() {
        MyAlertDialog dialog = new MyAlertDialog();
        dialog.setUp(
                getString(R.string.import_title),
                getString(R.string.import_complete)
        );
        dialog.show(fm, IMPORT_FINISHED_DIALOG_TAG);
    }

    @Override
    public void showImportFailure(
            HomeContract.View.ImportFailureMessage failureMessage,
            String exceptionName,
            String exceptionExtraMessage
    ) {
        int localizedMessageId;
        // Each known import failure maps to its own message; any other value shows the generic
        // unexpected-error text.
        switch (failureMessage) {
            case PARSER_ERROR:
                localizedMessageId = R.string.parser_error;
                break;
            case FILE_READ_ERROR:
                localizedMessageId = R.string.file_read_error;
                break;
            case SAVE_PLACE_ERROR:
                localizedMessageId = R.string.save_place_error;
                break;
            default:
                localizedMessageId = R.string.unexpected_error;
        }

        String resultMessage = errorToString(
                localizedMessageId,
                exceptionName,
                exceptionExtraMessage
        );
        MyAlertDialog dialog = new MyAlertDialog();
        dialog.setUp(getString(R.string.import_title), resultMessage);
        dialog.show(getSupportFragmentManager(), IMPORT_FAILED_DIALOG_TAG);
    }

    /**
     * These loader calls do nothing when the tag list page has not been instantiated yet.
     */
    @Override
    public void stopTagListLoader() {
        TagListFragment tagListFragment = findTagListFragment();
        if (tagListFragment != null) {
            tagListFragment.stopLoader();
        }
    }

    @Override
    public void startTagListLoader() {
        TagListFragment tagListFragment = findTagListFragment();
        if (tagListFragment != null) {
            tagListFragment.startLoader();
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults
    ) {
        // Only the request code and grant results are forwarded; the permission names are dropped.
        presenter.onRequestPermissionResult(requestCode, grantResults);
    }

    @Override
    public void onPlaceItemSelected(Long placeId) {
        Intent intent = new Intent(this, PlaceViewActivity.class);
        intent.putExtra(PLACE_ID_TAG, placeId);
        startActivity(intent);
    }

    @Override
    public void onTagItemSelected(Long tagId) {
        Intent intent = new Intent(this, TagViewActivity.class);
        intent.putExtra(TAG_ID_TAG, tagId);
        startActivity(intent);
    }

    /**
     * The button's action depends on the visible page: it opens the place editor on the places
     * page and the tag editor on the tags page.
     */
    @OnClick(R.id.items_fab)
    public void onFabClick() {
        int pagerCurrItem = pager.getCurrentItem();
        if (pagerCurrItem == ContentPagerAdapter.PLACES_ITEM) {
            onPlaceFabClick();
        } else if (pagerCurrItem == ContentPagerAdapter.TAGS_ITEM) {
            onTagFabClick();
        }
    }

    private void onPlaceFabClick() {
        Intent intent = new Intent(this, PlaceEditActivity.class);
        startActivity(intent);
    }

    private void onTagFabClick() {
        Intent intent = new Intent(this, TagEditActivity.class);
        startActivity(intent);
    }

    @Override
    public void onTaskCancelled(String fragmentTag) {
        // Do nothing
    }

    /**
     * The task is identified by its progress fragment tag and the result is cast to that task's
     * result type; a tag matching neither constant is ignored. fragmentTag must be non-null, since
     * equals is called on it.
     */
    @Override
    public void onTaskFinished(String fragmentTag, Object result) {
        if (fragmentTag.equals(EXPORT_TASK_PROGRESS_FRAGMENT_TAG)) {
            presenter.onExportFinished((ExportTask.ExportTaskResult) result);
        } else if (fragmentTag.equals(IMPORT_TASK_PROGRESS_FRAGMENT_TAG)) {
            presenter.onImportFinished((ImportTask.ImportTaskResult) result);
        }
    }

    @Override
    protected void onResume() {
        // The presenter resumes before super.onResume, and a cache rebuild is scheduled on every
        // resume, not just the first.
        presenter.resume();
        super.onResume();
        new CacheScheduler(getApplicationContext()).scheduleCacheRebuild();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The presenter writes its state into outState before super saves; init reads it back from
        // savedInstanceState in onCreate.
        presenter.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Closes drawer if open.
     * @return true if drawer was open, false otherwise
     */
    private boolean doCloseDrawerIfOpen() {
        // Only the start-edge drawer is checked and closed.
        boolean result = drawerLayout.isDrawerOpen(GravityCompat.START);
        if (result) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
        return result;
    }

    @Override
    public void closeDrawerIfOpen() {
        doCloseDrawerIfOpen();
    }

    @Override
    public void onBackPressed() {
        // When the drawer was open, back only closes it and does not leave the activity.
        if (doCloseDrawerIfOpen()){
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        // The presenter pauses before super.onPause, the reverse of onResume's order.
        presenter.pause();
        super.onPause();
    }

    private void showSnackbar(String text) {
        // The snackbar is anchored to the coordinator, so the coordinator layout can move views
        // out of its way.
        Snackbar.make(coordinator, text, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void showPlaceSavedMessage(String placeName) {
        showSnackbar(getResources().getString(R.string.place_saved, placeName));
    }

    @Override
    public void showTagSavedMessage(String tagName) {
        showSnackbar(getResources().getString(R.string.tag_saved, tagName));
    }

    @Override
    public void showPlaceDeletedMessage(String placeName) {
        showSnackbar(getResources().getString(R.string.place_deleted, placeName));
    }

    @Override
    public void showTagDeletedMessage(String tagName) {
        showSnackbar(getResources().getString(R.string.tag_deleted, tagName));
    }

    /**
     * Supplies the two fixed pages and records the fragment tag that FragmentPagerAdapter assigns
     * to each, so the activity can find live fragments later.
     */
    private class ContentPagerAdapter extends FragmentPagerAdapter {
        /**
         * Page indexes shared by getItem, getPageTitle, instantiateItem and onFabClick.
         */
        static final int PLACES_ITEM = 0;
        static final int TAGS_ITEM = 1;

        private static final int NUM_ITEMS = 2;

        private final Resources resources;
        /**
         * Null until instantiateItem has run for that page.
         */
        private String placeListFragmentTag;
        private String tagListFragmentTag;

        ContentPagerAdapter(FragmentManager fm, Resources resources) {
            super(fm);
            this.resources = resources;
        }

        /**
         * Called only when no fragment exists yet for the position; with getCount fixed at 2, the
         * null default is never reached through the pager.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment result;

            switch (position) {
                case PLACES_ITEM:
                    result = new PlaceListFragment();
                    break;

                case TAGS_ITEM:
                    result = new TagListFragment();
                    break;

                default:
                    result = null;
            }

            return result;
        }

        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String result;
            switch (position) {
                case PLACES_ITEM:
                    result = resources.getString(R.string.places);
                    break;

                case TAGS_ITEM:
                    result = resources.getString(R.string.tags);
                    break;

                default:
                    result = null;
            }

            return result;
        }

        /**
         * super returns either a fragment the manager already holds, for example after recreation,
         * or a new one from getItem; in both cases its tag is recorded here.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment createdFragment =
                    (Fragment) super.instantiateItem(container, position);

            // Remember the tags the pager assigns so the fragments can be found later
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

        String getPlaceListFragmentTag() {
            return placeListFragmentTag;
        }

        String getTagListFragmentTag() {
            return tagListFragmentTag;
        }
    }
}
