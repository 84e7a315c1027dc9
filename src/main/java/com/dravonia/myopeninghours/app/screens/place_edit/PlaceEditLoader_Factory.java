/*
 * Builds PlaceEditLoader instances for Dagger from three providers, one per constructor argument.
 * Each get call asks every provider for its value and passes the values on in constructor order.
 * The static create method only wraps the providers.
 */
package com.dravonia.myopeninghours.app.screens.place_edit;

import android.support.v4.app.LoaderManager;

import com.dravonia.myopeninghours.app.data.DataStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlaceEditLoader_Factory implements Factory<PlaceEditLoader> {
  /**
   * Kept unresolved until get, so each value is fetched when an instance is built.
   */
  private final Provider<LoaderManager> loaderManagerProvider;

  private final Provider<DataStore> dataStoreProvider;

  private final Provider<PlaceEditTagListAdapter> tagListAdapterProvider;

  public PlaceEditLoader_Factory(
      Provider<LoaderManager> loaderManagerProvider,
      Provider<DataStore> dataStoreProvider,
      Provider<PlaceEditTagListAdapter> tagListAdapterProvider) {
    this.loaderManagerProvider = loaderManagerProvider;
    this.dataStoreProvider = dataStoreProvider;
    this.tagListAdapterProvider = tagListAdapterProvider;
  }

  @Override
  public PlaceEditLoader get() {
    return new PlaceEditLoader(
        loaderManagerProvider.get(), dataStoreProvider.get(), tagListAdapterProvider.get());
  }

  public static PlaceEditLoader_Factory create(
      Provider<LoaderManager> loaderManagerProvider,
      Provider<DataStore> dataStoreProvider,
      Provider<PlaceEditTagListAdapter> tagListAdapterProvider) {
    return new PlaceEditLoader_Factory(
        loaderManagerProvider, dataStoreProvider, tagListAdapterProvider);
  }
}
