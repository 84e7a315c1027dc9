/*
 * Gives a TimePickerFragment its TimeConverter, fetched from a Provider on each injectMembers call
 * and stored straight into the fragment's field.
 */
package com.dravonia.myopeninghours.app.activities;

import com.dravonia.myopeninghours.app.converters.TimeConverter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TimePickerFragment_MembersInjector
    implements MembersInjector<TimePickerFragment> {
  private final Provider<TimeConverter> timeConverterProvider;

  public TimePickerFragment_MembersInjector(Provider<TimeConverter> timeConverterProvider) {
    this.timeConverterProvider = timeConverterProvider;
  }

  public static MembersInjector<TimePickerFragment> create(
      Provider<TimeConverter> timeConverterProvider) {
    return new TimePickerFragment_MembersInjector(timeConverterProvider);
  }

  @Override
  public void injectMembers(TimePickerFragment instance) {
    injectTimeConverter(instance, timeConverterProvider.get());
  }

  /**
   * Usable without an injector instance to set a converter by hand; the fragment's field must stay
   * non-private for this direct write to compile.
   */
  public static void injectTimeConverter(TimePickerFragment instance, TimeConverter timeConverter) {
    instance.timeConverter = timeConverter;
  }
}
