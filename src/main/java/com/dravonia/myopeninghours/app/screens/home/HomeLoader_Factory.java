/*
 * Builds HomeLoader instances for Dagger. It keeps one provider each for LoaderManager, DataStore
 * and DrawerTagListAdapter. Each call to get pulls a value from every provider and passes them to
 * HomeLoader's package-private constructor, so every call yields a new loader. create wraps given
 * providers in a factory, while newHomeLoader builds a loader directly from ready instances.
 */
package com.dravonia.myopeninghours.app.screens.home;

import android.support.v4.app.LoaderManager;

import com.dravonia.myopeninghours.app.adapters.DrawerTagListAdapter;
import com.dravonia.myopeninghours.app.data.DataStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeLoader_Factory implements Factory<HomeLoader> {
  private final Provider<LoaderManager> loaderManagerProvider;
  private final Provider<DataStore> dataStoreProvider;
  private final Provider<DrawerTagListAdapter> tagListAdapterProvider;

  public HomeLoader_Factory(
      Provider<LoaderManager> loaderManagerProvider,
      Provider<DataStore> dataStoreProvider,
      Provider<DrawerTagListAdapter> tagListAdapterProvider) {
    this.loaderManagerProvider = loaderManagerProvider;
    this.dataStoreProvider = dataStoreProvider;
    this.tagListAdapterProvider = tagListAdapterProvider;
  }

  @Override
  public HomeLoader get() {
    // Each provider is asked again on every call, so whether two loaders share a dependency
    // depends on that provider.
    return new HomeLoader(
        loaderManagerProvider.get(), dataStoreProvider.get(), tagListAdapterProvider.get());
  }

  public static HomeLoader_Factory create(
      Provider<LoaderManager> loaderManagerProvider,
      Provider<DataStore> dataStoreProvider,
      Provider<DrawerTagListAdapter> tagListAdapterProvider) {
    return new HomeLoader_Factory(loaderManagerProvider, dataStoreProvider, tagListAdapterProvider);
  }

  /**
   * Bypasses the providers and uses the given instances as they are.
   */
  public static HomeLoader newHomeLoader(
      LoaderManager loaderManager,
      DataStore dataStore,
      DrawerTagListAdapter tagListAdapter) {
    return new HomeLoader(loaderManager, dataStore, tagListAdapter);
  }
}
