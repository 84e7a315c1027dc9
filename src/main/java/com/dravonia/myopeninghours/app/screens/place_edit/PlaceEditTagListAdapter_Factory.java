/*
 * Creates PlaceEditTagListAdapter objects for Dagger, taking the activity and the DataStore from
 * its two providers on each get call and passing them in constructor order. create is a static
 * shortcut for the constructor.
 */
package com.dravonia.myopeninghours.app.screens.place_edit;

import android.support.v4.app.FragmentActivity;

import com.dravonia.myopeninghours.app.data.DataStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlaceEditTagListAdapter_Factory implements Factory<PlaceEditTagListAdapter> {
  private final Provider<FragmentActivity> activityContextProvider;

  private final Provider<DataStore> dataStoreProvider;

  public PlaceEditTagListAdapter_Factory(
      Provider<FragmentActivity> activityContextProvider,
      Provider<DataStore> dataStoreProvider) {
    this.activityContextProvider = activityContextProvider;
    this.dataStoreProvider = dataStoreProvider;
  }

  @Override
  public PlaceEditTagListAdapter get() {
    // get keeps no copy of what it returns, so each call constructs a separate adapter.
    return new PlaceEditTagListAdapter(
        activityContextProvider.get(), dataStoreProvider.get());
  }

  public static PlaceEditTagListAdapter_Factory create(
      Provider<FragmentActivity> activityContextProvider,
      Provider<DataStore> dataStoreProvider) {
    return new PlaceEditTagListAdapter_Factory(activityContextProvider, dataStoreProvider);
  }
}
