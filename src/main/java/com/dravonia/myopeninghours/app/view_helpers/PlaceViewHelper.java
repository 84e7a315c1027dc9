/*
 * Loads one place with its opening hours and its tags, then builds a per-day summary of cached
 * opening intervals, and reports each result to a PlaceViewObserver. init must run before
 * initLoaders because the loader callbacks read the place id, observer, adapter and dates it
 * stores. The view loader's result fills placeWithOh, and the interval cache loader depends on it,
 * so that loader is started only from onLoadFinished, never from initLoaders.
 */
package com.dravonia.myopeninghours.app.view_helpers;

import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.google.common.base.Preconditions;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ListMultimap;
import com.dravonia.myopeninghours.app.adapters.PlaceViewTagListAdapter;
import com.dravonia.myopeninghours.app.data.DataStore;
import com.dravonia.myopeninghours.app.data.OpeningHoursCache;
import com.dravonia.myopeninghours.app.data.SortQueryBuilder;
import com.dravonia.myopeninghours.app.entities.Interval;
import com.dravonia.myopeninghours.app.entities.IntervalCacheEntry;
import com.dravonia.myopeninghours.app.entities.OpeningHours;
import com.dravonia.myopeninghours.app.entities.Place;
import com.dravonia.myopeninghours.app.formatters.IntervalsDisplayFormatter;
import com.dravonia.myopeninghours.app.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;

public class PlaceViewHelper implements LoaderManager.LoaderCallbacks<Cursor> {
	
	private static final int VIEW_LOADER = 0;
	private static final int INTERVAL_CACHE_LOADER = 1;
	private static final int TAGS_LOADER = 2;
	
	private DataStore dataStore;
	private IntervalsDisplayFormatter intervalsFormatter;
	
	private FragmentActivity activity;
	private PlaceViewObserver observer;
	private PlaceViewTagListAdapter tagListAdapter;
	private long placeId;
	private Resources resources;
	private int weeksToDisplay;
	private LocalDate today;
	
	private LoaderManager loaderManager;
	private Loader viewLoader = null;
	private Loader tagsLoader = null;
	
	/**
	 * Set from the first row of each view load. The interval cache branches of both loader
	 * callbacks dereference it, so they rely on a view load having finished.
	 */
	private Place placeWithOh;
	
	@Inject
	public PlaceViewHelper(DataStore dataStore, IntervalsDisplayFormatter intervalsFormatter) {
		this.dataStore = dataStore;
		this.intervalsFormatter = intervalsFormatter;
	}
	
	public void init(FragmentActivity activity, PlaceViewObserver observer, PlaceViewTagListAdapter tagListAdapter, long placeId, Resources resources, int weeksToDisplay, LocalDate today) {
		Preconditions.checkNotNull(activity);
		Preconditions.checkNotNull(observer);
		Preconditions.checkNotNull(tagListAdapter);
		Preconditions.checkNotNull(placeId);
		Preconditions.checkNotNull(resources);
		Preconditions.checkNotNull(today);
		
		this.activity = activity;
		this.observer = observer;
		this.tagListAdapter = tagListAdapter;
		this.placeId = placeId;
		this.resources = resources;
		this.weeksToDisplay = weeksToDisplay;
		this.today = today;
	}
	
	public void initLoaders(LoaderManager loaderManager) {
		this.loaderManager = loaderManager;
		
		this.loaderManager.initLoader(VIEW_LOADER, null, this);
		this.loaderManager.initLoader(TAGS_LOADER, null, this);
	}
	
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		CursorLoader loader = null;
		
		switch (id) {
		case VIEW_LOADER:
			loader = dataStore.getPlaceWithOhCursorLoader(placeId);
			break;
			
		case INTERVAL_CACHE_LOADER:
			OpeningHours oh = placeWithOh.getOpeningHours();
			// Without an opening-hours id or string, no loader is built and null is returned; null
			// is also returned for an id that no case matches.
			if (oh.getId() == null || oh.getOhStr() == null) {
				break;
			}
			LocalDate firstDate;
			// Stable hours are cached against a fixed reference week whose Monday comes from
			// OpeningHoursCache. Otherwise the window starts on the Monday of today's week, so if
			// today is a Thursday it starts three days earlier.
			if (placeWithOh.getOpeningHours().getStable()) {
				firstDate = OpeningHoursCache.getDateForStableOh(DateTimeConstants.MONDAY);
			} else {
				firstDate = today.withDayOfWeek(DateTimeConstants.MONDAY);
			}
			loader = dataStore.getCachedIntervalsCursorLoaderSorted(placeWithOh.getOpeningHours().getId(), firstDate, weeksToDisplay*7);
			break;
			
		case TAGS_LOADER:
			SortQueryBuilder sortQuery = new SortQueryBuilder();
			sortQuery.addItem("name_norm");
			loader = dataStore.getTagsCursorLoader(placeId, sortQuery.toString());
			break;
		
		}
		
		return loader;
	}
	
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		switch (loader.getId()) {
		case VIEW_LOADER:
			// moveToFirst returns false when the place id matched no row, and that case is
			// reported by throwing an unchecked exception instead of calling the observer.
			if ( data.moveToFirst() ) {
				this.viewLoader = loader;
				
				placeWithOh = dataStore.getPlaceWithOh(data);
				observer.onBasicDataLoaded(placeWithOh);
				
				if ( !StringUtils.isEmptyOrBlank(placeWithOh.getOpeningHours().getOhStr()) ) {
					// restartLoader is used so that every view reload, including one from
					// forceLoad, rebuilds the interval query for the current opening hours. A
					// blank string skips this step, and then onCachedIntervalsLoaded is not
					// called.
					loaderManager.restartLoader(INTERVAL_CACHE_LOADER, null, this);
				}
			} else {
				throw new RuntimeException("Place not found");
			}
			break;
			
		case INTERVAL_CACHE_LOADER:
			List<IntervalCacheEntry> cachedIntervals = dataStore.getCachedIntervals(data);
			ListMultimap<LocalDate, Interval> weekIntervals = ArrayListMultimap.create();
			LocalDate firstDate;
			boolean isStable = placeWithOh.getOpeningHours().getStable();
			if (isStable) {
				firstDate = OpeningHoursCache.getDateForStableOh(DateTimeConstants.MONDAY);
			} else {
				firstDate = today.withDayOfWeek(DateTimeConstants.MONDAY);
			}
			
			for (IntervalCacheEntry cachedInterval : cachedIntervals) {
				weekIntervals.put(cachedInterval.getDate(), cachedInterval.getInterval());
			}
			
			List<String> dayStates = new ArrayList<String>();
			
			// Stable hours give seven strings, Monday first; otherwise there are weeksToDisplay
			// times seven, so 3 weeks gives 21. A date with no cached rows gets an empty list from
			// the multimap, which is still formatted, so every day gets an entry.
			int days = isStable ? 7 : weeksToDisplay*7;
			for (int i = 0; i < days; i++) {
				dayStates.add(intervalsFormatter.formatIntervals(weekIntervals.get(firstDate.plusDays(i))));
			}
			observer.onCachedIntervalsLoaded(dayStates);
			break;
			
		case TAGS_LOADER:
			this.tagsLoader = loader;
			tagListAdapter.swapCursor(data);
			observer.onTagsLoaded(tagListAdapter);

			break;
		}
	}
	
	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Drops the tag adapter's cursor when any of the three loaders is reset.
		tagListAdapter.swapCursor(null);
	}
	
	/**
	 * Only loaders that have already delivered a result are reloaded. The interval loader is not
	 * forced here; it is restarted when the reloaded view result arrives with a non-blank string.
	 */
	public void forceLoad() {
		if (viewLoader != null) {
			viewLoader.forceLoad();
		}
		if (tagsLoader != null) {
			tagsLoader.forceLoad();
		}
	}
	
	public static interface PlaceViewObserver {
		
		void onBasicDataLoaded(Place place);
		
		void onCachedIntervalsLoaded(List<String> dayStates);
		
		void onTagsLoaded(PlaceViewTagListAdapter tagListAdapter);
		
	}
	
	public void beforeDelete() {
		if (loaderManager != null) {
			// Once destroyed, the view loader delivers no further results, so removing the place
			// afterwards cannot reach the "Place not found" branch. The tag loader keeps running.
			loaderManager.destroyLoader(VIEW_LOADER);
		}
	}
	
}
