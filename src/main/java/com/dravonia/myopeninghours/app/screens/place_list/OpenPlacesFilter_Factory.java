/*
 * Supplies OpenPlacesFilter objects for Dagger by building a new filter from a
 * PlaceListItemProcessor provider on each get call.
 */
package com.dravonia.myopeninghours.app.screens.place_list;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OpenPlacesFilter_Factory implements Factory<OpenPlacesFilter> {
  private final Provider<PlaceListItemProcessor> placeListItemProcessorProvider;

  public OpenPlacesFilter_Factory(Provider<PlaceListItemProcessor> placeListItemProcessorProvider) {
    this.placeListItemProcessorProvider = placeListItemProcessorProvider;
  }

  @Override
  public OpenPlacesFilter get() {
    return new OpenPlacesFilter(placeListItemProcessorProvider.get());
  }

  public static OpenPlacesFilter_Factory create(
      Provider<PlaceListItemProcessor> placeListItemProcessorProvider) {
    return new OpenPlacesFilter_Factory(placeListItemProcessorProvider);
  }

  /**
   * Builds a filter straight from a processor that is already available, without going through a
   * provider.
   */
  public static OpenPlacesFilter newOpenPlacesFilter(PlaceListItemProcessor placeListItemProcessor) {
    return new OpenPlacesFilter(placeListItemProcessor);
  }
}
