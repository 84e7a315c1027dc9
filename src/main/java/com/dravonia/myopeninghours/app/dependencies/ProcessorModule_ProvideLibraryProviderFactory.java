/*
 * Supplies the opening-hours library provider by resolving the AssetManager and passing it to
 * ProcessorModule.provideLibraryProvider. A null result is turned into an exception.
 */
package com.dravonia.myopeninghours.app.dependencies;

import android.content.res.AssetManager;

import com.dravonia.myopeninghours.app.processor.OpeningHoursProcessor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProcessorModule_ProvideLibraryProviderFactory implements Factory<OpeningHoursProcessor.LibraryProvider> {
  private final ProcessorModule module;

  /**
   * The AssetManager is only fetched when get() runs, so the factory can be constructed before
   * assets are needed.
   */
  private final Provider<AssetManager> assetManagerProvider;

  public ProcessorModule_ProvideLibraryProviderFactory(
      ProcessorModule module, Provider<AssetManager> assetManagerProvider) {
    this.module = module;
    this.assetManagerProvider = assetManagerProvider;
  }

  @Override
  public OpeningHoursProcessor.LibraryProvider get() {
    // Every call constructs a new OpeningHoursLibraryProvider over the asset manager, so
    // single-instance behaviour relies on scoping outside this class.
    return Preconditions.checkNotNull(
        module.provideLibraryProvider(assetManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ProcessorModule_ProvideLibraryProviderFactory create(
      ProcessorModule module, Provider<AssetManager> assetManagerProvider) {
    return new ProcessorModule_ProvideLibraryProviderFactory(module, assetManagerProvider);
  }

  /**
   * Static variant that takes the AssetManager directly and applies the same null check.
   */
  public static OpeningHoursProcessor.LibraryProvider proxyProvideLibraryProvider(
      ProcessorModule instance, AssetManager assets) {
    return Preconditions.checkNotNull(
        instance.provideLibraryProvider(assets), "Cannot return null from a non-@Nullable @Provides method");
  }
}
