/*
 * Dagger factory for AppStatePreferences: get() builds a new instance from the provider's current
 * Context on each call and caches nothing itself. The static methods create the factory or build
 * an instance straight from a Context.
 */
package com.dravonia.myopeninghours.app.utils;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppStatePreferences_Factory implements Factory<AppStatePreferences> {
  private final Provider<Context> contextProvider;

  public AppStatePreferences_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AppStatePreferences get() {
    return new AppStatePreferences(contextProvider.get());
  }

  public static AppStatePreferences_Factory create(Provider<Context> contextProvider) {
    return new AppStatePreferences_Factory(contextProvider);
  }

  public static AppStatePreferences newAppStatePreferences(Context context) {
    return new AppStatePreferences(context);
  }
}
