/*
 * Builds a DrawerTagListAdapter on demand from an activity and a DataStore, each supplied by its
 * own Provider.
 */
package com.dravonia.myopeninghours.app.adapters;

import android.support.v4.app.FragmentActivity;

import com.dravonia.myopeninghours.app.data.DataStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DrawerTagListAdapter_Factory
    implements Factory<DrawerTagListAdapter> {
  private final Provider<FragmentActivity> activityContextProvider;

  private final Provider<DataStore> dataStoreProvider;

  public DrawerTagListAdapter_Factory(
      Provider<FragmentActivity> activityContextProvider,
      Provider<DataStore> dataStoreProvider) {
    this.activityContextProvider = activityContextProvider;
    this.dataStoreProvider = dataStoreProvider;
  }

  @Override
  public DrawerTagListAdapter get() {
    return new DrawerTagListAdapter(activityContextProvider.get(), dataStoreProvider.get());
  }

  /**
   * Static entry point, so callers can wire the factory with providers without calling the
   * constructor.
   */
  public static DrawerTagListAdapter_Factory create(
      Provider<FragmentActivity> activityContextProvider,
      Provider<DataStore> dataStoreProvider) {
    return new DrawerTagListAdapter_Factory(activityContextProvider, dataStoreProvider);
  }
}
