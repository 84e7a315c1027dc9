/*
 * Dagger factory for PlaceOpeningInfoProcessor. It keeps one Provider for each constructor
 * dependency, including the @Named("closedStr") string. Each call to get() asks every provider for
 * a value and builds a new processor. create builds the factory from providers.
 * newPlaceOpeningInfoProcessor builds a processor directly from ready values. The argument order
 * in all three must match the processor constructor.
 */
package com.dravonia.myopeninghours.app.screens.place_list;

import com.dravonia.myopeninghours.app.data.DataStore;
import com.dravonia.myopeninghours.app.formatters.IntervalsDisplayFormatter;
import com.dravonia.myopeninghours.app.formatters.StateFormatter;
import com.dravonia.myopeninghours.app.processor.OpeningStateEvaluator;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Wiring point used by Dagger; it lives in the processor's package because that constructor is
 * package-private.
 */
public final class PlaceOpeningInfoProcessor_Factory implements Factory<PlaceOpeningInfoProcessor> {
  private final Provider<DataStore> dataStoreProvider;

  private final Provider<OpeningStateEvaluator> openingStateEvaluatorProvider;

  private final Provider<StateFormatter> stateFormatterProvider;

  private final Provider<IntervalsDisplayFormatter> intervalsFormatterProvider;

  private final Provider<TodayIntervalsBuilder> todayIntervalsBuilderProvider;

  /**
   * Gives the text for days with no intervals; it is bound under the name "closedStr".
   */
  private final Provider<String> closedStrProvider;

  /**
   * Only stores the providers; no dependency is resolved until get() is called.
   */
  public PlaceOpeningInfoProcessor_Factory(
      Provider<DataStore> dataStoreProvider,
      Provider<OpeningStateEvaluator> openingStateEvaluatorProvider,
      Provider<StateFormatter> stateFormatterProvider,
      Provider<IntervalsDisplayFormatter> intervalsFormatterProvider,
      Provider<TodayIntervalsBuilder> todayIntervalsBuilderProvider,
      Provider<String> closedStrProvider) {
    this.dataStoreProvider = dataStoreProvider;
    this.openingStateEvaluatorProvider = openingStateEvaluatorProvider;
    this.stateFormatterProvider = stateFormatterProvider;
    this.intervalsFormatterProvider = intervalsFormatterProvider;
    this.todayIntervalsBuilderProvider = todayIntervalsBuilderProvider;
    this.closedStrProvider = closedStrProvider;
  }

  /**
   * Returns a new processor on every call, using whatever each provider returns at that moment, so
   * any sharing depends on the providers' own scopes.
   */
  @Override
  public PlaceOpeningInfoProcessor get() {
    return new PlaceOpeningInfoProcessor(
        dataStoreProvider.get(),
        openingStateEvaluatorProvider.get(),
        stateFormatterProvider.get(),
        intervalsFormatterProvider.get(),
        todayIntervalsBuilderProvider.get(),
        closedStrProvider.get());
  }

  /**
   * Static form of the constructor, taking the same six providers in the same order.
   */
  public static PlaceOpeningInfoProcessor_Factory create(
      Provider<DataStore> dataStoreProvider,
      Provider<OpeningStateEvaluator> openingStateEvaluatorProvider,
      Provider<StateFormatter> stateFormatterProvider,
      Provider<IntervalsDisplayFormatter> intervalsFormatterProvider,
      Provider<TodayIntervalsBuilder> todayIntervalsBuilderProvider,
      Provider<String> closedStrProvider) {
    return new PlaceOpeningInfoProcessor_Factory(
        dataStoreProvider,
        openingStateEvaluatorProvider,
        stateFormatterProvider,
        intervalsFormatterProvider,
        todayIntervalsBuilderProvider,
        closedStrProvider);
  }

  /**
   * Builds a processor from values that are already resolved, skipping the providers, in the same
   * order as the constructor.
   */
  public static PlaceOpeningInfoProcessor newPlaceOpeningInfoProcessor(
      DataStore dataStore,
      OpeningStateEvaluator openingStateEvaluator,
      StateFormatter stateFormatter,
      IntervalsDisplayFormatter intervalsFormatter,
      TodayIntervalsBuilder todayIntervalsBuilder,
      String closedStr) {
    return new PlaceOpeningInfoProcessor(
        dataStore,
        openingStateEvaluator,
        stateFormatter,
        intervalsFormatter,
        todayIntervalsBuilder,
        closedStr);
  }
}
