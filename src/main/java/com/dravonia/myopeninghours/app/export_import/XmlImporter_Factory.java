/*
 * Creates XmlImporter objects for Dagger, fetching a converter from the provider on each get call;
 * create only wraps the provider and resolves nothing.
 */
package com.dravonia.myopeninghours.app.export_import;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class XmlImporter_Factory implements Factory<XmlImporter> {
  private final Provider<XmlToDataConverter> xmlToDataConverterProvider;

  public XmlImporter_Factory(Provider<XmlToDataConverter> xmlToDataConverterProvider) {
    this.xmlToDataConverterProvider = xmlToDataConverterProvider;
  }

  @Override
  public XmlImporter get() {
    return new XmlImporter(xmlToDataConverterProvider.get());
  }

  public static XmlImporter_Factory create(Provider<XmlToDataConverter> xmlToDataConverterProvider) {
    return new XmlImporter_Factory(xmlToDataConverterProvider);
  }
}
