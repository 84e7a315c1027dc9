/*
 * Creates PlaceViewHelper instances for Dagger from a DataStore provider and an
 * IntervalsDisplayFormatter provider. Both providers are stored at construction and read on every
 * get() call.
 */
package com.dravonia.myopeninghours.app.view_helpers;

import com.dravonia.myopeninghours.app.data.DataStore;
import com.dravonia.myopeninghours.app.formatters.IntervalsDisplayFormatter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlaceViewHelper_Factory implements Factory<PlaceViewHelper> {
  private final Provider<DataStore> dataStoreProvider;
  private final Provider<IntervalsDisplayFormatter> intervalsFormatterProvider;

  public PlaceViewHelper_Factory(
      Provider<DataStore> dataStoreProvider,
      Provider<IntervalsDisplayFormatter> intervalsFormatterProvider) {
    // These asserts only check anything when the VM runs with assertions enabled.
    assert dataStoreProvider != null;
    this.dataStoreProvider = dataStoreProvider;
    assert intervalsFormatterProvider != null;
    this.intervalsFormatterProvider = intervalsFormatterProvider;
  }

  /**
   * Each call builds a new helper, passing the two provider values in constructor order with the
   * DataStore first.
   */
  @Override
  public PlaceViewHelper get() {
    return new PlaceViewHelper(
        dataStoreProvider.get(), intervalsFormatterProvider.get());
  }

  public static Factory<PlaceViewHelper> create(
      Provider<DataStore> dataStoreProvider,
      Provider<IntervalsDisplayFormatter> intervalsFormatterProvider) {
    return new PlaceViewHelper_Factory(dataStoreProvider, intervalsFormatterProvider);
  }
}
