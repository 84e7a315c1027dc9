/*
 * Creates TagFilterListAdapter instances from an activity and a DataStore, either on demand
 * through the providers in get or directly through the static newTagFilterListAdapter.
 */
package com.dravonia.myopeninghours.app.adapters;

import android.support.v4.app.FragmentActivity;

import com.dravonia.myopeninghours.app.data.DataStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TagFilterListAdapter_Factory implements Factory<TagFilterListAdapter> {
  private final Provider<FragmentActivity> activityContextProvider;

  private final Provider<DataStore> dataStoreProvider;

  public TagFilterListAdapter_Factory(
      Provider<FragmentActivity> activityContextProvider,
      Provider<DataStore> dataStoreProvider) {
    this.activityContextProvider = activityContextProvider;
    this.dataStoreProvider = dataStoreProvider;
  }

  @Override
  public TagFilterListAdapter get() {
    return new TagFilterListAdapter(activityContextProvider.get(), dataStoreProvider.get());
  }

  public static TagFilterListAdapter_Factory create(
      Provider<FragmentActivity> activityContextProvider,
      Provider<DataStore> dataStoreProvider) {
    return new TagFilterListAdapter_Factory(activityContextProvider, dataStoreProvider);
  }

  /**
   * Skips the providers entirely, so callers pass the activity and data store they already hold.
   */
  public static TagFilterListAdapter newTagFilterListAdapter(
      FragmentActivity activityContext, DataStore dataStore) {
    return new TagFilterListAdapter(activityContext, dataStore);
  }
}
