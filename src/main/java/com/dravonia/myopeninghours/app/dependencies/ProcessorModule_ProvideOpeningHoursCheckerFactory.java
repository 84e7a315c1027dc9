/*
 * Binds the DataStore.OpeningHoursChecker interface by passing the OpeningHoursCheckerImpl from
 * its provider through ProcessorModule.provideOpeningHoursChecker. A null result is rejected.
 */
package com.dravonia.myopeninghours.app.dependencies;

import com.dravonia.myopeninghours.app.data.DataStore;
import com.dravonia.myopeninghours.app.processor.OpeningHoursCheckerImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProcessorModule_ProvideOpeningHoursCheckerFactory implements Factory<DataStore.OpeningHoursChecker<OpeningHoursCheckerImpl.CheckerException>> {
  private final ProcessorModule module;

  /**
   * How often a new implementation is created depends on how this provider is scoped, since this
   * factory only forwards what it returns.
   */
  private final Provider<OpeningHoursCheckerImpl> openingHoursCheckerProvider;

  public ProcessorModule_ProvideOpeningHoursCheckerFactory(
      ProcessorModule module, Provider<OpeningHoursCheckerImpl> openingHoursCheckerProvider) {
    this.module = module;
    this.openingHoursCheckerProvider = openingHoursCheckerProvider;
  }

  @Override
  public DataStore.OpeningHoursChecker<OpeningHoursCheckerImpl.CheckerException> get() {
    // The module returns its argument unchanged, so the interface resolves to exactly the object
    // this provider supplies. The null check guards the contract of a non-@Nullable binding.
    return Preconditions.checkNotNull(
        module.provideOpeningHoursChecker(openingHoursCheckerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ProcessorModule_ProvideOpeningHoursCheckerFactory create(
      ProcessorModule module, Provider<OpeningHoursCheckerImpl> openingHoursCheckerProvider) {
    return new ProcessorModule_ProvideOpeningHoursCheckerFactory(module, openingHoursCheckerProvider);
  }

  /**
   * Static variant for callers that already hold the implementation; it returns the same object
   * after the null check.
   */
  public static DataStore.OpeningHoursChecker<OpeningHoursCheckerImpl.CheckerException> proxyProvideOpeningHoursChecker(
      ProcessorModule instance, OpeningHoursCheckerImpl checker) {
    return Preconditions.checkNotNull(
        instance.provideOpeningHoursChecker(checker), "Cannot return null from a non-@Nullable @Provides method");
  }
}
