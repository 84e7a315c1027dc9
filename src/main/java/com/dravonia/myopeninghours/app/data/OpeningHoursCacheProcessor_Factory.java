/*
 * A dagger Factory that creates an OpeningHoursCacheProcessor. It holds one Provider per
 * constructor argument. Each get() asks every provider for a value and calls the constructor, so
 * each call builds a new processor.
 */
package com.dravonia.myopeninghours.app.data;

import com.dravonia.myopeninghours.app.processor.IntervalProcessor;
import com.dravonia.myopeninghours.app.processor.OpeningHoursProcessor;
import com.dravonia.myopeninghours.app.various.DateTimeSupplier;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OpeningHoursCacheProcessor_Factory implements Factory<OpeningHoursCacheProcessor> {
  private final Provider<OpeningHoursProcessor> processorProvider;
  private final Provider<IntervalProcessor> intervalProcessorProvider;
  private final Provider<DateTimeSupplier> dateTimeSupplierProvider;
  /**
   * Supplies a boxed Integer that the constructor unboxes to int, so a null from it would throw
   * NullPointerException inside get().
   */
  private final Provider<Integer> monthsCacheProvider;

  public OpeningHoursCacheProcessor_Factory(
      Provider<OpeningHoursProcessor> processorProvider,
      Provider<IntervalProcessor> intervalProcessorProvider,
      Provider<DateTimeSupplier> dateTimeSupplierProvider,
      Provider<Integer> monthsCacheProvider) {
    this.processorProvider = processorProvider;
    this.intervalProcessorProvider = intervalProcessorProvider;
    this.dateTimeSupplierProvider = dateTimeSupplierProvider;
    this.monthsCacheProvider = monthsCacheProvider;
  }

  /**
   * Provider values are fetched in constructor parameter order each time this runs, not once at
   * construction.
   */
  @Override
  public OpeningHoursCacheProcessor get() {
    return new OpeningHoursCacheProcessor(
        processorProvider.get(),
        intervalProcessorProvider.get(),
        dateTimeSupplierProvider.get(),
        monthsCacheProvider.get());
  }

  /**
   * Static helper that does the same as the constructor.
   */
  public static OpeningHoursCacheProcessor_Factory create(
      Provider<OpeningHoursProcessor> processorProvider,
      Provider<IntervalProcessor> intervalProcessorProvider,
      Provider<DateTimeSupplier> dateTimeSupplierProvider,
      Provider<Integer> monthsCacheProvider) {
    return new OpeningHoursCacheProcessor_Factory(
        processorProvider,
        intervalProcessorProvider,
        dateTimeSupplierProvider,
        monthsCacheProvider);
  }
}
