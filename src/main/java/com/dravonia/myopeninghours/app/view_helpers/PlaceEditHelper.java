/*
 * Drives loading and saving for the place edit screen. init reads the place_id argument to decide
 * whether the place is new. initLoaders then starts up to three cursor loaders: the place with its
 * opening hours, all tags, and the place's tag assignments. Each loader callback sets its own flag
 * and reports to the observer, and the observer's onLoadFinished fires at most once, only after
 * the basic data, the tags and the assignments are all in. A second init restores tag state from
 * PlaceEditTagInfo items without a query, after which initTagLoader reloads the tags and, if still
 * needed, the assignments.
 */
package com.dravonia.myopeninghours.app.view_helpers;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.google.common.base.Preconditions;
import com.dravonia.myopeninghours.app.adapters.PlaceEditTagListAdapter;
import com.dravonia.myopeninghours.app.data.DataStore;
import com.dravonia.myopeninghours.app.data.SortQueryBuilder;
import com.dravonia.myopeninghours.app.dependencies.SavePlaceTaskProvider;
import com.dravonia.myopeninghours.app.entities.Place;
import com.dravonia.myopeninghours.app.entities.PlaceTag;
import com.dravonia.myopeninghours.app.entities.Tag;
import com.dravonia.myopeninghours.app.tasks.SavePlaceTask;
import com.dravonia.myopeninghours.app.screens.place_edit.PlaceEditTagInfo;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class PlaceEditHelper implements LoaderManager.LoaderCallbacks<Cursor> {

  /**
   * Loader ids within the LoaderManager passed to initLoaders; onCreateLoader and onLoadFinished
   * switch on them.
   */
  private static final int EDIT_LOADER = 0;
  private static final int TAG_LOADER = 1;
  private static final int PLACE_TAG_LOADER = 2;

  private DataStore dataStore;
  private SavePlaceTaskProvider savePlaceTaskProvider;

  private FragmentActivity activity;
  private PlaceEditObserver observer;
  private PlaceEditTagListAdapter tagListAdapter;
  private long placeId = 0;
  private boolean isNew;

  /**
   * Readiness flags; a new place has no stored data or assignments, so init marks those two as
   * loaded and only the tag loader must finish.
   */
  private boolean basicDataLoaded = false;
  private boolean tagsLoaded = false;
  private boolean placesTagsLoaded = false;

  /**
   * Tag ids assigned to the place, refilled from the assignment cursor and passed to both the
   * adapter and the observer.
   */
  List<Long> assignedTagIds = new ArrayList<Long>();

  /**
   * Set once the observer's onLoadFinished has run, so later loader deliveries after a data change
   * do not repeat it.
   */
  boolean loadFinished = false;


  @Inject
  public PlaceEditHelper(DataStore dataStore, SavePlaceTaskProvider savePlaceTaskProvider) {
    this.dataStore = dataStore;
    this.savePlaceTaskProvider = savePlaceTaskProvider;
  }

  public void init(FragmentActivity activity, PlaceEditObserver observer, Bundle args, PlaceEditTagListAdapter tagListAdapter) {
    Preconditions.checkNotNull(activity);
    Preconditions.checkNotNull(observer);

    this.activity = activity;
    this.observer = observer;
    this.tagListAdapter = tagListAdapter;
    // A missing bundle or a place_id of 0 means a new place; Bundle.getLong returns 0 when the key
    // is absent.
    placeId = args == null ? 0 : args.getLong("place_id");
    isNew = (placeId == 0);


    if (isNew) {
      placesTagsLoaded = true;
    }

    basicDataLoaded = isNew;

  }

  /**
   * Each item becomes a Tag, and checked items give the assigned ids. The adapter gets a cursor
   * the data store builds from those tags, so assignments count as loaded without a query.
   * Activity and isNew are left as they were.
   */
  public void init(long placeId, PlaceEditObserver observer, PlaceEditTagListAdapter tagListAdapter, List<PlaceEditTagInfo> placeEditTagInfoList) {
    this.placeId = placeId;
    this.observer = observer;
    this.tagListAdapter = tagListAdapter;

    List<Tag> tags = new ArrayList<Tag>(placeEditTagInfoList.size());
    List<Long> assignedTagIds = new ArrayList<Long>();
    for (PlaceEditTagInfo placeEditTagInfo : placeEditTagInfoList) {
      tags.add(new Tag(placeEditTagInfo.getId(), placeEditTagInfo.getName()));

      if (placeEditTagInfo.isChecked()) {
        assignedTagIds.add(placeEditTagInfo.getId());
      }
    }

    placesTagsLoaded = true;

    this.tagListAdapter.setAssignedTagIds(assignedTagIds);
    this.tagListAdapter.swapCursor(dataStore.getTagsCursor(tags));
  }

  public boolean isNew() {
    return isNew;
  }

  /**
   * The edit and assignment loaders start only for an existing place, since a new one has no row
   * to query; the tag list is always needed.
   */
  public void initLoaders(LoaderManager loaderManager) {
    if (!isNew) {
      loaderManager.initLoader(EDIT_LOADER, null, this);
    }
    loaderManager.initLoader(TAG_LOADER, null, this);
    if (!isNew) {
      loaderManager.initLoader(PLACE_TAG_LOADER, null, this);
    }
  }

  public void initTagLoader(LoaderManager loaderManager) {
    loaderManager.initLoader(TAG_LOADER, null, this);
    // Assignments that were not restored are loaded again.
    if (!placesTagsLoaded) {
      loaderManager.initLoader(PLACE_TAG_LOADER, null, this);
    }
  }

  @Override
  public Loader<Cursor> onCreateLoader(int id, Bundle args) {
    switch (id) {
      case EDIT_LOADER:
        return dataStore.getPlaceWithOhCursorLoader(placeId);
      case TAG_LOADER:
        SortQueryBuilder sortQueryBuilder = new SortQueryBuilder().addItem("name_norm");
        return dataStore.getTagsCursorLoader(sortQueryBuilder.toString());
      case PLACE_TAG_LOADER:
        return dataStore.getPlacesTagsCursorLoaderByPlaceId(placeId);
      default:
        throw new IllegalArgumentException("Invalid id: " + String.valueOf(id));
    }
  }

  @Override
  public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

    switch (loader.getId()) {
      case EDIT_LOADER:
        // An existing place id with no matching row is treated as a hard error.
        if (!data.moveToFirst()) {
          throw new RuntimeException("Place not found (invalid cursor)");
        }
        Place place = dataStore.getPlaceWithOh(data);

        basicDataLoaded = true;
        observer.onBasicDataLoaded(place);

        // Basic data may arrive before or after the two tag loaders; whichever callback completes
        // the set triggers the one-time finish.
        if (tagsFullyLoaded()) {
          notifyOnLoadFinishedOnce();
        }

        break;

      case TAG_LOADER:
      /*
       * switch adapter cursor
       */
        tagListAdapter.swapCursor(data);
        tagsLoaded = true;

        if (tagsFullyLoaded()) {
          notifyTagLoadFinished();
        }

        break;

      case PLACE_TAG_LOADER:
        List<PlaceTag> placesTags = dataStore.getPlacesTags(data);

        // Cleared first because a loader can deliver again after the data changes, and old ids
        // must not pile up.
        assignedTagIds.clear();
        for (PlaceTag placeTag : placesTags) {
          assignedTagIds.add(placeTag.getTagId());
        }
        tagListAdapter.setAssignedTagIds(assignedTagIds);
        placesTagsLoaded = true;

        if (tagsFullyLoaded()) {
          notifyTagLoadFinished();
        }

        break;
    }

  }

  @Override
  public void onLoaderReset(Loader<Cursor> loader) {
    // Only the tag loader feeds the adapter, but any reset drops the adapter's cursor so it no
    // longer holds one the loader may close.
    tagListAdapter.swapCursor(null);
  }

  private void notifyOnLoadFinishedOnce() {
    if (!loadFinished) {
      loadFinished = true;
      observer.onLoadFinished();
    }
  }

  private void notifyTagLoadFinished() {
    // Sent every time both tag sources are ready, including on reloads, unlike the one-time
    // onLoadFinished.
    observer.onTagsLoaded(tagListAdapter, assignedTagIds);

    if (basicDataLoaded) {
      notifyOnLoadFinishedOnce();
    }
  }

  private boolean tagsFullyLoaded() {
    return tagsLoaded && placesTagsLoaded;
  }

  /**
   * The task is only created and given the place here; the caller decides when to run it.
   */
  public SavePlaceTask handleSave(Place place) {
    SavePlaceTask savePlaceTask = savePlaceTaskProvider.provideSavePlaceTask();
    savePlaceTask.setPlace(place);

    return savePlaceTask;
  }

  public long getPlaceId() {
    return placeId;
  }

  public PlaceEditTagListAdapter getTagListAdapter() {
    return tagListAdapter;
  }

  public static interface PlaceEditObserver {
    public void onBasicDataLoaded(Place placeWithOh);

    public void onTagsLoaded(PlaceEditTagListAdapter tagListAdapter, List<Long> assignedTagIds);

    public void onLoadFinished();
  }

}
