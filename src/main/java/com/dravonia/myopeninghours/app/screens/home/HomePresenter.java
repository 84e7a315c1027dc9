/*
 * Drives the home screen: it keeps the drawer's tag filter and the place list in step, runs export
 * and import behind storage permission checks, shows today's and tomorrow's calendar events, and
 * turns saved or deleted place and tag events into view messages. Filter state lives in the tag
 * filter manager and a few flags. They are restored from the Bundle, or from app state preferences
 * on a first run, and written back in saveState and pause. setView must come before init, because
 * every method uses the view without a null check. resume attaches the event receivers and pause
 * detaches them. The place list presenter may not exist yet, so tag filter pushes are deferred
 * until onPlaceListCreated.
 */
package com.dravonia.myopeninghours.app.screens.home;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableSet;
import com.dravonia.myopeninghours.app.adapters.DrawerTagListAdapter;
import com.dravonia.myopeninghours.app.data.OpeningHoursCache;
import com.dravonia.myopeninghours.app.dependencies.MyActivityScope;
import com.dravonia.myopeninghours.app.events.EventReceiver;
import com.dravonia.myopeninghours.app.events.EventStores;
import com.dravonia.myopeninghours.app.events.PlaceDeletedEvent;
import com.dravonia.myopeninghours.app.events.PlaceSavedEvent;
import com.dravonia.myopeninghours.app.events.TagDeletedEvent;
import com.dravonia.myopeninghours.app.events.TagSavedEvent;
import com.dravonia.myopeninghours.app.export_import.ExportException;
import com.dravonia.myopeninghours.app.export_import.ExporterImporter;
import com.dravonia.myopeninghours.app.export_import.ImportException;
import com.dravonia.myopeninghours.app.screens.place_list.PlaceListContract;
import com.dravonia.myopeninghours.app.tasks.ExportTask;
import com.dravonia.myopeninghours.app.tasks.ImportTask;
import com.dravonia.myopeninghours.app.utils.AppStatePreferences;
import com.dravonia.myopeninghours.app.utils.CalendarProvider;
import com.dravonia.myopeninghours.app.utils.CollectionUtils;
import com.dravonia.myopeninghours.app.utils.ListUtils;
import com.dravonia.myopeninghours.app.utils.PermissionManager;
import com.dravonia.myopeninghours.app.utils.RestartWrapper;
import com.dravonia.myopeninghours.app.utils.UserPreferences;
import com.dravonia.myopeninghours.app.various.DateTimeSupplier;
import com.dravonia.myopeninghours.app.various.TagFilterManager;

import dagger.Lazy;

import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

@MyActivityScope
public class HomePresenter implements HomeContract.Presenter, HomeLoader.Observer {
	/**
	 * Request codes passed to the permission manager; onRequestPermissionResult uses them to tell
	 * an import grant from an export grant.
	 */
	private static final int IMPORT_REQUEST_CODE = 0;
	private static final int EXPORT_REQUEST_CODE = 1;
	/**
	 * Bundle keys used by saveState and read back in init.
	 */
	private static final String SETTINGS_OPEN = "settings_open";
	private static final String IMPORT_DIALOG_OLD_FILE_KEY = "import_dialog_old_file";
	private static final String TAGS_STR_KEY = "tags_str";

	@NonNull
	private final OpeningHoursCache cache;
	@NonNull
	private final Lazy<ExporterImporter> exporterImporterLazy;
	@NonNull
	private final AppStatePreferences appStatePreferences;
	@NonNull
	private final UserPreferences userPreferences;
	@NonNull
	private final TagFilterManager tagFilterManager;
	@NonNull
	private final PermissionManager permissionManager;
	@NonNull
	private final DateTimeSupplier dateTimeSupplier;
	@NonNull
	private final CalendarProvider calendarProvider;
	@NonNull
	private final RestartWrapper restartWrapper;
	@NonNull
	private final HomeLoader loader;
	@NonNull
	private final DrawerTagListAdapter drawerTagListAdapter;
	@NonNull
	private final EventStores.PlaceSavedEventStore placeSavedEventStore;
	@NonNull
	private final EventStores.TagSavedEventStore tagSavedEventStore;
	@NonNull
	private final EventStores.PlaceDeletedEventStore placeDeletedEventStore;
	@NonNull
	private final EventStores.TagDeletedEventStore tagDeletedEventStore;

	/**
	 * Read once in init from user preferences; a null or empty set makes updateCalendarInfo hide
	 * the calendar block.
	 */
	private Set<String> calendarIds;
	private HomeContract.View view;
	/**
	 * Records which file the import dialog was opened for, so doImport uses the same choice even
	 * when it runs later from the permission callback or after recreation.
	 */
	private boolean importDialogOldFile = false;
	/**
	 * Set when the tag filter could not be pushed because no place list presenter existed;
	 * onPlaceListCreated checks it to retry.
	 */
	private boolean placeListTagUpdateScheduled = false;
	/**
	 * Set when settings are opened; resume, or init after recreation, sees it and restarts through
	 * restartWrapper.
	 */
	private boolean settingsOpen = false;
	/**
	 * Only persisted in pause; the place list is told separately through its presenter.
	 */
	private boolean openFilterActive = false;
	/**
	 * Created once and attached to their stores in resume and cleared in pause, so events reach
	 * the view only between resume and pause.
	 */
	private final PlaceSavedEventReceiver placeSavedEventReceiver = new PlaceSavedEventReceiver();
	private final TagSavedEventReceiver tagSavedEventReceiver = new TagSavedEventReceiver();
	private final PlaceDeletedEventReceiver placeDeletedEventReceiver = new PlaceDeletedEventReceiver();
	private final TagDeletedEventReceiver tagDeletedEventReceiver = new TagDeletedEventReceiver();

	@Inject
	HomePresenter(@NonNull OpeningHoursCache cache,
				  @NonNull Lazy<ExporterImporter> exporterImporterLazy,
				  @NonNull AppStatePreferences appStatePreferences,
				  @NonNull UserPreferences userPreferences,
				  @NonNull TagFilterManager tagFilterManager,
				  @NonNull PermissionManager permissionManager,
				  @NonNull DateTimeSupplier dateTimeSupplier,
				  @NonNull CalendarProvider calendarProvider,
				  @NonNull RestartWrapper restartWrapper,
				  @NonNull HomeLoader loader,
				  @NonNull DrawerTagListAdapter drawerTagListAdapter,
				  @NonNull EventStores.PlaceSavedEventStore placeSavedEventStore,
				  @NonNull EventStores.TagSavedEventStore tagSavedEventStore,
				  @NonNull EventStores.PlaceDeletedEventStore placeDeletedEventStore,
				  @NonNull EventStores.TagDeletedEventStore tagDeletedEventStore) {
		this.cache = cache;
		this.exporterImporterLazy = exporterImporterLazy;
		this.appStatePreferences = appStatePreferences;
		this.userPreferences = userPreferences;
		this.tagFilterManager = tagFilterManager;
		this.permissionManager = permissionManager;
		this.dateTimeSupplier = dateTimeSupplier;
		this.calendarProvider = calendarProvider;
		this.restartWrapper = restartWrapper;
		this.loader = loader;
		this.drawerTagListAdapter = drawerTagListAdapter;
		this.placeSavedEventStore = placeSavedEventStore;
		this.tagSavedEventStore = tagSavedEventStore;
		this.placeDeletedEventStore = placeDeletedEventStore;
		this.tagDeletedEventStore = tagDeletedEventStore;
	}

	@Override
	public void setView(HomeContract.View view) {
		this.view = view;
	}

	@Override
	public void init(Bundle savedInstanceState) {

		// A null Bundle means no saved instance state, so the filter comes from persisted app
		// preferences instead of the Bundle.
		final boolean firstRun = savedInstanceState == null;

		if (firstRun) {
			tagFilterManager.fromStr(appStatePreferences.getActiveTagsStr());
		} else {
			// Settings were open when state was saved, so the screen is restarted just as resume
			// would do.
			if (savedInstanceState.getBoolean(SETTINGS_OPEN, false)) {
				restartWrapper.restart();
			}
			importDialogOldFile = savedInstanceState.getBoolean(IMPORT_DIALOG_OLD_FILE_KEY);
			// Defaults to an empty string when the key is absent.
			tagFilterManager.fromStr(savedInstanceState.getString(TAGS_STR_KEY, ""));
		}

		// The place list may not be created yet; in that case the push is scheduled for
		// onPlaceListCreated.
		updateTagFilterInPlaceListNowOrLater();

		drawerTagListAdapter.setOnClickListener(new DrawerTagListAdapter.OnClickListener() {
			@Override
			public void onClick(Long tagId) {
				toggleTag(tagId);
			}
		});
		drawerTagListAdapter.setCheckedTags(tagFilterManager.getFilteredTags());

		calendarIds = userPreferences.getCalendars();
		openFilterActive = appStatePreferences.isOpenFilterActive();

		// The observer is set before the loader starts, so onLoadFinished is delivered to this
		// presenter.
		loader.setObserver(this);
		loader.startTagLoader();
	}

	/**
	 * Updates the manager and the adapter together so the drawer checks match the filter; unlike
	 * the NowOrLater path, nothing is scheduled if the place list is absent.
	 */
	private void toggleTag(Long tagId) {
		tagFilterManager.toggleTag(tagId);
		drawerTagListAdapter.toggleTag(tagId);
		PlaceListContract.Presenter placeListPresenter = view.getPlaceListPresenter();
		if (placeListPresenter != null) {
			placeListPresenter.updateTagFilter(tagFilterManager.getFilteredTags());
		}
	}

	/**
	 * Clears the filter and unchecks every drawer tag by passing an empty set, then pushes the
	 * empty filter to the place list.
	 */
	private void resetTagFilter() {
		tagFilterManager.reset();
		drawerTagListAdapter.update(ImmutableSet.of());
		updateTagFilterInPlaceListNowOrLater();
	}

	@Override
	public void onDisableTagFilterClicked() {
		resetTagFilter();
	}

	@Override
	public void onDisableTagFilterClicked(long tagId) {
		toggleTag(tagId);
	}

	private void updateTagFilterInPlaceListIfScheduled() {
		if (placeListTagUpdateScheduled) {
			updateTagFilterInPlaceList();
		}
	}

	/**
	 * Tries an immediate push and, if there is no place list presenter, sets the flag so the push
	 * happens when the list is created.
	 */
	private void updateTagFilterInPlaceListNowOrLater() {
		if (!updateTagFilterInPlaceList()) {
			placeListTagUpdateScheduled = true;
		}
	}

	/**
	 * Returns true only when a place list presenter received the filter, and clears the scheduled
	 * flag in that case.
	 */
	private boolean updateTagFilterInPlaceList() {
		PlaceListContract.Presenter placeListPresenter = view.getPlaceListPresenter();
		if (placeListPresenter != null) {
			placeListPresenter.updateTagFilter(tagFilterManager.getFilteredTags());
		}
		final boolean notNull = placeListPresenter != null;
		if (notNull) {
			placeListTagUpdateScheduled = false;
		}
		return notNull;
	}

	@Override
	public void onLoadFinished() {
		// If any filtered tag id is no longer in the loaded tag list, the whole filter is reset
		// rather than only the missing id being dropped.
		if (drawerTagListAdapter.isTagIdMissing(tagFilterManager.getFilteredTags())) {
			resetTagFilter();
		} else {
			updateTagFilterInPlaceListNowOrLater();
		}
		view.setNoTagsInDrawerVisibility(drawerTagListAdapter.isEmpty());
		view.updateTags(drawerTagListAdapter);
	}

	@Override
	public void onExportClicked() {
		// The dialog receives the file path and whether write permission is already held.
		view.showExportDialog(
			exporterImporterLazy.get().getFilePath(false),
			permissionManager.hasPermission(PermissionManager.Permission.WRITE_EXTERNAL_STORAGE)
		);
	}

	@Override
	public void onExportConfirmed() {
		// Without permission, a request is made; a grant comes back through
		// onRequestPermissionResult with EXPORT_REQUEST_CODE and calls doExport(true).
		if (!permissionManager.hasPermission(PermissionManager.Permission.WRITE_EXTERNAL_STORAGE)) {
			permissionManager.requestPermission(PermissionManager.Permission.WRITE_EXTERNAL_STORAGE, EXPORT_REQUEST_CODE);
		} else {
			doExport(false);
		}
	}

	/**
	 * afterPermissionGranted tells the view whether this run started from the permission callback.
	 */
	private void doExport(boolean afterPermissionGranted) {
		ExportTask exportTask = new ExportTask();
		exportTask.setParams(new ExportTask.ExportTaskParams(exporterImporterLazy.get()));
		view.runExportTask(exportTask, afterPermissionGranted);
	}

	@Override
	public void onExportFinished(@NonNull ExportTask.ExportTaskResult result) {
		if (result.isSuccess()) {
			view.showExportSuccess();
		} else {
			ExportException exception = result.getException();
			// Starts as UNEXPECTED_ERROR; types not named in the switch keep it, but their type
			// name and exception text are still passed to the view.
			HomeContract.View.ExportFailureMessage msg = HomeContract.View.ExportFailureMessage.UNEXPECTED_ERROR;
			if (exception != null && exception.getExceptionType() != null) {
				switch (exception.getExceptionType()) {
					case CONVERTER_EXCEPTION:
						msg = HomeContract.View.ExportFailureMessage.CONVERSION_TO_XML_FAILED;
						break;
					case IO_EXCEPTION:
					case WRITE_ERROR:
					case RENAME_ERROR:
						msg = HomeContract.View.ExportFailureMessage.STORAGE_WRITE_FAILED;
				}
				view.showExportFailure(
					msg,
					exception.getExceptionType().toString(),
					exception.toString()
				);
			} else {
				// With no exception or no type, the view gets no detail strings.
				view.showExportFailure(HomeContract.View.ExportFailureMessage.UNEXPECTED_ERROR, null, null);
			}
		}
	}

	@Override
	public void onImportClicked(boolean oldFile) {
		ExporterImporter exporterImporter = exporterImporterLazy.get();
		// Existence is checked first; a missing file shows the not-found dialog and leaves
		// importDialogOldFile unchanged.
		boolean fileExists = exporterImporter.fileExists(oldFile);
		String filePath = exporterImporter.getFilePath(oldFile);
		if (fileExists) {
			importDialogOldFile = oldFile;
			view.showImportDialog(
				exporterImporterLazy.get().getFilePath(oldFile),
				permissionManager.hasPermission(PermissionManager.Permission.READ_EXTERNAL_STORAGE)
			);
		} else {
			view.showImportFileNotFoundDialog(filePath);
		}
	}

	@Override
	public void onImportConfirmed() {
		// Mirrors the export flow: a grant arrives with IMPORT_REQUEST_CODE and calls
		// doImport(true).
		if (!permissionManager.hasPermission(PermissionManager.Permission.READ_EXTERNAL_STORAGE)) {
			permissionManager.requestPermission(PermissionManager.Permission.READ_EXTERNAL_STORAGE, IMPORT_REQUEST_CODE);
		} else {
			doImport(false);
		}
	}

	/**
	 * Stops this loader, the place list's loaders if that list exists, and the view's tag list
	 * loader; startLoaders restarts the same three.
	 */
	private void stopLoaders() {
		loader.stopLoaders();
		PlaceListContract.Presenter placeListPresenter = view.getPlaceListPresenter();
		if (placeListPresenter != null) {
			placeListPresenter.stopLoaders();
		}
		view.stopTagListLoader();
	}

	private void startLoaders() {
		loader.startTagLoader();
		PlaceListContract.Presenter placeListPresenter = view.getPlaceListPresenter();
		if (placeListPresenter != null) {
			placeListPresenter.startLoaders();
		}
		view.startTagListLoader();
	}

	/**
	 * Loaders are stopped and both filters cleared before the import task is handed to the view.
	 */
	private void doImport(boolean afterPermissionGranted) {
		ExporterImporter exporterImporter = exporterImporterLazy.get();
		boolean oldFile = importDialogOldFile;
		stopLoaders();
		resetTagFilter();
		resetOpenFilter();
		ImportTask importTask = new ImportTask();
		importTask.setParams(new ImportTask.ImportTaskParams(oldFile, exporterImporter, cache));
		view.runImportTask(importTask, afterPermissionGranted);
	}

	@Override
	public void onImportFinished(@NonNull ImportTask.ImportTaskResult result) {
		if (result.isSuccess()) {
			view.showImportSuccess();
		} else {
			ImportException exception = result.getException();
			// Groups import error types into read, parse or save failures; types not listed keep
			// UNEXPECTED_ERROR while still passing their details.
			HomeContract.View.ImportFailureMessage msg = HomeContract.View.ImportFailureMessage.UNEXPECTED_ERROR;
			if (exception != null && exception.getExceptionType() != null) {
				switch (exception.getExceptionType()) {
					case IO_EXCEPTION:
					case FILE_READ_ERROR:
						msg = HomeContract.View.ImportFailureMessage.FILE_READ_ERROR;
						break;
					case NO_DATA:
					case MISSING_ATTRIBUTE:
					case MISSING_TAG:
					case FORMAT_ERROR:
					case INVALID_VALUE:
					case PARSER_EXCEPTION:
						msg = HomeContract.View.ImportFailureMessage.PARSER_ERROR;
						break;
					case SAVE_PLACE_EXCEPTION:
						msg = HomeContract.View.ImportFailureMessage.SAVE_PLACE_ERROR;
						break;
				}
				view.showImportFailure(
					msg,
					exception.getExceptionType().toString(),
					exception.toString()
				);
			} else {
				view.showImportFailure(HomeContract.View.ImportFailureMessage.UNEXPECTED_ERROR, null, null);
			}
		}
		// Runs after success and failure alike: the filter is cleared again and the loaders
		// restarted.
		resetTagFilter();
		startLoaders();
		loader.startTagLoader();
	}

	@Override
	public void onRequestPermissionResult(int requestCode, int[] grantResults) {
		// If permission is denied, neither case does anything and no message is shown.
		switch (requestCode) {
			case IMPORT_REQUEST_CODE:
				if (permissionManager.permissionGranted(grantResults)) {
					doImport(true);
				}
				break;
			case EXPORT_REQUEST_CODE:
				if (permissionManager.permissionGranted(grantResults)) {
					doExport(true);
				}
		}
	}

	@Override
	public void onDrawerMenuAboutClicked() {
		view.closeDrawerIfOpen();
		view.startAboutActivity();
	}

	@Override
	public void onDrawerMenuSettingsClicked() {
		// The flag is set before the settings screen opens, so the next resume restarts this
		// screen.
		settingsOpen = true;
		view.closeDrawerIfOpen();
		view.startSettingsActivity();
	}

	@Override
	public void onPlaceListCreated() {
		// Applies a tag filter push deferred while the place list did not exist.
		updateTagFilterInPlaceListIfScheduled();
	}

	@Override
	public void saveState(Bundle outState) {
		outState.putBoolean(SETTINGS_OPEN, settingsOpen);
		outState.putBoolean(IMPORT_DIALOG_OLD_FILE_KEY, importDialogOldFile);
		// The filter is saved in its string form, which init turns back into a filter with
		// fromStr.
		outState.putString(TAGS_STR_KEY, tagFilterManager.toStr());
	}

	@Override
	public void pause() {
		// Receivers are cleared first, then the filter and open flag are persisted; init reads
		// them back on a run with no saved state.
		placeSavedEventStore.setEventReceiver(null);
		tagSavedEventStore.setEventReceiver(null);
		placeDeletedEventStore.setEventReceiver(null);
		tagDeletedEventStore.setEventReceiver(null);
		appStatePreferences.saveState(
			tagFilterManager.toStr(),
			openFilterActive
		);
	}

	private void hideCalendarInfo() {
		view.setCalendarInfoVisibility(false);
	}

	/**
	 * Hidden if no calendars are chosen or calendar read permission is missing; otherwise it
	 * queries two one-day windows and shows only the days with events.
	 */
	private void updateCalendarInfo() {
		if (CollectionUtils.isNullOrEmpty(calendarIds)
				|| !permissionManager.hasPermission(PermissionManager.Permission.READ_CALENDAR)) {
			hideCalendarInfo();
		} else {
			DateTime now = dateTimeSupplier.getDateTime();
			// withZoneRetainFields keeps the local clock fields, so a local 15:30 at UTC+2 becomes
			// 15:30 UTC, and withMillisOfDay(0) moves it to midnight UTC of that local date.
			DateTime todayStartUtc = now.withZoneRetainFields(DateTimeZone.UTC).withMillisOfDay(0);
			DateTime tomorrowStartUtc = todayStartUtc.plusDays(1);
			// Each window runs from midnight plus 1 ms to the next midnight minus 1 ms, so
			// instants exactly at either midnight fall in neither day.
			List<CalendarProvider.EventInstance> todayEvents = calendarProvider.getEventInstances(calendarIds, todayStartUtc.getMillis() + 1, tomorrowStartUtc.getMillis() - 1);
			List<CalendarProvider.EventInstance> tomorrowEvents = calendarProvider.getEventInstances(calendarIds, tomorrowStartUtc.getMillis() + 1, tomorrowStartUtc.plusDays(1).getMillis() - 1);
			boolean todayHasEvents = !ListUtils.isNullOrEmpty(todayEvents);
			boolean tomorrowHasEvents = !ListUtils.isNullOrEmpty(tomorrowEvents);

			if (!todayHasEvents && !tomorrowHasEvents) {
				hideCalendarInfo();
			} else {
				view.setCalendarInfoVisibility(true);
				view.setCalendarInfoTodayVisibility(todayHasEvents);
				view.setCalendarInfoTomorrowVisibility(tomorrowHasEvents);

				if (todayHasEvents) {
					// The text is the events' toString values joined with a comma and space.
					view.setCalendarInfoTodayText(Joiner.on(", ").join(todayEvents));
				}
				if (tomorrowHasEvents) {
					view.setCalendarInfoTomorrowText(Joiner.on(", ").join(tomorrowEvents));
				}
			}
		}
	}

	@Override
	public void onFilterOpenClicked() {
		// The flag is set even when there is no place list presenter; then only the saved state
		// changes.
		openFilterActive = true;
		PlaceListContract.Presenter placeListPresenter = view.getPlaceListPresenter();
		if (placeListPresenter != null) {
			placeListPresenter.setOpenFilterEnabled();
		}
	}

	@Override
	public void onDisableOpenFilterClicked() {
		// Only the flag changes here; the place list is not called, unlike in resetOpenFilter.
		openFilterActive = false;
	}

	private void resetOpenFilter() {
		openFilterActive = false;
		PlaceListContract.Presenter placeListPresenter = view.getPlaceListPresenter();
		if (placeListPresenter != null) {
			placeListPresenter.onDisableOpenFilterClick();
		}
	}

	@Override
	public void resume() {
		// The flag is cleared before the restart so the next resume does not restart again.
		if (settingsOpen) {
			settingsOpen = false;
			restartWrapper.restart();
		}
		placeSavedEventStore.setEventReceiver(placeSavedEventReceiver);
		tagSavedEventStore.setEventReceiver(tagSavedEventReceiver);
		placeDeletedEventStore.setEventReceiver(placeDeletedEventReceiver);
		tagDeletedEventStore.setEventReceiver(tagDeletedEventReceiver);
		// Calendar info is recomputed on each resume, so it follows date and permission changes
		// made while the screen was paused.
		updateCalendarInfo();
	}

	/**
	 * Each receiver forwards the event's name to the matching view message; they run only while
	 * attached, between resume and pause.
	 */
	private class PlaceSavedEventReceiver implements EventReceiver<PlaceSavedEvent> {
		@Override
		public void onEvent(PlaceSavedEvent event) {
			view.showPlaceSavedMessage(event.getPlaceName());
		}
	}

	private class TagSavedEventReceiver implements EventReceiver<TagSavedEvent> {
		@Override
		public void onEvent(TagSavedEvent event) {
			view.showTagSavedMessage(event.getTagName());
		}
	}

	private class PlaceDeletedEventReceiver implements EventReceiver<PlaceDeletedEvent> {
		@Override
		public void onEvent(PlaceDeletedEvent event) {
			view.showPlaceDeletedMessage(event.getPlaceName());
		}
	}

	private class TagDeletedEventReceiver implements EventReceiver<TagDeletedEvent> {
		@Override
		public void onEvent(TagDeletedEvent event) {
			view.showTagDeletedMessage(event.getTagName());
		}
	}
}
