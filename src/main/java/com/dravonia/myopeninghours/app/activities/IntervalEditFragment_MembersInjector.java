/*
 * Fills the two @Inject fields of IntervalEditFragment, assigning a value taken from a Provider
 * for each one. injectMembers asks each provider for a value on every call. The static inject
 * methods write the package-visible fields directly, so they can also be called without an
 * instance of this class.
 */
package com.dravonia.myopeninghours.app.activities;

import com.dravonia.myopeninghours.app.converters.IntervalConverter;
import com.dravonia.myopeninghours.app.converters.TimeConverter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IntervalEditFragment_MembersInjector implements MembersInjector<IntervalEditFragment> {
  /**
   * Called again on every injection; whether the same converter comes back each time depends on
   * the provider.
   */
  private final Provider<IntervalConverter> intervalConverterProvider;

  private final Provider<TimeConverter> timeConverterProvider;

  public IntervalEditFragment_MembersInjector(
      Provider<IntervalConverter> intervalConverterProvider,
      Provider<TimeConverter> timeConverterProvider) {
    this.intervalConverterProvider = intervalConverterProvider;
    this.timeConverterProvider = timeConverterProvider;
  }

  /**
   * Static factory that only forwards to the constructor.
   */
  public static MembersInjector<IntervalEditFragment> create(
      Provider<IntervalConverter> intervalConverterProvider,
      Provider<TimeConverter> timeConverterProvider) {
    return new IntervalEditFragment_MembersInjector(intervalConverterProvider, timeConverterProvider);
  }

  @Override
  public void injectMembers(IntervalEditFragment instance) {
    injectIntervalConverter(instance, intervalConverterProvider.get());
    injectTimeConverter(instance, timeConverterProvider.get());
  }

  public static void injectIntervalConverter(IntervalEditFragment instance,
      IntervalConverter intervalConverter) {
    instance.intervalConverter = intervalConverter;
  }

  public static void injectTimeConverter(IntervalEditFragment instance,
      TimeConverter timeConverter) {
    instance.timeConverter = timeConverter;
  }
}
