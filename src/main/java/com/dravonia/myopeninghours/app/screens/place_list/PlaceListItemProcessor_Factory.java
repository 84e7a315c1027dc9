/*
 * Each get() takes one value from each of its three providers and constructs a new
 * PlaceListItemProcessor. That constructor reads the weekday array from the supplied Resources and
 * throws if the array does not hold seven entries.
 */
package com.dravonia.myopeninghours.app.screens.place_list;

import android.content.res.Resources;

import com.dravonia.myopeninghours.app.data.DataStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlaceListItemProcessor_Factory implements Factory<PlaceListItemProcessor> {
  private final Provider<DataStore> dataStoreProvider;

  private final Provider<PlaceOpeningInfoProcessor> placeOpeningInfoProcessorProvider;

  private final Provider<Resources> resourcesProvider;

  public PlaceListItemProcessor_Factory(
      Provider<DataStore> dataStoreProvider,
      Provider<PlaceOpeningInfoProcessor> placeOpeningInfoProcessorProvider,
      Provider<Resources> resourcesProvider) {
    this.dataStoreProvider = dataStoreProvider;
    this.placeOpeningInfoProcessorProvider = placeOpeningInfoProcessorProvider;
    this.resourcesProvider = resourcesProvider;
  }

  @Override
  public PlaceListItemProcessor get() {
    // The providers are called in the constructor's parameter order: data store, opening-info
    // processor, then resources.
    return new PlaceListItemProcessor(
        dataStoreProvider.get(), placeOpeningInfoProcessorProvider.get(), resourcesProvider.get());
  }

  /**
   * Stores the providers without calling them, so no dependency is resolved until get() runs.
   */
  public static PlaceListItemProcessor_Factory create(
      Provider<DataStore> dataStoreProvider,
      Provider<PlaceOpeningInfoProcessor> placeOpeningInfoProcessorProvider,
      Provider<Resources> resourcesProvider) {
    return new PlaceListItemProcessor_Factory(
        dataStoreProvider, placeOpeningInfoProcessorProvider, resourcesProvider);
  }
}
