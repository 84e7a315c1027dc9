/*
 * Loads a place list sorted by name and filtered by tag ids. When a filter is set, it also loads
 * that filter's tags, and it hands each finished cursor to a PlaceListObserver. init stores the
 * activity, observer and tag ids, and it must run before initLoaders because the loader callbacks
 * read the observer and the filter. A loader is recorded only once its load finishes, and
 * refreshList, stopLoaders and startLoaders act on those records.
 */
package com.dravonia.myopeninghours.app.view_helpers;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.google.common.base.Preconditions;
import com.dravonia.myopeninghours.app.data.DataStore;
import com.dravonia.myopeninghours.app.data.SortQueryBuilder;
import com.dravonia.myopeninghours.app.utils.ListUtils;

import java.util.List;

import javax.inject.Inject;

public class PlaceListHelper implements LoaderManager.LoaderCallbacks<Cursor> {
	
	private static final int PLACE_LOADER = 0;
	private static final int TAG_FILTER_LOADER = 1;
	
	private DataStore dataStore;
	
	private FragmentActivity activity;
	private PlaceListObserver observer;
	private List<Long> filterTagIds;
	
	private LoaderManager loaderManager;
	private Loader placesLoader;
	private Loader tagFilterLoader;
	
	@Inject
	public PlaceListHelper(DataStore dataStore) {
		this.dataStore = dataStore;
	}
	
	public void init(FragmentActivity activity, PlaceListObserver observer, List<Long> filterTagIds) {
		Preconditions.checkNotNull(activity);
		Preconditions.checkNotNull(observer);
		this.activity = activity;
		this.observer = observer;
		this.filterTagIds = filterTagIds;
	}

	private void doStartLoaders() {
		// The place loader always starts. The tag loader starts only for a non-empty filter, so
		// with a null or empty filter onFilteredTagsLoadFinished is never called.
		loaderManager.initLoader(PLACE_LOADER, null, this);
		
		if ( !ListUtils.isNullOrEmpty(filterTagIds) ) {
			loaderManager.initLoader(TAG_FILTER_LOADER, null, this);
		}
	}
	
	public void initLoaders(LoaderManager loaderManager) {
		this.loaderManager = loaderManager;
		doStartLoaders();
	}
	
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		Loader loader;
		switch (id) {
		
		case PLACE_LOADER:
			SortQueryBuilder placeSortQuery = new SortQueryBuilder();
			placeSortQuery.addItem("place_name_norm");
			// filterTagIds may be null here; it goes to the DataStore unchanged, together with a
			// sort clause built from the place_name_norm column.
			loader = dataStore.getPlacesWithOhCursorLoader(filterTagIds, placeSortQuery.toString());
			break;
			
		case TAG_FILTER_LOADER:
			SortQueryBuilder tagSortQuery = new SortQueryBuilder();
			tagSortQuery.addItem("name_norm");
			loader = dataStore.getTagsCursorLoader(filterTagIds, tagSortQuery.toString());
			break;
			
		default:
			throw new IllegalArgumentException("Invalid loader id: " + id);
		
		}
		
		return loader;	
	}
	
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		switch (loader.getId()) {
		case PLACE_LOADER:
			// The loader is kept only after its first result, which lets refreshList and
			// stopLoaders tell whether a load has completed.
			placesLoader = loader;
			observer.onPlacesLoadFinished(data);
			break;
			
		case TAG_FILTER_LOADER:
			tagFilterLoader = loader;
			observer.onFilteredTagsLoadFinished(data);
			break;
		}
	}
	
	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		observer.onLoaderReset();
	}
	
	public void refreshList() {
		// Until the first place load finishes, placesLoader is null and this does nothing.
		if (placesLoader != null) {
			placesLoader.forceLoad();
		}
	}
	
	public void stopLoaders() {
		if (placesLoader != null) {
			loaderManager.destroyLoader(PLACE_LOADER);
			placesLoader = null;
		}
		
		if (tagFilterLoader != null) {
			loaderManager.destroyLoader(TAG_FILTER_LOADER);
			tagFilterLoader = null;
		}
	}
	
	/**
	 * After stopLoaders has cleared placesLoader, this starts the loaders again with the current
	 * filter, using the LoaderManager saved by initLoaders.
	 */
	public void startLoaders() {
		if (placesLoader == null) {
			doStartLoaders();
		}
	}
	
	public Long getPlaceId(Cursor cursor) {
		return this.dataStore.getPlaceWithOh(cursor).getId();
	}
	
	public void updateTagFilter(List<Long> filterTagIds) {
		this.filterTagIds = filterTagIds;
		
		if (loaderManager != null) {
			// restartLoader replaces any existing loader with that id. That makes the new filter
			// take effect, because onCreateLoader reads filterTagIds only when it creates a
			// loader. Before initLoaders, the filter is only stored and is used by the first load.
			loaderManager.restartLoader(PLACE_LOADER, null, this);
			if ( !ListUtils.isNullOrEmpty(this.filterTagIds) ) {
				loaderManager.restartLoader(TAG_FILTER_LOADER, null, this);
			}
		}
	}
	
	public static interface PlaceListObserver {
		
		void onPlacesLoadFinished(Cursor placesCursor);
		
		void onFilteredTagsLoadFinished(Cursor tagsCursor);
		
		void onLoaderReset();
	}

}
