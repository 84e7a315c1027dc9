/*
 * Dagger factory that builds a new PlaceEditHelper on each get call, resolving a DataStore and a
 * SavePlaceTaskProvider from their providers at that moment rather than at construction.
 */
package com.dravonia.myopeninghours.app.view_helpers;

import com.dravonia.myopeninghours.app.data.DataStore;
import com.dravonia.myopeninghours.app.dependencies.SavePlaceTaskProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlaceEditHelper_Factory implements Factory<PlaceEditHelper> {

  private final Provider<DataStore> dataStoreProvider;
  private final Provider<SavePlaceTaskProvider> savePlaceTaskProvider;

  public PlaceEditHelper_Factory(
      Provider<DataStore> dataStoreProvider,
      Provider<SavePlaceTaskProvider> savePlaceTaskProvider) {

    // These null checks take effect only with assertions enabled; otherwise a null provider
    // surfaces in get.
    assert dataStoreProvider != null;
    this.dataStoreProvider = dataStoreProvider;
    assert savePlaceTaskProvider != null;
    this.savePlaceTaskProvider = savePlaceTaskProvider;
  }

  @Override
  public PlaceEditHelper get() {
    return new PlaceEditHelper(dataStoreProvider.get(), savePlaceTaskProvider.get());
  }

  public static Factory<PlaceEditHelper> create(
      Provider<DataStore> dataStoreProvider,
      Provider<SavePlaceTaskProvider> savePlaceTaskProvider) {
    return new PlaceEditHelper_Factory(dataStoreProvider, savePlaceTaskProvider);
  }
}
