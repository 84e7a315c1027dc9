/*
 * Runs the two cursor loads behind the place list through the support LoaderManager. Loader 1
 * queries places for the current tag ids, sorted by place_name_norm. Loader 2 queries those tags
 * sorted by name_norm, and it is started only when the tag list is non-empty. Places results go to
 * PlaceListAdapter either as the raw cursor or, when the open filter is on, as a list that
 * OpenPlacesFilter builds off the main thread from the date and time last given to setDateTime.
 * The tag ids, filter flag and date/time must be set before a load is created or finishes, because
 * onCreateLoader and onLoadFinished read them at that moment.
 */
package com.dravonia.myopeninghours.app.screens.place_list;

import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.google.common.base.Preconditions;
import com.dravonia.myopeninghours.app.adapters.TagFilterListAdapter;
import com.dravonia.myopeninghours.app.data.DataStore;
import com.dravonia.myopeninghours.app.data.SortQueryBuilder;
import com.dravonia.myopeninghours.app.dependencies.MyActivityScope;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

@MyActivityScope
public class PlaceListLoader implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * These ids tell the two loads apart in onCreateLoader, onLoadFinished and onLoaderReset.
     * onLoaderReset treats any id other than the places id as the tag loader.
     */
    private static final int LOADER_ID_PLACES = 1;
    private static final int LOADER_ID_FILTERED_TAG_INFO = 2;

    @NonNull private final LoaderManager      loaderManager;
    @NonNull private final DataStore          dataStore;
    @NonNull private final PlaceListAdapter   placeListAdapter;
    @NonNull private final TagFilterListAdapter tagFilterListAdapter;
    @NonNull private final OpenPlacesFilter   openPlacesFilter;

    /**
     * Holds the last places loader seen in onLoadFinished so that refreshList can force a reload.
     * It stays null until the first result arrives and is cleared again by stopLoaders.
     */
    private Loader placesLoader;

    private LocalDate date;
    private DateTime time;
    /**
     * The loader's own copy of the tag ids, refilled in place by doUpdateTagFilter. Both loaders
     * are created with this list.
     */
    private List<Long> filterTagIds = new ArrayList<>();

    private Observer           observer = null;
    private boolean            openFilterActive = false;
    /**
     * Holds at most one pending filter job, because onLoadFinished clears it before adding.
     * clear() unsubscribes the job but, unlike unsubscribe(), keeps the composite usable for later
     * adds.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    interface Observer {
        void onPlacesLoaded();

        void onFilteredTagsLoaded();
    }

    @Inject
    PlaceListLoader(
        @NonNull final LoaderManager loaderManager,
        @NonNull final DataStore dataStore,
        @NonNull final PlaceListAdapter placeListAdapter,
        @NonNull final TagFilterListAdapter tagFilterListAdapter,
        @NonNull final OpenPlacesFilter openPlacesFilter)
    {
        this.loaderManager = loaderManager;
        this.dataStore = dataStore;
        this.placeListAdapter = placeListAdapter;
        this.tagFilterListAdapter = tagFilterListAdapter;
        this.openPlacesFilter = openPlacesFilter;
    }

    void setObserver(@NonNull final Observer observer) {
        this.observer = Preconditions.checkNotNull(observer);
    }

    void initPlaceLoader() {
        // initLoader reuses an existing loader with this id together with its last result.
        // onCreateLoader is called only when no such loader exists.
        loaderManager.initLoader(LOADER_ID_PLACES, null, this);
    }

    private void doInitTagFilterLoader() {
        // With no tags selected there is no tag list to show, so the tag loader is not created.
        if (!filterTagIds.isEmpty())
            loaderManager.initLoader(LOADER_ID_FILTERED_TAG_INFO, null, this);
    }

    private void doUpdateTagFilter(@NonNull final List<Long> filterTagIds) {
        // The caller's ids are copied, not kept, so later changes to the caller's collection reach
        // the queries only through another update call.
        this.filterTagIds.clear();
        this.filterTagIds.addAll(Preconditions.checkNotNull(filterTagIds));
    }

    void initTagFilterLoader(@NonNull final List<Long> filterTagIds) {
        doUpdateTagFilter(Preconditions.checkNotNull(filterTagIds));
        doInitTagFilterLoader();
    }

    @Override
    public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
        final Loader loader;
        final SortQueryBuilder sortQueryBuilder;

        // For example, id 1 builds the places loader from filterTagIds with a sort on
        // place_name_norm, and id 2 builds the tags loader for the same ids with a sort on
        // name_norm. Any other id throws.
        switch (id) {
            case LOADER_ID_PLACES:
                sortQueryBuilder = new SortQueryBuilder().addItem
                    ("place_name_norm");
                loader = dataStore.getPlacesWithOhCursorLoader(
                    filterTagIds,
                    sortQueryBuilder.toString());
                break;

            case LOADER_ID_FILTERED_TAG_INFO:
                sortQueryBuilder = new SortQueryBuilder().addItem
                    ("name_norm");
                loader = dataStore.getTagsCursorLoader(
                    filterTagIds,
                    sortQueryBuilder.toString());
                break;

            default:
                throw new IllegalArgumentException("Invalid loader id: " + String.valueOf(id));
        }

        return loader;
    }

    /**
     * The two overloads share the observer call but feed the adapter differently. This one swaps
     * in the raw cursor, and the list overload sets the filtered item infos.
     */
    private void onPlacesLoadFinished(Cursor data) {
        placeListAdapter.swapCursor(data);
        if (observer != null)
            observer.onPlacesLoaded();
    }

    private void onPlacesLoadFinished(List<PlaceListItemInfo> placeListItemInfo) {
        placeListAdapter.setPlaceListItemsInfo(placeListItemInfo);
        if (observer != null)
            observer.onPlacesLoaded();
    }

    @Override
    public void onLoadFinished(final Loader<Cursor> loader, final Cursor data) {
        switch (loader.getId()) {
            case LOADER_ID_PLACES:
                // Kept so that refreshList calls forceLoad on the loader that actually delivered
                // data.
                placesLoader = loader;
                if (openFilterActive) {
                    // Filtering runs on the io scheduler and the result is delivered on the main
                    // thread for the adapter. The subscription is kept so restartPlaceLoader,
                    // stopTasks, onLoaderReset and the next load can drop a pending result; the
                    // loader closes the old cursor once this new one is delivered.
                    subscriptions.clear();
                    Subscription subscription =
                        filterOpenDataInBackground(data)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<List<PlaceListItemInfo>>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(final Throwable e) {
                                }

                                @Override
                                public void onNext(final List<PlaceListItemInfo> placeListItemInfo)
                                {
                                    onPlacesLoadFinished(placeListItemInfo);
                                }
                            });
                    subscriptions.add(subscription);
                } else {
                    onPlacesLoadFinished(data);
                }
                break;

            case LOADER_ID_FILTERED_TAG_INFO:
                // The observer is called only after the adapter holds the new cursor, so the view
                // reads the updated tags.
                tagFilterListAdapter.swapCursor(data);
                if (observer != null)
                    observer.onFilteredTagsLoaded();
                break;

            default:
                break;
        }
    }

    private Observable<List<PlaceListItemInfo>> filterOpenDataInBackground(final Cursor data) {
        // The date and time are captured when the load finishes, not when the deferred work runs.
        // A later setDateTime therefore cannot change a filter run that is already scheduled.
        final LocalDate date = this.date;
        final DateTime time = this.time;
        // defer delays the getOpenPlacesInfo call until subscription, so under subscribeOn(io) the
        // cursor is walked on the io thread. A plain just() would instead evaluate it on the
        // calling main thread.
        return Observable.defer(new Func0<Observable<List<PlaceListItemInfo>>>() {
            @Override
            public Observable<List<PlaceListItemInfo>> call() {
                return Observable.just(openPlacesFilter.getOpenPlacesInfo(data, date, time));
            }
        });
    }

    void refreshList() {
        // Does nothing before the first places result has arrived, because placesLoader is still
        // null.
        if (placesLoader != null)
            placesLoader.forceLoad();
    }

    void stopLoaders() {
        // destroyLoader on an id with no loader does nothing, so this works even when the tag
        // loader was never started.
        loaderManager.destroyLoader(LOADER_ID_PLACES);
        loaderManager.destroyLoader(LOADER_ID_FILTERED_TAG_INFO);

        placesLoader = null;
    }

    @Override
    public void onLoaderReset(final Loader<Cursor> loader) {
        // A places reset also drops any pending filter job, so no filtered list reaches the
        // adapter after its cursor has been removed.
        if (loader.getId() == LOADER_ID_PLACES) {
            placeListAdapter.swapCursor(null);
            subscriptions.clear();
        } else {
            tagFilterListAdapter.swapCursor(null);
        }
    }

    void updateTagFilter(@NonNull final List<Long> filterTagIds) {
        doUpdateTagFilter(Preconditions.checkNotNull(filterTagIds));
        // restartLoader discards the old loader and builds a new one through onCreateLoader with
        // the updated ids. The tag loader is restarted only for a non-empty list, so with no tags
        // left it and its adapter stay as they were.
        loaderManager.restartLoader(LOADER_ID_PLACES, null, this);
        if (!filterTagIds.isEmpty())
            loaderManager.restartLoader(LOADER_ID_FILTERED_TAG_INFO, null, this);
    }

    void setOpenFilterEnabled() {
        // The flag is read only when a places load finishes, so the caller must restart the places
        // loader to apply it, as the presenter does.
        openFilterActive = true;
    }

    void setOpenFilterDisabled() {
        openFilterActive = false;
    }

    void restartPlaceLoader() {
        // Clears any pending filter job first, so a list computed for the previous load cannot
        // arrive after the restart.
        subscriptions.clear();
        loaderManager.restartLoader(LOADER_ID_PLACES, null, this);
    }

    void setDateTime(LocalDate date, DateTime time) {
        // These values are stored for the next open-filter run and captured by
        // filterOpenDataInBackground when a load finishes.
        this.date = date;
        this.time = time;
    }

    void stopTasks() {
        // Only cancels a pending filter job and leaves both loaders untouched.
        subscriptions.clear();
    }
}
