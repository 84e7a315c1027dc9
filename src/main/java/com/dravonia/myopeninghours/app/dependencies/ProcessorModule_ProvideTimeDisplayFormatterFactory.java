/*
 * Supplies TimeDisplayFormatter by resolving the Application and passing it to
 * ProcessorModule.provideTimeDisplayFormatter. A null result is rejected.
 */
package com.dravonia.myopeninghours.app.dependencies;

import android.app.Application;

import com.dravonia.myopeninghours.app.formatters.TimeDisplayFormatter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProcessorModule_ProvideTimeDisplayFormatterFactory implements Factory<TimeDisplayFormatter> {
  private final ProcessorModule module;

  /**
   * The Application serves as the Context for reading the device's 24-hour clock preference.
   */
  private final Provider<Application> applicationProvider;

  public ProcessorModule_ProvideTimeDisplayFormatterFactory(
      ProcessorModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public TimeDisplayFormatter get() {
    // The clock preference is read on each call, so only scoping outside this class makes the
    // choice stick after the first request.
    return Preconditions.checkNotNull(
        module.provideTimeDisplayFormatter(applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ProcessorModule_ProvideTimeDisplayFormatterFactory create(
      ProcessorModule module, Provider<Application> applicationProvider) {
    return new ProcessorModule_ProvideTimeDisplayFormatterFactory(module, applicationProvider);
  }

  /**
   * Static variant that takes the Application directly and applies the same null check.
   */
  public static TimeDisplayFormatter proxyProvideTimeDisplayFormatter(
      ProcessorModule instance, Application app) {
    return Preconditions.checkNotNull(
        instance.provideTimeDisplayFormatter(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
