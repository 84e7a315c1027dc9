/*
 * Supplies DataStore instances to Dagger. On every get call it takes a DataStoreProviderHelper
 * from the stored provider and passes it to the constructor, keeping no instance of its own.
 */
package com.dravonia.myopeninghours.app.data;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DataStore_Factory implements Factory<DataStore> {
  private final Provider<DataStoreProviderHelper> providerHelperProvider;

  public DataStore_Factory(Provider<DataStoreProviderHelper> providerHelperProvider) {
    this.providerHelperProvider = providerHelperProvider;
  }

  @Override
  public DataStore get() {
    return new DataStore(providerHelperProvider.get());
  }

  public static DataStore_Factory create(Provider<DataStoreProviderHelper> providerHelperProvider) {
    return new DataStore_Factory(providerHelperProvider);
  }
}
