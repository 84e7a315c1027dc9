/*
 * Coordinates the place list screen between the view, PlaceListLoader and PlaceListAdapter,
 * reacting to lifecycle calls and filter changes. The tag filter lives here as a list of ids,
 * saved to and restored from the instance-state bundle. It is pushed to the loader at once when
 * the view is resumed, and otherwise held until resume(). While resumed, a repeating task
 * refreshes the date and time every minute and forces the places loader to reload.
 * setPlaceListView must come before initData, resume, pause, the filter calls or init with a saved
 * bundle, because they use the view without a null check.
 */
package com.dravonia.myopeninghours.app.screens.place_list;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.primitives.Longs;
import com.dravonia.myopeninghours.app.dependencies.MyActivityScope;
import com.dravonia.myopeninghours.app.screens.home.HomeContract;
import com.dravonia.myopeninghours.app.utils.AppStatePreferences;
import com.dravonia.myopeninghours.app.various.DateTimeSupplier;
import com.dravonia.myopeninghours.app.various.ScheduledTask;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

@MyActivityScope
public class PlaceListPresenter
        implements PlaceListContract.Presenter, PlaceListLoader.Observer {

    private static final String TAG_FILTER_KEY = "tag_filter";
    /**
     * 60000 ms: the first refresh runs one minute after resume, then once a minute until pause
     * cancels it.
     */
    private static final int REFRESH_INTERVAL_MS = 60000;

    @NonNull private final PlaceListLoader   placeListLoader;
    @NonNull private final ScheduledTask     refreshTask;
    @NonNull private final DateTimeSupplier  dateTimeSupplier;
    @NonNull private final PlaceListAdapter  placeListAdapter;
    @NonNull private final AppStatePreferences appStatePreferences;

    private PlaceListContract.View placeListView;

    private final List<Long> filterTagIds = new ArrayList<>();
    /**
     * Set when a tag change arrives while the view is not resumed. resume() applies the update and
     * doUpdateTagFilter resets the flag.
     */
    private boolean tagFilterUpdateScheduled = false;

    @Inject
    PlaceListPresenter(
        @NonNull final PlaceListLoader placeListLoader,
        @NonNull final ScheduledTask refreshTask,
        @NonNull final DateTimeSupplier dateTimeSupplier,
        @NonNull final PlaceListAdapter placeListAdapter,
        @NonNull final AppStatePreferences appStatePreferences)
    {
        this.placeListLoader = placeListLoader;
        this.refreshTask = refreshTask;
        this.dateTimeSupplier = dateTimeSupplier;
        this.placeListAdapter = placeListAdapter;
        this.appStatePreferences = appStatePreferences;

        // Registering in the constructor means loader results reach this presenter from the very
        // first load.
        this.placeListLoader.setObserver(this);
    }

    @Override
    public void init(final Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            long[] filterTagIds = savedInstanceState.getLongArray(TAG_FILTER_KEY);
            // A bundle without the key gives an empty filter. Either way the change goes through
            // updateTagFilter, so it waits for resume if the view is not yet resumed.
            updateTagFilter(filterTagIds == null ? ImmutableList.<Long>of()
                : Longs.asList(filterTagIds));
        }
    }

    void setPlaceListView(@NonNull final PlaceListContract.View placeListView) {
        this.placeListView = Preconditions.checkNotNull(placeListView);
    }

    private void updatePlaceListAdapterDateTime() {
        // Date and time come from one supplier reading, so the loader and the adapter use the same
        // moment even across midnight.
        final DateTime dateTime = dateTimeSupplier.getDateTime();
        final LocalDate date = dateTime.toLocalDate();
        placeListLoader.setDateTime(date, dateTime);
        placeListAdapter.setDateTime(date, dateTime);
    }

    @Override
    public void initData(final boolean firstLaunch) {
        updatePlaceListAdapterDateTime();

        placeListView.setOpenFilterInfoVisibility(appStatePreferences.isOpenFilterActive());

        if (appStatePreferences.isOpenFilterActive()) {
            // The progress dialog is shown before the load starts, and onPlacesLoaded hides it
            // once the filtered list is delivered.
            placeListView.displayFilteringProgressDialog();
            // The flag must be on before initPlaceLoader so that the first places result is
            // already filtered.
            placeListLoader.setOpenFilterEnabled();
        }

        placeListLoader.initPlaceLoader();
    }

    @Override
    public void resume() {
        // A pending tag change is applied first, so the refresh that follows runs with the current
        // filter.
        doUpdateTagFilterIfScheduled();
        updatePlaceListAdapterDateTime();
        placeListLoader.refreshList();

        refreshTask.runDelayedRepeating(new Runnable() {
            @Override
            public void run() {
                updatePlaceListAdapterDateTime();
                placeListLoader.refreshList();
            }
        }, REFRESH_INTERVAL_MS, REFRESH_INTERVAL_MS);
    }

    @Override
    public void pause() {
        placeListLoader.stopTasks();
        // stopTasks drops the filter job whose result would have hidden the dialog, so the dialog
        // is hidden here directly.
        placeListView.hideFilteringProgressDialog();
        refreshTask.cancel();
    }

    @Override
    public void saveState(final Bundle outState) {
        // Longs.toArray copies the ids into a primitive array, which init reads back through
        // getLongArray.
        outState.putLongArray(TAG_FILTER_KEY, Longs.toArray(filterTagIds));
    }

    @Override
    public void stopLoaders() {
        placeListLoader.stopLoaders();
    }

    @Override
    public void startLoaders() {
        placeListLoader.initPlaceLoader();
        // The current ids are handed to the loader again, so a tag filter changed while the
        // loaders were stopped is used when they start.
        placeListLoader.initTagFilterLoader(filterTagIds);
    }

    private void doUpdateTagFilterIfScheduled() {
        if (tagFilterUpdateScheduled)
            doUpdateTagFilter();
    }

    private void doUpdateTagFilter() {
        placeListLoader.updateTagFilter(filterTagIds);
        placeListView.setTagFilterInfoVisibility(!filterTagIds.isEmpty());
        tagFilterUpdateScheduled = false;
    }

    private void updateTagFilterNowOrLater() {
        // A resumed view gets the loader restart and its info bar updated now. Otherwise the
        // change waits for doUpdateTagFilterIfScheduled in resume().
        if (placeListView.isViewResumed())
            doUpdateTagFilter();
        else
            tagFilterUpdateScheduled = true;
    }

    @Override
    public void updateTagFilter(@NonNull final Collection<Long> tagIds) {
        filterTagIds.clear();
        filterTagIds.addAll(Preconditions.checkNotNull(tagIds));
        updateTagFilterNowOrLater();
    }

    @Override
    public void onDisableTagFilterClick() {
        final HomeContract.Presenter homePresenter = placeListView.getHomePresenter();
        if (homePresenter != null)
            homePresenter.onDisableTagFilterClicked();
    }

    @Override
    public void onDisableTagFilterClick(final long tagId) {
        final HomeContract.Presenter homePresenter = placeListView.getHomePresenter();
        if (homePresenter != null)
            homePresenter.onDisableTagFilterClicked(tagId);
    }

    @Override
    public void onDisableOpenFilterClick() {
        // The flag is turned off before the restart, so the new load delivers the plain cursor.
        // The home presenter is then notified if the view supplies one.
        placeListView.setOpenFilterInfoVisibility(false);
        placeListLoader.setOpenFilterDisabled();
        placeListLoader.restartPlaceLoader();

        final HomeContract.Presenter homePresenter = placeListView.getHomePresenter();
        if (homePresenter != null)
            homePresenter.onDisableOpenFilterClicked();
    }

    @Override
    public void onPlaceItemClick(final long placeId) {
        placeListView.displayPlaceItem(placeId);
    }

    @Override
    public void onPlacesLoaded() {
        placeListView.hideFilteringProgressDialog();
    }

    @Override
    public void onFilteredTagsLoaded() {
        placeListView.updateFilteredTags();
    }

    @Override
    public void setOpenFilterEnabled() {
        placeListView.setOpenFilterInfoVisibility(true);
        // Mirrors onDisableOpenFilterClick. The dialog is shown before the restart and hidden by
        // onPlacesLoaded when the filtered list arrives.
        placeListView.displayFilteringProgressDialog();
        placeListLoader.setOpenFilterEnabled();
        placeListLoader.restartPlaceLoader();
    }
}
