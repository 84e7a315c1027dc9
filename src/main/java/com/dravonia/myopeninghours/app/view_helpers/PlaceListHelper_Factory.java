/*
 * Creates PlaceListHelper instances for Dagger. Each get() call passes a fresh value from the
 * stored DataStore provider into the constructor, and create is a static shorthand for the
 * constructor.
 */
package com.dravonia.myopeninghours.app.view_helpers;

import com.dravonia.myopeninghours.app.data.DataStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlaceListHelper_Factory implements Factory<PlaceListHelper> {
  private final Provider<DataStore> dataStoreProvider;

  public PlaceListHelper_Factory(Provider<DataStore> dataStoreProvider) {
    assert dataStoreProvider != null;
    this.dataStoreProvider = dataStoreProvider;
  }

  @Override
  public PlaceListHelper get() {
    return new PlaceListHelper(dataStoreProvider.get());
  }

  public static Factory<PlaceListHelper> create(Provider<DataStore> dataStoreProvider) {
    return new PlaceListHelper_Factory(dataStoreProvider);
  }
}
