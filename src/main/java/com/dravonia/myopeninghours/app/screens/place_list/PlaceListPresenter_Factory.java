/*
 * Supplies PlaceListPresenter instances built from five providers, one for each constructor
 * argument. get() asks each provider for a value at call time and builds a new presenter. That
 * presenter's constructor registers it as the observer of the supplied PlaceListLoader.
 * newPlaceListPresenter builds a presenter the same way from values the caller already holds, and
 * create() only stores the providers.
 */
package com.dravonia.myopeninghours.app.screens.place_list;

import com.dravonia.myopeninghours.app.utils.AppStatePreferences;
import com.dravonia.myopeninghours.app.various.DateTimeSupplier;
import com.dravonia.myopeninghours.app.various.ScheduledTask;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlaceListPresenter_Factory implements Factory<PlaceListPresenter> {
  /**
   * The provider fields follow the constructor's argument order: loader, refresh task, date-time
   * supplier, adapter, preferences.
   */
  private final Provider<PlaceListLoader> placeListLoaderProvider;

  private final Provider<ScheduledTask> refreshTaskProvider;

  private final Provider<DateTimeSupplier> dateTimeSupplierProvider;

  private final Provider<PlaceListAdapter> placeListAdapterProvider;

  private final Provider<AppStatePreferences> appStatePreferencesProvider;

  public PlaceListPresenter_Factory(
      Provider<PlaceListLoader> placeListLoaderProvider,
      Provider<ScheduledTask> refreshTaskProvider,
      Provider<DateTimeSupplier> dateTimeSupplierProvider,
      Provider<PlaceListAdapter> placeListAdapterProvider,
      Provider<AppStatePreferences> appStatePreferencesProvider) {
    this.placeListLoaderProvider = placeListLoaderProvider;
    this.refreshTaskProvider = refreshTaskProvider;
    this.dateTimeSupplierProvider = dateTimeSupplierProvider;
    this.placeListAdapterProvider = placeListAdapterProvider;
    this.appStatePreferencesProvider = appStatePreferencesProvider;
  }

  @Override
  public PlaceListPresenter get() {
    // Every call returns a separate presenter, and each one registers itself with the loader it
    // receives. When two presenters share one loader, the later one replaces the earlier as its
    // observer.
    return new PlaceListPresenter(
        placeListLoaderProvider.get(),
        refreshTaskProvider.get(),
        dateTimeSupplierProvider.get(),
        placeListAdapterProvider.get(),
        appStatePreferencesProvider.get());
  }

  public static PlaceListPresenter_Factory create(
      Provider<PlaceListLoader> placeListLoaderProvider,
      Provider<ScheduledTask> refreshTaskProvider,
      Provider<DateTimeSupplier> dateTimeSupplierProvider,
      Provider<PlaceListAdapter> placeListAdapterProvider,
      Provider<AppStatePreferences> appStatePreferencesProvider) {
    // Keeps the providers unchanged and calls none of them until get() runs.
    return new PlaceListPresenter_Factory(
        placeListLoaderProvider,
        refreshTaskProvider,
        dateTimeSupplierProvider,
        placeListAdapterProvider,
        appStatePreferencesProvider);
  }

  /** Proxies {@link PlaceListPresenter#PlaceListPresenter(PlaceListLoader, ScheduledTask, DateTimeSupplier, PlaceListAdapter, AppStatePreferences)}. */
  public static PlaceListPresenter newPlaceListPresenter(
      PlaceListLoader placeListLoader,
      ScheduledTask refreshTask,
      DateTimeSupplier dateTimeSupplier,
      PlaceListAdapter placeListAdapter,
      AppStatePreferences appStatePreferences) {
    // Calls the constructor directly with ready dependencies and performs the same observer
    // registration on the loader as get().
    return new PlaceListPresenter(
        placeListLoader,
        refreshTask,
        dateTimeSupplier,
        placeListAdapter,
        appStatePreferences);
  }
}
