/*
 * Dagger factory for OpeningHoursCheckerImpl that takes its processor from an injected provider.
 */
package com.dravonia.myopeninghours.app.processor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OpeningHoursCheckerImpl_Factory implements
        Factory<OpeningHoursCheckerImpl> {
  private final Provider<OpeningHoursProcessor> processorProvider;

  public OpeningHoursCheckerImpl_Factory(
      Provider<OpeningHoursProcessor> processorProvider) {
    this.processorProvider = processorProvider;
  }

  @Override 
  public OpeningHoursCheckerImpl get() {
    // Asks the provider for a processor on every call, so whether checkers share one processor
    // depends on how that provider is bound.
    return new OpeningHoursCheckerImpl(processorProvider.get());
  }

  public static OpeningHoursCheckerImpl_Factory create(
      Provider<OpeningHoursProcessor> processorProvider) {
    return new OpeningHoursCheckerImpl_Factory(processorProvider);
  }
}
