/*
 * Builds IntervalsDisplayFormatter by pulling a TimeDisplayFormatter and Resources from two
 * providers and handing them to ProcessorModule.provideIntervalsDisplayFormatter. A null result is
 * rejected.
 */
package com.dravonia.myopeninghours.app.dependencies;

import android.content.res.Resources;

import com.dravonia.myopeninghours.app.formatters.IntervalsDisplayFormatter;
import com.dravonia.myopeninghours.app.formatters.TimeDisplayFormatter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProcessorModule_ProvideIntervalsDisplayFormatterFactory implements Factory<IntervalsDisplayFormatter> {
  private final ProcessorModule module;

  /**
   * Kept as a provider so the time formatter, itself a singleton binding, is resolved only when an
   * intervals formatter is requested.
   */
  private final Provider<TimeDisplayFormatter> timeFormatterProvider;

  /**
   * Used to look up the closed and from labels that the module passes into the formatter.
   */
  private final Provider<Resources> resourcesProvider;

  public ProcessorModule_ProvideIntervalsDisplayFormatterFactory(
      ProcessorModule module, Provider<TimeDisplayFormatter> timeFormatterProvider, Provider<Resources> resourcesProvider) {
    this.module = module;
    this.timeFormatterProvider = timeFormatterProvider;
    this.resourcesProvider = resourcesProvider;
  }

  @Override
  public IntervalsDisplayFormatter get() {
    // The time formatter is resolved before Resources, in argument order. Each call creates a new
    // formatter whose labels are read at call time.
    return Preconditions.checkNotNull(
        module.provideIntervalsDisplayFormatter(timeFormatterProvider.get(), resourcesProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ProcessorModule_ProvideIntervalsDisplayFormatterFactory create(
      ProcessorModule module, Provider<TimeDisplayFormatter> timeFormatterProvider, Provider<Resources> resourcesProvider) {
    return new ProcessorModule_ProvideIntervalsDisplayFormatterFactory(module, timeFormatterProvider, resourcesProvider);
  }

  /**
   * Static variant for callers holding both dependencies already; it has the same null check as
   * get().
   */
  public static IntervalsDisplayFormatter proxyProvideIntervalsDisplayFormatter(
      ProcessorModule instance, TimeDisplayFormatter timeFormatter, Resources resources) {
    return Preconditions.checkNotNull(
        instance.provideIntervalsDisplayFormatter(timeFormatter, resources), "Cannot return null from a non-@Nullable @Provides method");
  }
}
