/*
 * Dagger factory for OpeningHoursProcessor that draws the script wrapper and the library provider
 * from injected providers.
 */
package com.dravonia.myopeninghours.app.processor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OpeningHoursProcessor_Factory implements
        Factory<OpeningHoursProcessor> {
  private final Provider<RhinoWrapper> wrapperProvider;
  private final Provider<OpeningHoursProcessor.LibraryProvider> libraryProvider;

  public OpeningHoursProcessor_Factory(
      Provider<RhinoWrapper> wrapperProvider,
      Provider<OpeningHoursProcessor.LibraryProvider> libraryProvider) {
    this.wrapperProvider = wrapperProvider;
    this.libraryProvider = libraryProvider;
  }

  @Override 
  public OpeningHoursProcessor get() {
    // Each get() builds a new processor from a wrapper and a library provider fetched at that
    // moment, so two calls give separate processors, each with its own loaded-library and
    // current-string fields.
    return new OpeningHoursProcessor(wrapperProvider.get(), libraryProvider.get());
  }

  public static OpeningHoursProcessor_Factory create(
      Provider<RhinoWrapper> wrapperProvider,
      Provider<OpeningHoursProcessor.LibraryProvider> libraryProvider) {
    return new OpeningHoursProcessor_Factory(wrapperProvider, libraryProvider);
  }
}
