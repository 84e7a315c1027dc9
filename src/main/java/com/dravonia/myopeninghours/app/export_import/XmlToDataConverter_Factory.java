/*
 * Supplies XmlToDataConverter instances for dependency injection, passing one XmlLooper and one
 * OpeningHoursConverter from its providers to the constructor.
 */
package com.dravonia.myopeninghours.app.export_import;

import com.dravonia.myopeninghours.app.processor.OpeningHoursConverter;
import com.dravonia.myopeninghours.app.utils.XmlLooper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class XmlToDataConverter_Factory implements Factory<XmlToDataConverter> {
  private final Provider<XmlLooper> looperProvider;
  private final Provider<OpeningHoursConverter> ohConverterProvider;

  public XmlToDataConverter_Factory(
      Provider<XmlLooper> looperProvider,
      Provider<OpeningHoursConverter> ohConverterProvider) {
    this.looperProvider = looperProvider;
    this.ohConverterProvider = ohConverterProvider;
  }

  @Override
  public XmlToDataConverter get() {
    return new XmlToDataConverter(looperProvider.get(), ohConverterProvider.get());
  }

  /**
   * Only stores the two providers; nothing is resolved until get() is called.
   */
  public static XmlToDataConverter_Factory create(
      Provider<XmlLooper> looperProvider,
      Provider<OpeningHoursConverter> ohConverterProvider) {
    return new XmlToDataConverter_Factory(looperProvider, ohConverterProvider);
  }
}
