/*
 * Supplies PlaceListFullAdapter instances from four providers: context, resources, item processor
 * and warning threshold. get() queries every provider and calls the constructor on each call. This
 * class does not cache, so any single-instance-per-activity behaviour has to come from outside it.
 * newPlaceListFullAdapter builds an adapter from ready values without providers.
 */
package com.dravonia.myopeninghours.app.screens.place_list;

import android.content.Context;
import android.content.res.Resources;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlaceListFullAdapter_Factory implements Factory<PlaceListFullAdapter> {
  private final Provider<Context> contextProvider;

  private final Provider<Resources> resourcesProvider;

  private final Provider<PlaceListItemProcessor> placeListItemProcessorProvider;

  private final Provider<Long> warningThresholdMinProvider;

  public PlaceListFullAdapter_Factory(
      Provider<Context> contextProvider,
      Provider<Resources> resourcesProvider,
      Provider<PlaceListItemProcessor> placeListItemProcessorProvider,
      Provider<Long> warningThresholdMinProvider) {
    this.contextProvider = contextProvider;
    this.resourcesProvider = resourcesProvider;
    this.placeListItemProcessorProvider = placeListItemProcessorProvider;
    this.warningThresholdMinProvider = warningThresholdMinProvider;
  }

  /**
   * The provider values are fetched in the order of the constructor's arguments.
   */
  @Override
  public PlaceListFullAdapter get() {
    return new PlaceListFullAdapter(contextProvider.get(), resourcesProvider.get(), placeListItemProcessorProvider.get(), warningThresholdMinProvider.get());
  }

  /**
   * Same result as the constructor, exposed as a static factory.
   */
  public static PlaceListFullAdapter_Factory create(
      Provider<Context> contextProvider,
      Provider<Resources> resourcesProvider,
      Provider<PlaceListItemProcessor> placeListItemProcessorProvider,
      Provider<Long> warningThresholdMinProvider) {
    return new PlaceListFullAdapter_Factory(contextProvider, resourcesProvider, placeListItemProcessorProvider, warningThresholdMinProvider);
  }

  /**
   * Builds the adapter directly from values; it does no caching and makes no provider calls.
   */
  public static PlaceListFullAdapter newPlaceListFullAdapter(
      Context context,
      Resources resources,
      PlaceListItemProcessor placeListItemProcessor,
      Long warningThresholdMin) {
    return new PlaceListFullAdapter(context, resources, placeListItemProcessor, warningThresholdMin);
  }
}
