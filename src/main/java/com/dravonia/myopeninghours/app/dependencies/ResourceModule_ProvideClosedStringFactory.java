/*
 * Supplies the closedStr string by resolving Resources and calling
 * ResourceModule.provideClosedString. A null result is turned into an exception.
 */
package com.dravonia.myopeninghours.app.dependencies;

import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ResourceModule_ProvideClosedStringFactory implements Factory<String> {
  private final ResourceModule module;

  /**
   * Resolved only when get() runs, so the label is looked up in whatever language the resources
   * have at that time.
   */
  private final Provider<Resources> resourcesProvider;

  public ResourceModule_ProvideClosedStringFactory(
      ResourceModule module, Provider<Resources> resourcesProvider) {
    this.module = module;
    this.resourcesProvider = resourcesProvider;
  }

  @Override
  public String get() {
    // Each call performs a fresh resource lookup, so a single shared string depends on the
    // singleton scoping applied outside this class.
    return Preconditions.checkNotNull(
        module.provideClosedString(resourcesProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ResourceModule_ProvideClosedStringFactory create(
      ResourceModule module, Provider<Resources> resourcesProvider) {
    return new ResourceModule_ProvideClosedStringFactory(module, resourcesProvider);
  }

  /**
   * Static variant that takes Resources directly and keeps the same null check.
   */
  public static String proxyProvideClosedString(ResourceModule instance, Resources resources) {
    return Preconditions.checkNotNull(
        instance.provideClosedString(resources), "Cannot return null from a non-@Nullable @Provides method");
  }
}
