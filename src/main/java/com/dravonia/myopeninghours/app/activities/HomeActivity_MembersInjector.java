/*
 * Fills the three injected fields of a HomeActivity from Dagger providers. The constructor, or the
 * equivalent static create factory, keeps one provider per field. injectMembers then assigns all
 * three in one pass, while each static inject method sets a single field from a provider passed
 * in. The cache and data store are fetched eagerly at injection time, but the exporter is handed
 * over as a Lazy wrapper.
 */
package com.dravonia.myopeninghours.app.activities;

import com.dravonia.myopeninghours.app.data.DataStore;
import com.dravonia.myopeninghours.app.data.OpeningHoursCache;
import com.dravonia.myopeninghours.app.export_import.ExporterImporter;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class HomeActivity_MembersInjector implements MembersInjector<HomeActivity> {
  private final Provider<ExporterImporter> exporterImporterLazyProvider;

  private final Provider<OpeningHoursCache> cacheProvider;

  private final Provider<DataStore> dataStoreProvider;

  public HomeActivity_MembersInjector(
      Provider<ExporterImporter> exporterImporterLazyProvider,
      Provider<OpeningHoursCache> cacheProvider,
      Provider<DataStore> dataStoreProvider) {
    // The asserts are checked only when Java assertions are enabled. Otherwise a null provider is
    // stored here and fails only when get() is called during injection.
    assert exporterImporterLazyProvider != null;
    this.exporterImporterLazyProvider = exporterImporterLazyProvider;
    assert cacheProvider != null;
    this.cacheProvider = cacheProvider;
    assert dataStoreProvider != null;
    this.dataStoreProvider = dataStoreProvider;
  }

  public static MembersInjector<HomeActivity> create(
      Provider<ExporterImporter> exporterImporterLazyProvider,
      Provider<OpeningHoursCache> cacheProvider,
      Provider<DataStore> dataStoreProvider) {
    return new HomeActivity_MembersInjector(
        exporterImporterLazyProvider, cacheProvider, dataStoreProvider);
  }

  @Override
  public void injectMembers(HomeActivity instance) {
    // Rejects a null target up front, so injection fails with a clear message instead of at the
    // first field assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Wrapped by DoubleCheck.lazy: the ExporterImporter is not built until the first get(), and
    // later calls return that same instance.
    instance.exporterImporterLazy = DoubleCheck.lazy(exporterImporterLazyProvider);
    instance.cache = cacheProvider.get();
    instance.dataStore = dataStoreProvider.get();
  }

  public static void injectExporterImporterLazy(
      HomeActivity instance, Provider<ExporterImporter> exporterImporterLazyProvider) {
    instance.exporterImporterLazy = DoubleCheck.lazy(exporterImporterLazyProvider);
  }

  public static void injectCache(HomeActivity instance, Provider<OpeningHoursCache> cacheProvider) {
    instance.cache = cacheProvider.get();
  }

  public static void injectDataStore(
      HomeActivity instance, Provider<DataStore> dataStoreProvider) {
    instance.dataStore = dataStoreProvider.get();
  }
}
