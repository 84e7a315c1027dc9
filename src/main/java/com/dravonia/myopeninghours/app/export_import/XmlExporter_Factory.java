/*
 * Creates XmlExporter objects for Dagger from three providers, asking each provider for its value
 * on every get call. How the data store, serializer and converter are scoped is therefore decided
 * by those providers.
 */
package com.dravonia.myopeninghours.app.export_import;

import com.dravonia.myopeninghours.app.data.DataStore;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.xmlpull.v1.XmlSerializer;

public final class XmlExporter_Factory implements Factory<XmlExporter> {
  private final Provider<DataStore> dataStoreProvider;

  private final Provider<XmlSerializer> serializerProvider;

  private final Provider<DataToXmlConverter> dataToXmlConverterProvider;

  public XmlExporter_Factory(
      Provider<DataStore> dataStoreProvider,
      Provider<XmlSerializer> serializerProvider,
      Provider<DataToXmlConverter> dataToXmlConverterProvider) {
    this.dataStoreProvider = dataStoreProvider;
    this.serializerProvider = serializerProvider;
    this.dataToXmlConverterProvider = dataToXmlConverterProvider;
  }

  /**
   * Arguments follow the XmlExporter constructor order: data store, serializer, converter.
   */
  @Override
  public XmlExporter get() {
    return new XmlExporter(
        dataStoreProvider.get(), serializerProvider.get(), dataToXmlConverterProvider.get());
  }

  /**
   * Static entry point that only wraps the given providers; nothing is resolved until get is
   * called.
   */
  public static XmlExporter_Factory create(
      Provider<DataStore> dataStoreProvider,
      Provider<XmlSerializer> serializerProvider,
      Provider<DataToXmlConverter> dataToXmlConverterProvider) {
    return new XmlExporter_Factory(
        dataStoreProvider, serializerProvider, dataToXmlConverterProvider);
  }
}
