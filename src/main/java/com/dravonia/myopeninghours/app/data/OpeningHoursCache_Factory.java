/*
 * A dagger Factory for OpeningHoursCache. It stores providers for DataStore,
 * OpeningHoursCacheProcessor and DateTimeSupplier. Each get() pulls one value from each provider
 * and passes them to the constructor, building a new cache object on every call.
 */
package com.dravonia.myopeninghours.app.data;

import com.dravonia.myopeninghours.app.various.DateTimeSupplier;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OpeningHoursCache_Factory implements Factory<OpeningHoursCache> {
  private final Provider<DataStore> dataStoreProvider;
  private final Provider<OpeningHoursCacheProcessor> cacheProcessorProvider;
  private final Provider<DateTimeSupplier> dateTimeSupplierProvider;

  public OpeningHoursCache_Factory(
      Provider<DataStore> dataStoreProvider,
      Provider<OpeningHoursCacheProcessor> cacheProcessorProvider,
      Provider<DateTimeSupplier> dateTimeSupplierProvider) {
    this.dataStoreProvider = dataStoreProvider;
    this.cacheProcessorProvider = cacheProcessorProvider;
    this.dateTimeSupplierProvider = dateTimeSupplierProvider;
  }

  /**
   * Because the lock in OpeningHoursCache is static, separate instances built here still serialize
   * their rebuilds against each other.
   */
  @Override
  public OpeningHoursCache get() {
    return new OpeningHoursCache(
        dataStoreProvider.get(),
        cacheProcessorProvider.get(),
        dateTimeSupplierProvider.get());
  }

  public static OpeningHoursCache_Factory create(
      Provider<DataStore> dataStoreProvider,
      Provider<OpeningHoursCacheProcessor> cacheProcessorProvider,
      Provider<DateTimeSupplier> dateTimeSupplierProvider) {
    return new OpeningHoursCache_Factory(
        dataStoreProvider,
        cacheProcessorProvider,
        dateTimeSupplierProvider);
  }
}
