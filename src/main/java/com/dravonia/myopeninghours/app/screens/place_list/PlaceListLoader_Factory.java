/*
 * Constructs PlaceListLoader objects from five providers, one for each constructor argument. get()
 * resolves every provider at call time and returns a new loader on each call. create() only stores
 * the providers, and newPlaceListLoader calls the constructor directly with values the caller
 * already holds.
 */
package com.dravonia.myopeninghours.app.screens.place_list;

import android.support.v4.app.LoaderManager;

import com.dravonia.myopeninghours.app.adapters.TagFilterListAdapter;
import com.dravonia.myopeninghours.app.data.DataStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlaceListLoader_Factory implements Factory<PlaceListLoader> {
  /**
   * The provider fields follow the constructor's argument order: LoaderManager, DataStore,
   * PlaceListAdapter, TagFilterListAdapter, OpenPlacesFilter.
   */
  private final Provider<LoaderManager> loaderManagerProvider;

  private final Provider<DataStore> dataStoreProvider;

  private final Provider<PlaceListAdapter> placeListAdapterProvider;

  private final Provider<TagFilterListAdapter> tagFilterListAdapterProvider;

  private final Provider<OpenPlacesFilter> openPlacesFilterProvider;

  public PlaceListLoader_Factory(
      Provider<LoaderManager> loaderManagerProvider,
      Provider<DataStore> dataStoreProvider,
      Provider<PlaceListAdapter> placeListAdapterProvider,
      Provider<TagFilterListAdapter> tagFilterListAdapterProvider,
      Provider<OpenPlacesFilter> openPlacesFilterProvider) {
    this.loaderManagerProvider = loaderManagerProvider;
    this.dataStoreProvider = dataStoreProvider;
    this.placeListAdapterProvider = placeListAdapterProvider;
    this.tagFilterListAdapterProvider = tagFilterListAdapterProvider;
    this.openPlacesFilterProvider = openPlacesFilterProvider;
  }

  @Override
  public PlaceListLoader get() {
    // Java evaluates arguments left to right, so the providers are called in the argument order
    // listed for the fields. Each call yields a separate loader instance.
    return new PlaceListLoader(
        loaderManagerProvider.get(),
        dataStoreProvider.get(),
        placeListAdapterProvider.get(),
        tagFilterListAdapterProvider.get(),
        openPlacesFilterProvider.get());
  }

  public static PlaceListLoader_Factory create(
      Provider<LoaderManager> loaderManagerProvider,
      Provider<DataStore> dataStoreProvider,
      Provider<PlaceListAdapter> placeListAdapterProvider,
      Provider<TagFilterListAdapter> tagFilterListAdapterProvider,
      Provider<OpenPlacesFilter> openPlacesFilterProvider) {
    // Only wraps the providers and calls none of them, so any failure to supply a dependency
    // surfaces later, in get().
    return new PlaceListLoader_Factory(
        loaderManagerProvider,
        dataStoreProvider,
        placeListAdapterProvider,
        tagFilterListAdapterProvider,
        openPlacesFilterProvider);
  }

  /** Proxies {@link PlaceListLoader#PlaceListLoader(LoaderManager, DataStore, PlaceListAdapter, TagFilterListAdapter, OpenPlacesFilter)}. */
  public static PlaceListLoader newPlaceListLoader(
      LoaderManager loaderManager,
      DataStore dataStore,
      PlaceListAdapter placeListAdapter,
      TagFilterListAdapter tagFilterListAdapter,
      Object openPlacesFilter) {
    // The filter parameter is typed Object and cast here. Any non-null argument that is not an
    // OpenPlacesFilter throws ClassCastException before the constructor runs.
    return new PlaceListLoader(
        loaderManager,
        dataStore,
        placeListAdapter,
        tagFilterListAdapter,
        (OpenPlacesFilter) openPlacesFilter);
  }
}
