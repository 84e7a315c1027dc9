/*
 * Fills the four @Inject fields of PlaceEditActivity from providers. injectMembers resolves each
 * provider once per call and assigns the result through a static helper. The helpers write the
 * fields directly, which works because the fields are package-private and this class is in the
 * same package. The helpers can also be called alone to set a single field.
 */
package com.dravonia.myopeninghours.app.screens.place_edit;

import com.dravonia.myopeninghours.app.data.DataStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlaceEditActivity_MembersInjector implements MembersInjector<PlaceEditActivity> {
  private final Provider<DataStore> dataStoreProvider;

  private final Provider<PlaceEditLoader> placeEditLoaderProvider;

  private final Provider<PlaceEditTagListAdapter> placeEditTagListAdapterProvider;

  private final Provider<PlaceEditPresenter> placeEditPresenterProvider;

  /**
   * Only stores the providers; nothing is resolved until injectMembers runs.
   */
  public PlaceEditActivity_MembersInjector(
      Provider<DataStore> dataStoreProvider,
      Provider<PlaceEditLoader> placeEditLoaderProvider,
      Provider<PlaceEditTagListAdapter> placeEditTagListAdapterProvider,
      Provider<PlaceEditPresenter> placeEditPresenterProvider) {
    this.dataStoreProvider = dataStoreProvider;
    this.placeEditLoaderProvider = placeEditLoaderProvider;
    this.placeEditTagListAdapterProvider = placeEditTagListAdapterProvider;
    this.placeEditPresenterProvider = placeEditPresenterProvider;
  }

  /**
   * Static entry point that returns the injector behind the MembersInjector interface.
   */
  public static MembersInjector<PlaceEditActivity> create(
      Provider<DataStore> dataStoreProvider,
      Provider<PlaceEditLoader> placeEditLoaderProvider,
      Provider<PlaceEditTagListAdapter> placeEditTagListAdapterProvider,
      Provider<PlaceEditPresenter> placeEditPresenterProvider) {
    return new PlaceEditActivity_MembersInjector(
        dataStoreProvider,
        placeEditLoaderProvider,
        placeEditTagListAdapterProvider,
        placeEditPresenterProvider);
  }

  @Override
  public void injectMembers(PlaceEditActivity instance) {
    // The fields are set in the order data store, loader, tag adapter, presenter. Each call asks
    // the providers again, so injecting twice may give new objects, depending on how they are
    // scoped.
    injectDataStore(instance, dataStoreProvider.get());
    injectPlaceEditLoader(instance, placeEditLoaderProvider.get());
    injectPlaceEditTagListAdapter(instance, placeEditTagListAdapterProvider.get());
    injectPlaceEditPresenter(instance, placeEditPresenterProvider.get());
  }

  /**
   * Each helper overwrites the field unconditionally, including with null if null is passed.
   */
  public static void injectDataStore(PlaceEditActivity instance, DataStore dataStore) {
    instance.dataStore = dataStore;
  }

  public static void injectPlaceEditLoader(
      PlaceEditActivity instance, PlaceEditLoader placeEditLoader) {
    instance.placeEditLoader = placeEditLoader;
  }

  public static void injectPlaceEditTagListAdapter(
      PlaceEditActivity instance, PlaceEditTagListAdapter placeEditTagListAdapter) {
    instance.placeEditTagListAdapter = placeEditTagListAdapter;
  }

  public static void injectPlaceEditPresenter(
      PlaceEditActivity instance, PlaceEditPresenter placeEditPresenter) {
    instance.placeEditPresenter = placeEditPresenter;
  }
}
