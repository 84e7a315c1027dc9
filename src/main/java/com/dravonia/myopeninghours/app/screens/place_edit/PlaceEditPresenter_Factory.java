/*
 * Builds PlaceEditPresenter objects for Dagger from seven providers, one for each constructor
 * argument. Each get call asks every provider for a value and passes the results to the presenter
 * constructor in a fixed order, so every call returns a new presenter. Whether the dependencies
 * are shared between presenters depends only on what the providers return. The static create
 * method gives the same result as the constructor, so wiring code can obtain the factory without
 * calling new.
 */
package com.dravonia.myopeninghours.app.screens.place_edit;

import com.google.common.eventbus.EventBus;
import com.dravonia.myopeninghours.app.data.DataStore;
import com.dravonia.myopeninghours.app.dependencies.SavePlaceTaskProvider;
import com.dravonia.myopeninghours.app.various.OpeningHoursComposer;
import com.dravonia.myopeninghours.app.various.OpeningHoursSplitter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlaceEditPresenter_Factory implements Factory<PlaceEditPresenter> {
  /**
   * The fields are set once in the constructor and only read afterwards, so the factory holds no
   * state beyond its providers.
   */
  private final Provider<PlaceEditLoader> placeEditLoaderProvider;

  private final Provider<PlaceEditTagListAdapter> tagListAdapterProvider;

  private final Provider<OpeningHoursSplitter> splitterProvider;

  private final Provider<OpeningHoursComposer> composerProvider;

  private final Provider<SavePlaceTaskProvider> savePlaceTaskProvider;

  private final Provider<DataStore> dataStoreProvider;

  private final Provider<EventBus> eventBusProvider;

  public PlaceEditPresenter_Factory(
      Provider<PlaceEditLoader> placeEditLoaderProvider,
      Provider<PlaceEditTagListAdapter> tagListAdapterProvider,
      Provider<OpeningHoursSplitter> splitterProvider,
      Provider<OpeningHoursComposer> composerProvider,
      Provider<SavePlaceTaskProvider> savePlaceTaskProvider,
      Provider<DataStore> dataStoreProvider,
      Provider<EventBus> eventBusProvider) {
    this.placeEditLoaderProvider = placeEditLoaderProvider;
    this.tagListAdapterProvider = tagListAdapterProvider;
    this.splitterProvider = splitterProvider;
    this.composerProvider = composerProvider;
    this.savePlaceTaskProvider = savePlaceTaskProvider;
    this.dataStoreProvider = dataStoreProvider;
    this.eventBusProvider = eventBusProvider;
  }

  @Override
  public PlaceEditPresenter get() {
    // The values are passed by position, so this order must match the PlaceEditPresenter
    // constructor's parameter order exactly. Two arguments of the same type in swapped places
    // would still compile.
    return new PlaceEditPresenter(
        placeEditLoaderProvider.get(), 
        tagListAdapterProvider.get(), 
        splitterProvider.get(), 
        composerProvider.get(), 
        savePlaceTaskProvider.get(), 
        dataStoreProvider.get(), 
        eventBusProvider.get());
  }

  /**
   * Takes the same seven providers in the same order as the constructor and passes them through
   * unchanged.
   */
  public static PlaceEditPresenter_Factory create(
      Provider<PlaceEditLoader> placeEditLoaderProvider,
      Provider<PlaceEditTagListAdapter> tagListAdapterProvider,
      Provider<OpeningHoursSplitter> splitterProvider,
      Provider<OpeningHoursComposer> composerProvider,
      Provider<SavePlaceTaskProvider> savePlaceTaskProvider,
      Provider<DataStore> dataStoreProvider,
      Provider<EventBus> eventBusProvider) {
    return new PlaceEditPresenter_Factory(
        placeEditLoaderProvider, 
        tagListAdapterProvider, 
        splitterProvider, 
        composerProvider, 
        savePlaceTaskProvider, 
        dataStoreProvider, 
        eventBusProvider);
  }
}
