/*
 * Supplies an ExporterImporter by calling ExportImportModule.provideExporterImporter with values
 * from its four providers. Both get and the static proxy method reject a null result from the
 * module with a NullPointerException carrying a fixed message. create is a static shorthand for
 * the constructor. The proxy method lets a caller invoke the module method directly with
 * ready-made arguments instead of providers.
 */
package com.dravonia.myopeninghours.app.export_import;

import com.dravonia.myopeninghours.app.data.DataStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ExportImportModule_ProvideExporterImporterFactory implements Factory<ExporterImporter> {
  private final ExportImportModule module;
  private final Provider<DataStore> dataStoreProvider;
  private final Provider<XmlExporter> xmlExporterProvider;
  private final Provider<XmlImporter> xmlImporterProvider;
  private final Provider<ExporterImporter.XmlPullParserFactory> parserFactoryProvider;

  public ExportImportModule_ProvideExporterImporterFactory(
      ExportImportModule module,
      Provider<DataStore> dataStoreProvider,
      Provider<XmlExporter> xmlExporterProvider,
      Provider<XmlImporter> xmlImporterProvider,
      Provider<ExporterImporter.XmlPullParserFactory> parserFactoryProvider) {
    this.module = module;
    this.dataStoreProvider = dataStoreProvider;
    this.xmlExporterProvider = xmlExporterProvider;
    this.xmlImporterProvider = xmlImporterProvider;
    this.parserFactoryProvider = parserFactoryProvider;
  }

  /**
   * Each call asks every provider once, left to right in argument order, and the module builds a
   * new ExporterImporter every time, so no instance is shared between calls by this class.
   */
  @Override public ExporterImporter get() {
    return Preconditions.checkNotNull(
        module.provideExporterImporter(
            dataStoreProvider.get(),
            xmlExporterProvider.get(),
            xmlImporterProvider.get(),
            parserFactoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ExportImportModule_ProvideExporterImporterFactory create(
      ExportImportModule module,
      Provider<DataStore> dataStoreProvider,
      Provider<XmlExporter> xmlExporterProvider,
      Provider<XmlImporter> xmlImporterProvider,
      Provider<ExporterImporter.XmlPullParserFactory> parserFactoryProvider) {
    return new ExportImportModule_ProvideExporterImporterFactory(module, dataStoreProvider, xmlExporterProvider, xmlImporterProvider, parserFactoryProvider);
  }

  /** Proxies {@link ExportImportModule#provideExporterImporter(DataStore, XmlExporter, XmlImporter, ExporterImporter.XmlPullParserFactory)} */
  public static ExporterImporter proxyProvideExporterImporter(
      ExportImportModule instance,
      DataStore dataStore,
      XmlExporter xmlExporter,
      XmlImporter xmlImporter,
      ExporterImporter.XmlPullParserFactory xmlPullParserFactory) {
    return Preconditions.checkNotNull(
        instance.provideExporterImporter(
            dataStore,
            xmlExporter,
            xmlImporter,
            xmlPullParserFactory),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
