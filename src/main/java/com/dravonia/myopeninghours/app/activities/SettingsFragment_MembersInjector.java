/*
 * Injects SettingsFragment's two dependencies. injectMembers takes a CalendarProvider and a
 * PermissionManager from the stored providers and writes them into the fragment's package-visible
 * fields through static setters. The calendar provider is set first, but neither setter reads the
 * other field, so the order has no effect within this class. Both fields must be set before the
 * fragment builds its holidays preferences, which uses each of them.
 */
package com.dravonia.myopeninghours.app.activities;

import com.dravonia.myopeninghours.app.utils.CalendarProvider;
import com.dravonia.myopeninghours.app.utils.PermissionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsFragment_MembersInjector implements MembersInjector<SettingsFragment> {
  private final Provider<CalendarProvider> calendarProvider;

  private final Provider<PermissionManager> permissionManagerProvider;

  public SettingsFragment_MembersInjector(Provider<CalendarProvider> calendarProvider,
      Provider<PermissionManager> permissionManagerProvider) {
    this.calendarProvider = calendarProvider;
    this.permissionManagerProvider = permissionManagerProvider;
  }

  public static MembersInjector<SettingsFragment> create(
      Provider<CalendarProvider> calendarProvider,
      Provider<PermissionManager> permissionManagerProvider) {
    return new SettingsFragment_MembersInjector(calendarProvider, permissionManagerProvider);
  }

  @Override
  public void injectMembers(SettingsFragment instance) {
    // Each call draws fresh values from both providers. What they return is decided where the
    // providers were built.
    injectCalendarProvider(instance, calendarProvider.get());
    injectPermissionManager(instance, permissionManagerProvider.get());
  }

  public static void injectCalendarProvider(SettingsFragment instance,
      CalendarProvider calendarProvider) {
    instance.calendarProvider = calendarProvider;
  }

  public static void injectPermissionManager(SettingsFragment instance,
      PermissionManager permissionManager) {
    instance.permissionManager = permissionManager;
  }
}
