/*
 * Exposes the monthsCache integer constant through the module as a Factory of Integer.
 */
package com.dravonia.myopeninghours.app.dependencies;

import dagger.internal.Factory;

public final class ProcessorModule_ProvideMonthsCacheFactory implements Factory<Integer> {
  private final ProcessorModule module;

  public ProcessorModule_ProvideMonthsCacheFactory(ProcessorModule module) {
    this.module = module;
  }

  @Override
  public Integer get() {
    // The int is boxed to Integer. No null check is needed because a primitive cannot be null.
    return module.provideMonthsCache();
  }

  public static ProcessorModule_ProvideMonthsCacheFactory create(ProcessorModule module) {
    return new ProcessorModule_ProvideMonthsCacheFactory(module);
  }

  /**
   * Static variant that returns the unboxed int directly.
   */
  public static int proxyProvideMonthsCache(ProcessorModule instance) {
    return instance.provideMonthsCache();
  }
}
