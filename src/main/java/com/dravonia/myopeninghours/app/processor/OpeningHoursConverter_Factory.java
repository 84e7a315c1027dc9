/*
 * Dagger factory that builds an OpeningHoursConverter from an injected WeekdaysConverter provider.
 */
package com.dravonia.myopeninghours.app.processor;

import com.dravonia.myopeninghours.app.converters.WeekdaysConverter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OpeningHoursConverter_Factory implements
        Factory<OpeningHoursConverter> {
  private final Provider<WeekdaysConverter> weekdaysConverterProvider;

  public OpeningHoursConverter_Factory(
      Provider<WeekdaysConverter> weekdaysConverterProvider) {
    this.weekdaysConverterProvider = weekdaysConverterProvider;
  }

  @Override 
  public OpeningHoursConverter get() {
    // Builds a fresh converter on each call, using whatever weekdays converter the provider
    // returns at that moment; create() only wraps the provider and does not call it.
    return new OpeningHoursConverter(weekdaysConverterProvider.get());
  }

  public static OpeningHoursConverter_Factory create(
      Provider<WeekdaysConverter> weekdaysConverterProvider) {
    return new OpeningHoursConverter_Factory(weekdaysConverterProvider);
  }
}
