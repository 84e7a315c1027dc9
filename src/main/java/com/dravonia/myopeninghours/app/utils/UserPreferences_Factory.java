/*
 * Dagger factory that builds a new UserPreferences on each get(), taking the Context and Resources
 * from their providers at that moment.
 */
package com.dravonia.myopeninghours.app.utils;

import android.content.Context;
import android.content.res.Resources;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserPreferences_Factory implements Factory<UserPreferences> {
  private final Provider<Context> contextProvider;

  private final Provider<Resources> resourcesProvider;

  public UserPreferences_Factory(
      Provider<Context> contextProvider, Provider<Resources> resourcesProvider) {
    this.contextProvider = contextProvider;
    this.resourcesProvider = resourcesProvider;
  }

  @Override
  public UserPreferences get() {
    // Each call constructs a fresh instance; this class keeps no cached UserPreferences.
    return new UserPreferences(contextProvider.get(), resourcesProvider.get());
  }

  /**
   * Static entry point that does the same as the constructor.
   */
  public static UserPreferences_Factory create(
      Provider<Context> contextProvider, Provider<Resources> resourcesProvider) {
    return new UserPreferences_Factory(contextProvider, resourcesProvider);
  }
}
