/*
 * Supplies the ohStateCompactEmphasisStyle span by delegating to
 * ProcessorModule.provideOhStateCompactStyle and rejecting a null result.
 */
package com.dravonia.myopeninghours.app.dependencies;

import android.text.style.CharacterStyle;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProcessorModule_ProvideOhStateCompactStyleFactory implements Factory<CharacterStyle> {
  private final ProcessorModule module;

  public ProcessorModule_ProvideOhStateCompactStyleFactory(ProcessorModule module) {
    this.module = module;
  }

  @Override
  public CharacterStyle get() {
    // The module returns Constants.ACTIVE_STYLE here, so this factory yields the very same object
    // as the active-style factory.
    return Preconditions.checkNotNull(
        module.provideOhStateCompactStyle(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ProcessorModule_ProvideOhStateCompactStyleFactory create(ProcessorModule module) {
    return new ProcessorModule_ProvideOhStateCompactStyleFactory(module);
  }

  /**
   * Static variant that calls the module without a factory instance and keeps the null check.
   */
  public static CharacterStyle proxyProvideOhStateCompactStyle(ProcessorModule instance) {
    return Preconditions.checkNotNull(
        instance.provideOhStateCompactStyle(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
