/*
 * Builds a DataStoreProviderHelper for Dagger injection from three providers: a ContentResolver, a
 * ContentValuesConverter and a Context.
 */
package com.dravonia.myopeninghours.app.data;

import android.content.ContentResolver;
import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DataStoreProviderHelper_Factory implements Factory<DataStoreProviderHelper> {
  private final Provider<ContentResolver> resolverProvider;

  private final Provider<ContentValuesConverter> cvConverterProvider;

  private final Provider<Context> contextProvider;

  public DataStoreProviderHelper_Factory(
      Provider<ContentResolver> resolverProvider,
      Provider<ContentValuesConverter> cvConverterProvider,
      Provider<Context> contextProvider) {
    this.resolverProvider = resolverProvider;
    this.cvConverterProvider = cvConverterProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public DataStoreProviderHelper get() {
    // Each get call pulls a value from each provider in resolver, converter, context order and
    // constructs a new helper. The factory itself caches nothing.
    return new DataStoreProviderHelper(
        resolverProvider.get(), cvConverterProvider.get(), contextProvider.get());
  }

  public static DataStoreProviderHelper_Factory create(
      Provider<ContentResolver> resolverProvider,
      Provider<ContentValuesConverter> cvConverterProvider,
      Provider<Context> contextProvider) {
    return new DataStoreProviderHelper_Factory(
        resolverProvider, cvConverterProvider, contextProvider);
  }
}
