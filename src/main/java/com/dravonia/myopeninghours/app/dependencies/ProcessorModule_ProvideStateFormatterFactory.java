/*
 * Supplies StateFormatter by resolving Resources and passing them to
 * ProcessorModule.provideStateFormatter. A null result is rejected.
 */
package com.dravonia.myopeninghours.app.dependencies;

import android.content.res.Resources;

import com.dravonia.myopeninghours.app.formatters.StateFormatter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProcessorModule_ProvideStateFormatterFactory implements Factory<StateFormatter> {
  private final ProcessorModule module;

  /**
   * Resources supply both the language code and the strings that the module hands to the
   * formatter.
   */
  private final Provider<Resources> resourcesProvider;

  public ProcessorModule_ProvideStateFormatterFactory(
      ProcessorModule module, Provider<Resources> resourcesProvider) {
    this.module = module;
    this.resourcesProvider = resourcesProvider;
  }

  @Override
  public StateFormatter get() {
    // Each call reads the language from the resources at that moment, so a formatter built after a
    // configuration change picks up the new language.
    return Preconditions.checkNotNull(
        module.provideStateFormatter(resourcesProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ProcessorModule_ProvideStateFormatterFactory create(
      ProcessorModule module, Provider<Resources> resourcesProvider) {
    return new ProcessorModule_ProvideStateFormatterFactory(module, resourcesProvider);
  }

  /**
   * Static variant that takes Resources directly and keeps the same null check.
   */
  public static StateFormatter proxyProvideStateFormatter(
      ProcessorModule instance, Resources resources) {
    return Preconditions.checkNotNull(
        instance.provideStateFormatter(resources), "Cannot return null from a non-@Nullable @Provides method");
  }
}
