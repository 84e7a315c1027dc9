/*
 * Builds PlaceListAdapterHelper instances for Dagger. It holds one Provider per constructor
 * dependency and pulls a value from each one whenever get() is called. The six providers are
 * stored once, either through the constructor or through the static create method, and are only
 * read after that, so the factory keeps no other state.
 */
package com.dravonia.myopeninghours.app.view_helpers;

import android.content.res.Resources;

import com.dravonia.myopeninghours.app.data.DataStore;
import com.dravonia.myopeninghours.app.formatters.IntervalsDisplayFormatter;
import com.dravonia.myopeninghours.app.formatters.StateFormatter;
import com.dravonia.myopeninghours.app.processor.OpeningStateEvaluator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlaceListAdapterHelper_Factory implements Factory<PlaceListAdapterHelper> {
  /**
   * The field order matches the PlaceListAdapterHelper constructor's parameter order, and get()
   * depends on that because it passes the values by position.
   */
  private final Provider<DataStore> dataStoreProvider;
  private final Provider<OpeningStateEvaluator> openingStateEvaluatorProvider;
  private final Provider<StateFormatter> stateFormatterProvider;
  private final Provider<IntervalsDisplayFormatter> intervalsFormatterProvider;
  private final Provider<TodayIntervalsBuilder> todayIntervalsBuilderProvider;
  private final Provider<Resources> resourcesProvider;

  public PlaceListAdapterHelper_Factory(
      Provider<DataStore> dataStoreProvider,
      Provider<OpeningStateEvaluator> openingStateEvaluatorProvider,
      Provider<StateFormatter> stateFormatterProvider,
      Provider<IntervalsDisplayFormatter> intervalsFormatterProvider,
      Provider<TodayIntervalsBuilder> todayIntervalsBuilderProvider,
      Provider<Resources> resourcesProvider) {
    // Java asserts only run when the VM enables them. With assertions off, a null provider is
    // stored here and only fails later, as a NullPointerException inside get().
    assert dataStoreProvider != null;
    this.dataStoreProvider = dataStoreProvider;
    assert openingStateEvaluatorProvider != null;
    this.openingStateEvaluatorProvider = openingStateEvaluatorProvider;
    assert stateFormatterProvider != null;
    this.stateFormatterProvider = stateFormatterProvider;
    assert intervalsFormatterProvider != null;
    this.intervalsFormatterProvider = intervalsFormatterProvider;
    assert todayIntervalsBuilderProvider != null;
    this.todayIntervalsBuilderProvider = todayIntervalsBuilderProvider;
    assert resourcesProvider != null;
    this.resourcesProvider = resourcesProvider;
  }

  /**
   * Each call asks every provider for a value and returns a new helper. Whether those values are
   * shared between calls depends on the providers, not on this factory.
   */
  @Override
  public PlaceListAdapterHelper get() {
    return new PlaceListAdapterHelper(
        dataStoreProvider.get(),
        openingStateEvaluatorProvider.get(),
        stateFormatterProvider.get(),
        intervalsFormatterProvider.get(),
        todayIntervalsBuilderProvider.get(),
        resourcesProvider.get());
  }

  /**
   * Static entry point that returns the factory as the Factory interface; it does nothing beyond
   * calling the constructor.
   */
  public static Factory<PlaceListAdapterHelper> create(
      Provider<DataStore> dataStoreProvider,
      Provider<OpeningStateEvaluator> openingStateEvaluatorProvider,
      Provider<StateFormatter> stateFormatterProvider,
      Provider<IntervalsDisplayFormatter> intervalsFormatterProvider,
      Provider<TodayIntervalsBuilder> todayIntervalsBuilderProvider,
      Provider<Resources> resourcesProvider) {
    return new PlaceListAdapterHelper_Factory(
        dataStoreProvider,
        openingStateEvaluatorProvider,
        stateFormatterProvider,
        intervalsFormatterProvider,
        todayIntervalsBuilderProvider,
        resourcesProvider);
  }
}
