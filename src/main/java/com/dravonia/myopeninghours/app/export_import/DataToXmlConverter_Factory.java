/*
 * Builds a new DataToXmlConverter on every get call, taking the DataStore from its provider at
 * that moment; create is a static shorthand for the constructor.
 */
package com.dravonia.myopeninghours.app.export_import;

import com.dravonia.myopeninghours.app.data.DataStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DataToXmlConverter_Factory implements Factory<DataToXmlConverter> {
  private final Provider<DataStore> dataStoreProvider;

  public DataToXmlConverter_Factory(
      Provider<DataStore> dataStoreProvider) {
    this.dataStoreProvider = dataStoreProvider;
  }

  @Override public DataToXmlConverter get() {
    return new DataToXmlConverter(dataStoreProvider.get());
  }

  public static DataToXmlConverter_Factory create(Provider<DataStore> dataStoreProvider) {
    return new DataToXmlConverter_Factory(dataStoreProvider);
  }
}
