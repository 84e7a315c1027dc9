/*
 * Supplies XmlExporter instances to Dagger. On each get call it pulls a DataStore, an
 * XmlSerializer and a DataToXmlConverter from their providers and passes them to the module's
 * provideXmlExporter method. The constructor only stores the module and the providers, so nothing
 * is resolved until get, and whether each call sees fresh dependencies depends on how those
 * providers are scoped.
 */
package com.dravonia.myopeninghours.app.export_import;

import com.dravonia.myopeninghours.app.data.DataStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import org.xmlpull.v1.XmlSerializer;

/**
 * A {@link Factory} for {@link XmlExporter}
 */
public final class ExportImportModule_ProvideXmlExporterFactory implements Factory<XmlExporter> {

  private final ExportImportModule module;
  private final Provider<DataStore> dataStoreProvider;
  private final Provider<XmlSerializer> serializerProvider;
  private final Provider<DataToXmlConverter> dataToXmlConverterProvider;

  public ExportImportModule_ProvideXmlExporterFactory(
      ExportImportModule module,
      Provider<DataStore> dataStoreProvider,
      Provider<XmlSerializer> serializerProvider,
      Provider<DataToXmlConverter> dataToXmlConverterProvider) {
    // These asserts take effect only when the JVM runs with assertions enabled; otherwise a null
    // is stored and only shows up when get dereferences it.
    assert module != null;
    this.module = module;
    assert dataStoreProvider != null;
    this.dataStoreProvider = dataStoreProvider;
    assert serializerProvider != null;
    this.serializerProvider = serializerProvider;
    assert dataToXmlConverterProvider != null;
    this.dataToXmlConverterProvider = dataToXmlConverterProvider;
  }

  @Override
  public XmlExporter get() {
    // A null returned by the module method becomes a NullPointerException with the message below
    // instead of being handed to the caller.
    return Preconditions.checkNotNull(
        module.provideXmlExporter(
            dataStoreProvider.get(), serializerProvider.get(), dataToXmlConverterProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<XmlExporter> create(
      ExportImportModule module,
      Provider<DataStore> dataStoreProvider,
      Provider<XmlSerializer> serializerProvider,
      Provider<DataToXmlConverter> dataToXmlConverterProvider) {
    return new ExportImportModule_ProvideXmlExporterFactory(
        module, dataStoreProvider, serializerProvider, dataToXmlConverterProvider);
  }
}
