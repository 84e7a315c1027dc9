/*
 * Dagger factory for PermissionManager: get() builds a new instance from the current Context and
 * Activity provider values on each call, and create wraps both providers in a new factory.
 */
package com.dravonia.myopeninghours.app.utils;

import android.app.Activity;
import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PermissionManager_Factory implements Factory<PermissionManager> {
  private final Provider<Context> contextProvider;
  private final Provider<Activity> activityProvider;

  public PermissionManager_Factory(Provider<Context> contextProvider,
      Provider<Activity> activityProvider) {
    this.contextProvider = contextProvider;
    this.activityProvider = activityProvider;
  }

  @Override
  public PermissionManager get() {
    return new PermissionManager(contextProvider.get(), activityProvider.get());
  }

  public static PermissionManager_Factory create(Provider<Context> contextProvider,
      Provider<Activity> activityProvider) {
    return new PermissionManager_Factory(contextProvider, activityProvider);
  }
}
