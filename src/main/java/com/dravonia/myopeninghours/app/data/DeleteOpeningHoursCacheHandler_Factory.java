/*
 * Creates a new DeleteOpeningHoursCacheHandler for Dagger on each get call, wiring in the
 * OpeningHoursCache obtained from the stored provider at that moment. The static create method is
 * just another way to construct the factory.
 */
package com.dravonia.myopeninghours.app.data;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeleteOpeningHoursCacheHandler_Factory
    implements Factory<DeleteOpeningHoursCacheHandler> {
  private final Provider<OpeningHoursCache> cacheProvider;

  public DeleteOpeningHoursCacheHandler_Factory(Provider<OpeningHoursCache> cacheProvider) {
    this.cacheProvider = cacheProvider;
  }

  @Override
  public DeleteOpeningHoursCacheHandler get() {
    return new DeleteOpeningHoursCacheHandler(cacheProvider.get());
  }

  public static DeleteOpeningHoursCacheHandler_Factory create(
      Provider<OpeningHoursCache> cacheProvider) {
    return new DeleteOpeningHoursCacheHandler_Factory(cacheProvider);
  }
}
