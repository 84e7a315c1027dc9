/*
 * Supplies DataStore.DeleteHandler instances by taking an OpeningHoursCache from its provider and
 * passing it to ProcessorModule.provideDeleteHandler. A null result is turned into an exception.
 */
package com.dravonia.myopeninghours.app.dependencies;

import com.dravonia.myopeninghours.app.data.DataStore;
import com.dravonia.myopeninghours.app.data.OpeningHoursCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProcessorModule_ProvideDeleteHandlerFactory implements Factory<DataStore.DeleteHandler> {
  private final ProcessorModule module;

  /**
   * Resolved lazily on each get() call rather than when the factory is built, so the cache is only
   * created once a handler is actually requested.
   */
  private final Provider<OpeningHoursCache> openingHoursCacheProvider;

  public ProcessorModule_ProvideDeleteHandlerFactory(
      ProcessorModule module, Provider<OpeningHoursCache> openingHoursCacheProvider) {
    this.module = module;
    this.openingHoursCacheProvider = openingHoursCacheProvider;
  }

  @Override
  public DataStore.DeleteHandler get() {
    // Each call here builds a new DeleteOpeningHoursCacheHandler, so keeping a single instance is
    // left to the scoping wrapper around this factory.
    return Preconditions.checkNotNull(
        module.provideDeleteHandler(openingHoursCacheProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ProcessorModule_ProvideDeleteHandlerFactory create(
      ProcessorModule module, Provider<OpeningHoursCache> openingHoursCacheProvider) {
    return new ProcessorModule_ProvideDeleteHandlerFactory(module, openingHoursCacheProvider);
  }

  /**
   * Static variant for callers that already hold the cache; it skips the provider but keeps the
   * null check.
   */
  public static DataStore.DeleteHandler proxyProvideDeleteHandler(
      ProcessorModule instance, OpeningHoursCache openingHoursCache) {
    return Preconditions.checkNotNull(
        instance.provideDeleteHandler(openingHoursCache), "Cannot return null from a non-@Nullable @Provides method");
  }
}
