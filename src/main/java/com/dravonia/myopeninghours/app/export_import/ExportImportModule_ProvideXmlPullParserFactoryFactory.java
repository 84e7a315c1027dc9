/*
 * Supplies the XmlPullParserFactory by passing the ParserFactory from its provider to
 * ExportImportModule.provideXmlPullParserFactory, which returns it unchanged. A null result makes
 * get or the static proxy throw a NullPointerException with a fixed message; create is shorthand
 * for the constructor.
 */
package com.dravonia.myopeninghours.app.export_import;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ExportImportModule_ProvideXmlPullParserFactoryFactory implements Factory<ExporterImporter.XmlPullParserFactory> {
  private final ExportImportModule module;
  private final Provider<ParserFactory> factoryProvider;

  public ExportImportModule_ProvideXmlPullParserFactoryFactory(
      ExportImportModule module,
      Provider<ParserFactory> factoryProvider) {
    this.module = module;
    this.factoryProvider = factoryProvider;
  }

  /**
   * Whether the same ParserFactory comes back on each call depends only on the provider, since
   * neither this class nor the module keeps one.
   */
  @Override public ExporterImporter.XmlPullParserFactory get() {
    return Preconditions.checkNotNull(
        module.provideXmlPullParserFactory(factoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ExportImportModule_ProvideXmlPullParserFactoryFactory create(
      ExportImportModule module,
      Provider<ParserFactory> factoryProvider) {
    return new ExportImportModule_ProvideXmlPullParserFactoryFactory(module, factoryProvider);
  }

  /** Proxies {@link ExportImportModule#provideXmlPullParserFactory(ParserFactory)} */
  public static ExporterImporter.XmlPullParserFactory proxyProvideXmlPullParserFactory(
      ExportImportModule instance,
      ParserFactory factory) {
    return Preconditions.checkNotNull(
        instance.provideXmlPullParserFactory(factory),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
