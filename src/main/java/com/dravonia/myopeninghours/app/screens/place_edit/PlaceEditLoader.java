/*
 * Runs the three cursor loads for the place edit screen and hands their results on. The init
 * methods start loaders by id; onCreateLoader builds the matching DataStore query; onLoadFinished
 * turns each cursor into a place, a tag list or assigned tag ids. The results go to the tag
 * adapter and to the one registered Observer. The place id must be set before the place or
 * assignment loaders are created.
 */
package com.dravonia.myopeninghours.app.screens.place_edit;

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
import com.dravonia.myopeninghours.app.entities.Place;
import com.dravonia.myopeninghours.app.entities.PlaceTag;
import com.dravonia.myopeninghours.app.utils.MyPreconditions;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

@MyActivityScope
public class PlaceEditLoader implements LoaderManager.LoaderCallbacks<Cursor> {
	/**
	 * Receives one callback per finished load; the loader calls it only after setObserver.
	 */
	interface Observer {
		void onPlaceLoaded(Place place);

		void onTagsLoaded();

		void onPlacesTagsLoaded();
	}

	@NonNull
	private final LoaderManager loaderManager;
	@NonNull
	private final DataStore dataStore;
	@NonNull
	private final PlaceEditContract.LoaderTagListAdapter tagListAdapter;
	/**
	 * Stays null until setObserver; each finished load still updates the adapter but skips the
	 * callback.
	 */
	private Observer observer = null;
	@Nullable
	private Long placeId;

	@Inject
	public PlaceEditLoader(@NonNull LoaderManager loaderManager,
						   @NonNull DataStore dataStore,
						   @NonNull PlaceEditTagListAdapter tagListAdapter) {
		this.loaderManager = Preconditions.checkNotNull(loaderManager);
		this.dataStore = Preconditions.checkNotNull(dataStore);
		this.tagListAdapter = Preconditions.checkNotNull(tagListAdapter);
	}

	/**
	 * Must come before initPlaceLoader or initPlaceTagLoader, because onCreateLoader reads this id
	 * when it builds those queries.
	 */
	public void setPlaceId(@Nullable Long placeId) {
		this.placeId = MyPreconditions.checkNullableId(placeId);
	}

	void setObserver(@NonNull Observer observer) {
		this.observer = Preconditions.checkNotNull(observer);
	}

	/**
	 * LoaderManager.initLoader reuses a running loader with the same id, so calling this again
	 * reconnects to it instead of starting a new query.
	 */
	public void initPlaceLoader() {
		loaderManager.initLoader(6, null, this);
	}

	public void initTagLoader() {
		loaderManager.initLoader(7, null, this);
	}


	public void initPlaceTagLoader() {
		loaderManager.initLoader(8, null, this);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Ids 6, 7 and 8 must match the values in the init methods, onLoadFinished and
		// destroyPlaceLoader; any other id throws here.
		switch (id) {
			case 6:
				return dataStore.getPlaceWithOhCursorLoader(placeId);
			case 7:
				// Tags come back sorted by the name_norm column.
				SortQueryBuilder sortQueryBuilder = new SortQueryBuilder().addItem("name_norm");
				return dataStore.getTagsCursorLoader(sortQueryBuilder.toString());
			case 8:
				return dataStore.getPlacesTagsCursorLoaderByPlaceId(placeId);
			default:
				throw new IllegalArgumentException("Invalid id: " + String.valueOf(id));
		}
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		switch (loader.getId()) {
			case 6:
				// An empty cursor means no row matched placeId, and that is treated as fatal
				// rather than passed on as a null place.
				if (!data.moveToFirst()) {
					throw new RuntimeException("Place not found (invalid cursor)");
				}
				Place place = dataStore.getPlaceWithOh(data);
				if (observer != null) {
					observer.onPlaceLoaded(place);
				}
				break;
			case 7:
				tagListAdapter.swapCursor(data);
				if (observer != null) {
					observer.onTagsLoaded();
				}
				break;
			case 8:
				// Only the tag ids are kept, in cursor order, and the adapter gets them as the
				// assigned set.
				List<PlaceTag> placesTags = dataStore.getPlacesTags(data);
				List<Long> assignedTagIds = new ArrayList<>();
				for (PlaceTag placeTag : placesTags) {
					assignedTagIds.add(placeTag.getTagId());
				}
				tagListAdapter.setAssignedTagIds(assignedTagIds);
				if (observer != null) {
					observer.onPlacesTagsLoaded();
				}
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Runs for every loader id and always clears the adapter's cursor, whichever loader was
		// reset.
		tagListAdapter.swapCursor(null);
	}

	/**
	 * Uses the same id 6 as initPlaceLoader.
	 */
	public void destroyPlaceLoader() {
		loaderManager.destroyLoader(6);
	}
}
