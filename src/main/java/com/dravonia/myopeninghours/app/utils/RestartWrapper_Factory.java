/*
 * Dagger factory for RestartWrapper: get() builds a new instance from the provider's current
 * Context on each call and caches nothing itself. The static methods create the factory or build
 * an instance straight from a Context.
 */
package com.dravonia.myopeninghours.app.utils;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RestartWrapper_Factory implements Factory<RestartWrapper> {
  private final Provider<Context> contextProvider;

  public RestartWrapper_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public RestartWrapper get() {
    return new RestartWrapper(contextProvider.get());
  }

  public static RestartWrapper_Factory create(Provider<Context> contextProvider) {
    return new RestartWrapper_Factory(contextProvider);
  }

  public static RestartWrapper newRestartWrapper(Context context) {
    return new RestartWrapper(context);
  }
}
