/*
 * Builds PlaceViewLoader objects for Dagger by holding providers for the data store, loader
 * manager and tag list adapter. Each get() call asks all three providers at that moment and
 * constructs a new loader. create() only wraps the providers; newPlaceViewLoader skips them and
 * takes ready objects.
 */
package com.dravonia.myopeninghours.app.screens.place_view;

import android.support.v4.app.LoaderManager;

import com.dravonia.myopeninghours.app.data.DataStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlaceViewLoader_Factory implements Factory<PlaceViewLoader> {
  private final Provider<DataStore> dataStoreProvider;
  private final Provider<LoaderManager> loaderManagerProvider;
  private final Provider<PlaceViewTagListAdapter> tagListAdapterProvider;

  public PlaceViewLoader_Factory(
      Provider<DataStore> dataStoreProvider,
      Provider<LoaderManager> loaderManagerProvider,
      Provider<PlaceViewTagListAdapter> tagListAdapterProvider) {
    this.dataStoreProvider = dataStoreProvider;
    this.loaderManagerProvider = loaderManagerProvider;
    this.tagListAdapterProvider = tagListAdapterProvider;
  }

  @Override
  public PlaceViewLoader get() {
    // Arguments are fetched in constructor order, so the data store provider is asked before the
    // loader manager and the adapter. This factory keeps no loader between calls.
    return new PlaceViewLoader(
        dataStoreProvider.get(), loaderManagerProvider.get(), tagListAdapterProvider.get());
  }

  public static PlaceViewLoader_Factory create(
      Provider<DataStore> dataStoreProvider,
      Provider<LoaderManager> loaderManagerProvider,
      Provider<PlaceViewTagListAdapter> tagListAdapterProvider) {
    return new PlaceViewLoader_Factory(
        dataStoreProvider, loaderManagerProvider, tagListAdapterProvider);
  }

  /** Proxies {@link PlaceViewLoader#PlaceViewLoader}. */
  public static PlaceViewLoader newPlaceViewLoader(
      DataStore dataStore,
      LoaderManager loaderManager,
      PlaceViewTagListAdapter tagListAdapter) {
    return new PlaceViewLoader(dataStore, loaderManager, tagListAdapter);
  }
}
