/*
 * Lets the injection graph obtain the active style span by delegating to
 * ProcessorModule.provideActiveStyle. Every path through the class rejects a null result.
 */
package com.dravonia.myopeninghours.app.dependencies;

import android.text.style.CharacterStyle;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProcessorModule_ProvideActiveStyleFactory implements Factory<CharacterStyle> {
  private final ProcessorModule module;

  public ProcessorModule_ProvideActiveStyleFactory(ProcessorModule module) {
    this.module = module;
  }

  @Override
  public CharacterStyle get() {
    // Throws a NullPointerException with this message if the module returns null, because the
    // binding is not marked @Nullable.
    return Preconditions.checkNotNull(
        module.provideActiveStyle(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ProcessorModule_ProvideActiveStyleFactory create(ProcessorModule module) {
    return new ProcessorModule_ProvideActiveStyleFactory(module);
  }

  /**
   * Static path that calls the module without a factory instance and keeps the same null check as
   * get().
   */
  public static CharacterStyle proxyProvideActiveStyle(ProcessorModule instance) {
    return Preconditions.checkNotNull(
        instance.provideActiveStyle(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
