/*
 * Dagger factory for LocaleManager: get() builds a new instance from the provider's current
 * Resources on each call, and create wraps a Resources provider in a new factory.
 */
package com.dravonia.myopeninghours.app.utils;

import android.content.res.Resources;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocaleManager_Factory implements Factory<LocaleManager> {
  private final Provider<Resources> resourcesProvider;

  public LocaleManager_Factory(Provider<Resources> resourcesProvider) {
    this.resourcesProvider = resourcesProvider;
  }

  @Override
  public LocaleManager get() {
    return new LocaleManager(resourcesProvider.get());
  }

  public static LocaleManager_Factory create(Provider<Resources> resourcesProvider) {
    return new LocaleManager_Factory(resourcesProvider);
  }
}
