/*
 * Supplies the elapsed-interval colour span by resolving the Application and passing it to
 * ProcessorModule.provideElapsedStyle. A null result is rejected.
 */
package com.dravonia.myopeninghours.app.dependencies;

import android.app.Application;
import android.text.style.CharacterStyle;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProcessorModule_ProvideElapsedStyleFactory implements Factory<CharacterStyle> {
  private final ProcessorModule module;

  /**
   * Needed because reading the colour goes through ContextCompat, which requires a Context.
   */
  private final Provider<Application> applicationProvider;

  public ProcessorModule_ProvideElapsedStyleFactory(
      ProcessorModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public CharacterStyle get() {
    // Each call builds a new ForegroundColorSpan with the colour as read at that moment, so a
    // shared span depends on scoping applied outside this class.
    return Preconditions.checkNotNull(
        module.provideElapsedStyle(applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ProcessorModule_ProvideElapsedStyleFactory create(
      ProcessorModule module, Provider<Application> applicationProvider) {
    return new ProcessorModule_ProvideElapsedStyleFactory(module, applicationProvider);
  }

  /**
   * Static variant that takes the Application directly and keeps the same null check.
   */
  public static CharacterStyle proxyProvideElapsedStyle(
      ProcessorModule instance, Application app) {
    return Preconditions.checkNotNull(
        instance.provideElapsedStyle(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
