/*
 * Supplies PlaceViewPresenter objects for Dagger from eight stored providers, one for each
 * constructor argument. Each get() call asks every provider once, in constructor order, and builds
 * a new presenter; this factory caches nothing. The presenter's constructor checks every argument
 * with checkNotNull, so a provider that returns null makes get() throw NullPointerException.
 * Building the presenter also registers it as the observer of the loader it receives, so two
 * presenters built from one shared loader would leave only the later one registered. create()
 * wraps the providers without calling any of them.
 */
package com.dravonia.myopeninghours.app.screens.place_view;

import com.google.common.eventbus.EventBus;
import com.dravonia.myopeninghours.app.data.DataStore;
import com.dravonia.myopeninghours.app.events.EventStores;
import com.dravonia.myopeninghours.app.formatters.IntervalsDisplayFormatter;
import com.dravonia.myopeninghours.app.various.DateTimeSupplier;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlaceViewPresenter_Factory implements Factory<PlaceViewPresenter> {
  private final Provider<PlaceViewLoader> placeViewLoaderProvider;
  private final Provider<PlaceViewTagListAdapter> tagListAdapterProvider;
  private final Provider<IntervalsDisplayFormatter> intervalsFormatterProvider;
  private final Provider<DataStore> dataStoreProvider;
  private final Provider<DateTimeSupplier> dateTimeSupplierProvider;
  private final Provider<DataStore.DeleteHandler> deletePlaceCacheHandlerProvider;
  private final Provider<EventStores.PlaceSavedEventStore> placeSavedEventStoreProvider;
  private final Provider<EventBus> eventBusProvider;

  /**
   * Only stores the providers; no dependency is requested until get().
   */
  public PlaceViewPresenter_Factory(
      Provider<PlaceViewLoader> placeViewLoaderProvider,
      Provider<PlaceViewTagListAdapter> tagListAdapterProvider,
      Provider<IntervalsDisplayFormatter> intervalsFormatterProvider,
      Provider<DataStore> dataStoreProvider,
      Provider<DateTimeSupplier> dateTimeSupplierProvider,
      Provider<DataStore.DeleteHandler> deletePlaceCacheHandlerProvider,
      Provider<EventStores.PlaceSavedEventStore> placeSavedEventStoreProvider,
      Provider<EventBus> eventBusProvider) {
    this.placeViewLoaderProvider = placeViewLoaderProvider;
    this.tagListAdapterProvider = tagListAdapterProvider;
    this.intervalsFormatterProvider = intervalsFormatterProvider;
    this.dataStoreProvider = dataStoreProvider;
    this.dateTimeSupplierProvider = dateTimeSupplierProvider;
    this.deletePlaceCacheHandlerProvider = deletePlaceCacheHandlerProvider;
    this.placeSavedEventStoreProvider = placeSavedEventStoreProvider;
    this.eventBusProvider = eventBusProvider;
  }

  @Override
  public PlaceViewPresenter get() {
    // Provider order must match the constructor's parameter order, because types alone do not tell
    // the two data-store-related arguments apart from their positions.
    return new PlaceViewPresenter(
        placeViewLoaderProvider.get(),
        tagListAdapterProvider.get(),
        intervalsFormatterProvider.get(),
        dataStoreProvider.get(),
        dateTimeSupplierProvider.get(),
        deletePlaceCacheHandlerProvider.get(),
        placeSavedEventStoreProvider.get(),
        eventBusProvider.get());
  }

  /**
   * Static entry point that builds the factory from the same eight providers; no provider is asked
   * for a value here.
   */
  public static PlaceViewPresenter_Factory create(
      Provider<PlaceViewLoader> placeViewLoaderProvider,
      Provider<PlaceViewTagListAdapter> tagListAdapterProvider,
      Provider<IntervalsDisplayFormatter> intervalsFormatterProvider,
      Provider<DataStore> dataStoreProvider,
      Provider<DateTimeSupplier> dateTimeSupplierProvider,
      Provider<DataStore.DeleteHandler> deletePlaceCacheHandlerProvider,
      Provider<EventStores.PlaceSavedEventStore> placeSavedEventStoreProvider,
      Provider<EventBus> eventBusProvider) {
    return new PlaceViewPresenter_Factory(
        placeViewLoaderProvider,
        tagListAdapterProvider,
        intervalsFormatterProvider,
        dataStoreProvider,
        dateTimeSupplierProvider,
        deletePlaceCacheHandlerProvider,
        placeSavedEventStoreProvider,
        eventBusProvider);
  }
}
