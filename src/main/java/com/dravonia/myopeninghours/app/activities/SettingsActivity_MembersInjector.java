/*
 * Sets SettingsActivity's permissionManager. injectMembers pulls one PermissionManager from the
 * stored provider on each call and passes it to a static setter that writes the package-visible
 * field, so that field must stay non-private for this class to compile.
 */
package com.dravonia.myopeninghours.app.activities;

import com.dravonia.myopeninghours.app.utils.PermissionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsActivity_MembersInjector implements MembersInjector<SettingsActivity> {
  private final Provider<PermissionManager> permissionManagerProvider;

  public SettingsActivity_MembersInjector(Provider<PermissionManager> permissionManagerProvider) {
    this.permissionManagerProvider = permissionManagerProvider;
  }

  public static MembersInjector<SettingsActivity> create(
      Provider<PermissionManager> permissionManagerProvider) {
    return new SettingsActivity_MembersInjector(permissionManagerProvider);
  }

  @Override
  public void injectMembers(SettingsActivity instance) {
    // Draws a fresh value on each call. Whether it is shared is decided where the provider was
    // built.
    injectPermissionManager(instance, permissionManagerProvider.get());
  }

  public static void injectPermissionManager(SettingsActivity instance,
      PermissionManager permissionManager) {
    instance.permissionManager = permissionManager;
  }
}
