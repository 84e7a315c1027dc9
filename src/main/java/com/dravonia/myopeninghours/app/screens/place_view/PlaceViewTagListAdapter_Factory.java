/*
 * Supplies PlaceViewTagListAdapter objects for Dagger. Each get() call takes the current activity
 * and data store from their providers and builds a new adapter around them.
 */
package com.dravonia.myopeninghours.app.screens.place_view;

import android.support.v4.app.FragmentActivity;

import com.dravonia.myopeninghours.app.data.DataStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlaceViewTagListAdapter_Factory implements Factory<PlaceViewTagListAdapter> {
  private final Provider<FragmentActivity> activityContextProvider;
  private final Provider<DataStore> dataStoreProvider;

  public PlaceViewTagListAdapter_Factory(
      Provider<FragmentActivity> activityContextProvider,
      Provider<DataStore> dataStoreProvider) {
    this.activityContextProvider = activityContextProvider;
    this.dataStoreProvider = dataStoreProvider;
  }

  @Override
  public PlaceViewTagListAdapter get() {
    // The adapter starts with no cursor, so it holds no rows until one is given to it.
    return new PlaceViewTagListAdapter(activityContextProvider.get(), dataStoreProvider.get());
  }

  public static PlaceViewTagListAdapter_Factory create(
      Provider<FragmentActivity> activityContextProvider,
      Provider<DataStore> dataStoreProvider) {
    return new PlaceViewTagListAdapter_Factory(
        activityContextProvider, dataStoreProvider);
  }
}
