/*
 * Builds HomePresenter instances from fifteen providers, one for each constructor argument. The
 * constructor and create() only store the providers, and get() resolves them each time it is
 * called. The exporter-importer is the one exception: it is wrapped in a Lazy rather than
 * resolved, so its provider is not touched until the presenter first asks for it. newHomePresenter
 * skips the providers altogether and builds a presenter from values the caller has already
 * resolved.
 */
package com.dravonia.myopeninghours.app.screens.home;

import com.dravonia.myopeninghours.app.adapters.DrawerTagListAdapter;
import com.dravonia.myopeninghours.app.data.OpeningHoursCache;
import com.dravonia.myopeninghours.app.events.EventStores;
import com.dravonia.myopeninghours.app.export_import.ExporterImporter;
import com.dravonia.myopeninghours.app.utils.AppStatePreferences;
import com.dravonia.myopeninghours.app.utils.CalendarProvider;
import com.dravonia.myopeninghours.app.utils.PermissionManager;
import com.dravonia.myopeninghours.app.utils.RestartWrapper;
import com.dravonia.myopeninghours.app.utils.UserPreferences;
import com.dravonia.myopeninghours.app.various.DateTimeSupplier;
import com.dravonia.myopeninghours.app.various.TagFilterManager;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() call returns a new HomePresenter. Whether its dependencies are shared with earlier
 * presenters depends on how each supplied provider is scoped, not on this class.
 */
public final class HomePresenter_Factory implements Factory<HomePresenter> {
  private final Provider<OpeningHoursCache> cacheProvider;

  /**
   * This provider is never resolved directly in get(). It is only handed to DoubleCheck.lazy, so
   * the presenter receives a Lazy<ExporterImporter> instead of an instance.
   */
  private final Provider<ExporterImporter> exporterImporterLazyProvider;

  private final Provider<AppStatePreferences> appStatePreferencesProvider;

  private final Provider<UserPreferences> userPreferencesProvider;

  private final Provider<TagFilterManager> tagFilterManagerProvider;

  private final Provider<PermissionManager> permissionManagerProvider;

  private final Provider<DateTimeSupplier> dateTimeSupplierProvider;

  private final Provider<CalendarProvider> calendarProvider;

  private final Provider<RestartWrapper> restartWrapperProvider;

  private final Provider<HomeLoader> loaderProvider;

  private final Provider<DrawerTagListAdapter> drawerTagListAdapterProvider;

  private final Provider<EventStores.PlaceSavedEventStore> placeSavedEventStoreProvider;

  private final Provider<EventStores.TagSavedEventStore> tagSavedEventStoreProvider;

  private final Provider<EventStores.PlaceDeletedEventStore> placeDeletedEventStoreProvider;

  private final Provider<EventStores.TagDeletedEventStore> tagDeletedEventStoreProvider;

  /**
   * Stores the providers without calling any of them. No dependency is created until get() runs,
   * so building the factory costs nothing even if some providers are expensive.
   */
  public HomePresenter_Factory(
      Provider<OpeningHoursCache> cacheProvider,
      Provider<ExporterImporter> exporterImporterLazyProvider,
      Provider<AppStatePreferences> appStatePreferencesProvider,
      Provider<UserPreferences> userPreferencesProvider,
      Provider<TagFilterManager> tagFilterManagerProvider,
      Provider<PermissionManager> permissionManagerProvider,
      Provider<DateTimeSupplier> dateTimeSupplierProvider,
      Provider<CalendarProvider> calendarProvider,
      Provider<RestartWrapper> restartWrapperProvider,
      Provider<HomeLoader> loaderProvider,
      Provider<DrawerTagListAdapter> drawerTagListAdapterProvider,
      Provider<EventStores.PlaceSavedEventStore> placeSavedEventStoreProvider,
      Provider<EventStores.TagSavedEventStore> tagSavedEventStoreProvider,
      Provider<EventStores.PlaceDeletedEventStore> placeDeletedEventStoreProvider,
      Provider<EventStores.TagDeletedEventStore> tagDeletedEventStoreProvider) {
    this.cacheProvider = cacheProvider;
    this.exporterImporterLazyProvider = exporterImporterLazyProvider;
    this.appStatePreferencesProvider = appStatePreferencesProvider;
    this.userPreferencesProvider = userPreferencesProvider;
    this.tagFilterManagerProvider = tagFilterManagerProvider;
    this.permissionManagerProvider = permissionManagerProvider;
    this.dateTimeSupplierProvider = dateTimeSupplierProvider;
    this.calendarProvider = calendarProvider;
    this.restartWrapperProvider = restartWrapperProvider;
    this.loaderProvider = loaderProvider;
    this.drawerTagListAdapterProvider = drawerTagListAdapterProvider;
    this.placeSavedEventStoreProvider = placeSavedEventStoreProvider;
    this.tagSavedEventStoreProvider = tagSavedEventStoreProvider;
    this.placeDeletedEventStoreProvider = placeDeletedEventStoreProvider;
    this.tagDeletedEventStoreProvider = tagDeletedEventStoreProvider;
  }

  @Override
  public HomePresenter get() {
    // The argument order must match the HomePresenter constructor exactly. Several arguments share
    // no type with their neighbours, but a reordering among same-typed parameters would compile
    // and pass the wrong object.
    return new HomePresenter(
        cacheProvider.get(),
        DoubleCheck.lazy(exporterImporterLazyProvider),
        appStatePreferencesProvider.get(),
        userPreferencesProvider.get(),
        tagFilterManagerProvider.get(),
        permissionManagerProvider.get(),
        dateTimeSupplierProvider.get(),
        calendarProvider.get(),
        restartWrapperProvider.get(),
        loaderProvider.get(),
        drawerTagListAdapterProvider.get(),
        placeSavedEventStoreProvider.get(),
        tagSavedEventStoreProvider.get(),
        placeDeletedEventStoreProvider.get(),
        tagDeletedEventStoreProvider.get());
  }

  /**
   * Static entry point that wraps the fifteen providers in a factory. The parameter order is the
   * same as the constructor's and as HomePresenter's, with the exporter-importer still passed as a
   * plain Provider.
   */
  public static HomePresenter_Factory create(
      Provider<OpeningHoursCache> cacheProvider,
      Provider<ExporterImporter> exporterImporterLazyProvider,
      Provider<AppStatePreferences> appStatePreferencesProvider,
      Provider<UserPreferences> userPreferencesProvider,
      Provider<TagFilterManager> tagFilterManagerProvider,
      Provider<PermissionManager> permissionManagerProvider,
      Provider<DateTimeSupplier> dateTimeSupplierProvider,
      Provider<CalendarProvider> calendarProvider,
      Provider<RestartWrapper> restartWrapperProvider,
      Provider<HomeLoader> loaderProvider,
      Provider<DrawerTagListAdapter> drawerTagListAdapterProvider,
      Provider<EventStores.PlaceSavedEventStore> placeSavedEventStoreProvider,
      Provider<EventStores.TagSavedEventStore> tagSavedEventStoreProvider,
      Provider<EventStores.PlaceDeletedEventStore> placeDeletedEventStoreProvider,
      Provider<EventStores.TagDeletedEventStore> tagDeletedEventStoreProvider) {
    return new HomePresenter_Factory(
        cacheProvider,
        exporterImporterLazyProvider,
        appStatePreferencesProvider,
        userPreferencesProvider,
        tagFilterManagerProvider,
        permissionManagerProvider,
        dateTimeSupplierProvider,
        calendarProvider,
        restartWrapperProvider,
        loaderProvider,
        drawerTagListAdapterProvider,
        placeSavedEventStoreProvider,
        tagSavedEventStoreProvider,
        placeDeletedEventStoreProvider,
        tagDeletedEventStoreProvider);
  }

  /**
   * Builds a presenter directly from ready values, with no providers involved. The caller supplies
   * the Lazy itself and so decides when, and how often, the exporter-importer gets created.
   */
  public static HomePresenter newHomePresenter(
      OpeningHoursCache cache,
      Lazy<ExporterImporter> exporterImporterLazy,
      AppStatePreferences appStatePreferences,
      UserPreferences userPreferences,
      TagFilterManager tagFilterManager,
      PermissionManager permissionManager,
      DateTimeSupplier dateTimeSupplier,
      CalendarProvider calendarProvider,
      RestartWrapper restartWrapper,
      HomeLoader loader,
      DrawerTagListAdapter drawerTagListAdapter,
      EventStores.PlaceSavedEventStore placeSavedEventStore,
      EventStores.TagSavedEventStore tagSavedEventStore,
      EventStores.PlaceDeletedEventStore placeDeletedEventStore,
      EventStores.TagDeletedEventStore tagDeletedEventStore) {
    // Passes the arguments straight through in the same order as get(), so both construction paths
    // give equal presenters for equal inputs.
    return new HomePresenter(
        cache,
        exporterImporterLazy,
        appStatePreferences,
        userPreferences,
        tagFilterManager,
        permissionManager,
        dateTimeSupplier,
        calendarProvider,
        restartWrapper,
        loader,
        drawerTagListAdapter,
        placeSavedEventStore,
        tagSavedEventStore,
        placeDeletedEventStore,
        tagDeletedEventStore);
  }
}
