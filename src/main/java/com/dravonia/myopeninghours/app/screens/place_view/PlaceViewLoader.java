/*
 * Runs up to three cursor loaders for one place through the given LoaderManager: the place with
 * its opening hours, its tags sorted by normalized name, and cached intervals for a date range.
 * All results go to one Observer. The tag cursor is first swapped into the shared tag-list
 * adapter. The interval query needs the opening-hours id from the loaded place, so it starts only
 * when loadIntervals is called. setPlaceId and setObserver must come before initLoaders.
 */
package com.dravonia.myopeninghours.app.screens.place_view;

import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.google.common.base.Preconditions;
import com.dravonia.myopeninghours.app.data.DataStore;
import com.dravonia.myopeninghours.app.data.SortQueryBuilder;
import com.dravonia.myopeninghours.app.dependencies.MyActivityScope;
import com.dravonia.myopeninghours.app.entities.IntervalCacheEntry;
import com.dravonia.myopeninghours.app.entities.Place;
import com.dravonia.myopeninghours.app.utils.MyPreconditions;

import java.util.List;

import javax.inject.Inject;

import org.joda.time.LocalDate;

@MyActivityScope
public class PlaceViewLoader implements LoaderManager.LoaderCallbacks<Cursor> {

    @NonNull
    private final DataStore dataStore;

    @NonNull
    private final LoaderManager loaderManager;

    @NonNull
    private final PlaceViewTagListAdapter tagListAdapter;

    @Nullable
    private Long placeId;

    /**
     * Must be set before any load finishes, or onLoadFinished throws NullPointerException.
     */
    private Observer observer = null;

    /**
     * Remembered from finished loads so that forceLoad can re-query without restarting.
     */
    private Loader viewLoader = null;
    private Loader tagsLoader = null;

    private Place placeWithOh;

    /**
     * These hold the arguments of the last loadIntervals call, which are read when the interval
     * loader is created.
     */
    private int dayCount;
    private LocalDate firstDay;

    @Inject
    PlaceViewLoader(@NonNull DataStore dataStore, @NonNull LoaderManager loaderManager,
                    @NonNull PlaceViewTagListAdapter tagListAdapter) {
        this.dataStore = Preconditions.checkNotNull(dataStore);
        this.loaderManager =  Preconditions.checkNotNull(loaderManager);
        this.tagListAdapter = Preconditions.checkNotNull(tagListAdapter);
    }

    public void setPlaceId(@Nullable Long placeId) {
        this.placeId = MyPreconditions.checkNullableId(placeId);
    }

    void setObserver(@NonNull Observer observer) {
        this.observer = Preconditions.checkNotNull(observer);
    }

    // Loader ids: 3 = place, 4 = cached intervals, 5 = tags
    void initLoaders() {
        // The interval loader is not started here; it waits for loadIntervals.
        loaderManager.initLoader(3, null, this);
        loaderManager.initLoader(5, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Loader loader;
        switch(id) {
            case 3:
                loader = dataStore.getPlaceWithOhCursorLoader(placeId);
                break;
            case 5:
                SortQueryBuilder sqb = new SortQueryBuilder();
                sqb.addItem("name_norm");
                loader = dataStore.getTagsCursorLoader(placeId, sqb.toString());
                break;
            case 4:
                // placeWithOh must already be set by a finished place load, or this throws
                // NullPointerException.
                loader = dataStore.getCachedIntervalsCursorLoaderSorted(placeWithOh.getOpeningHours()
                        .getId(), firstDay, dayCount);
                break;
            default:
                loader = null;
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        switch(loader.getId()) {
            case 3:
                // An empty cursor means there is no row for placeId, which is treated as fatal.
                if (!data.moveToFirst()) {
                    throw new RuntimeException("Place not found");
                }
                viewLoader = loader;
                placeWithOh = dataStore.getPlaceWithOh(data);
                observer.onPlaceLoaded(placeWithOh);
                break;
            case 5:
                tagsLoader = loader;
                tagListAdapter.swapCursor(data);
                observer.onTagsLoaded();
                break;
            case 4:
                List<IntervalCacheEntry> intervals = dataStore.getCachedIntervals(data);
                observer.onIntervalsLoaded(intervals);
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Only the tags cursor is held outside its loader, so only its reset clears the adapter.
        if (loader.getId() == 5) {
            tagListAdapter.swapCursor(null);
        }
    }

    void loadIntervals(LocalDate firstDay, int dayCount) {
        this.firstDay = firstDay;
        this.dayCount = dayCount;
        // restartLoader rather than initLoader, so a new firstDay or dayCount replaces the old
        // interval loader instead of reusing its result.
        loaderManager.restartLoader(4, null, this);
    }

    /**
     * Only the place and tag loaders are forced; intervals are refreshed only through
     * loadIntervals.
     */
    void forceLoad() {
        if (viewLoader != null) {
            viewLoader.forceLoad();
        }

        if (tagsLoader != null) {
            tagsLoader.forceLoad();
        }
    }

    void stopLoaders() {
        // Id 4 is destroyed even if loadIntervals never ran; destroying an unused id does nothing.
        loaderManager.destroyLoader(3);
        loaderManager.destroyLoader(4);
        loaderManager.destroyLoader(5);
    }

    interface Observer {

        void onPlaceLoaded(Place placeWithOh);

        void onTagsLoaded();

        void onIntervalsLoaded(List<IntervalCacheEntry> intervals);
    }
}
