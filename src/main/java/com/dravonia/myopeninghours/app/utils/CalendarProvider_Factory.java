/*
 * Dagger factory for CalendarProvider: get() builds a new instance from the provider's current
 * ContentResolver on each call and caches nothing itself. The static methods create the factory or
 * build an instance straight from a ContentResolver.
 */
package com.dravonia.myopeninghours.app.utils;

import android.content.ContentResolver;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CalendarProvider_Factory implements Factory<CalendarProvider> {
  private final Provider<ContentResolver> contentResolverProvider;

  public CalendarProvider_Factory(Provider<ContentResolver> contentResolverProvider) {
    this.contentResolverProvider = contentResolverProvider;
  }

  @Override
  public CalendarProvider get() {
    return new CalendarProvider(contentResolverProvider.get());
  }

  public static CalendarProvider_Factory create(Provider<ContentResolver> contentResolverProvider) {
    return new CalendarProvider_Factory(contentResolverProvider);
  }

  public static CalendarProvider newCalendarProvider(ContentResolver contentResolver) {
    return new CalendarProvider(contentResolver);
  }
}
