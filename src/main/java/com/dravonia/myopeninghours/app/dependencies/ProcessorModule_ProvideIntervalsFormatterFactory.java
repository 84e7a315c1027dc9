/*
 * Supplies an IntervalsFormatter to the dependency graph: get() fetches the Application from its
 * provider and passes it to the module's provideIntervalsFormatter method, rejecting a null
 * result. The static create method is the usual way to build one, and each get() call asks the
 * module again, with no caching at this level.
 */
package com.dravonia.myopeninghours.app.dependencies;

import android.app.Application;

import com.dravonia.myopeninghours.app.formatters.IntervalsFormatter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProcessorModule_ProvideIntervalsFormatterFactory implements Factory<IntervalsFormatter> {
  private final ProcessorModule module;

  private final Provider<Application> applicationProvider;

  public ProcessorModule_ProvideIntervalsFormatterFactory(
      ProcessorModule module, Provider<Application> applicationProvider) {
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public IntervalsFormatter get() {
    // Throws a NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(
    module.provideIntervalsFormatter(applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IntervalsFormatter> create(
      ProcessorModule module, Provider<Application> applicationProvider) {
    return new ProcessorModule_ProvideIntervalsFormatterFactory(module, applicationProvider);
  }
}
