/*
 * Supplies PlaceListCompactAdapter objects for Dagger. get takes the context, resources,
 * processor, warning threshold and emphasis style from five providers and passes them to the
 * constructor in that order. create wraps the providers in a new factory, and
 * newPlaceListCompactAdapter builds an adapter from values that are already available.
 */
package com.dravonia.myopeninghours.app.screens.place_list;

import android.content.Context;
import android.content.res.Resources;
import android.text.style.CharacterStyle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlaceListCompactAdapter_Factory implements Factory<PlaceListCompactAdapter> {
  private final Provider<Context> contextProvider;

  private final Provider<Resources> resourcesProvider;

  private final Provider<PlaceListItemProcessor> placeListItemProcessorProvider;

  /**
   * This Long provider and the CharacterStyle provider are told apart here only by type. The named
   * qualifiers on the adapter constructor decide which bindings feed them.
   */
  private final Provider<Long> warningThresholdMinProvider;

  private final Provider<CharacterStyle> emphasisStyleProvider;

  public PlaceListCompactAdapter_Factory(
      Provider<Context> contextProvider,
      Provider<Resources> resourcesProvider,
      Provider<PlaceListItemProcessor> placeListItemProcessorProvider,
      Provider<Long> warningThresholdMinProvider,
      Provider<CharacterStyle> emphasisStyleProvider) {
    this.contextProvider = contextProvider;
    this.resourcesProvider = resourcesProvider;
    this.placeListItemProcessorProvider = placeListItemProcessorProvider;
    this.warningThresholdMinProvider = warningThresholdMinProvider;
    this.emphasisStyleProvider = emphasisStyleProvider;
  }

  @Override
  public PlaceListCompactAdapter get() {
    // Each call builds a new adapter. The factory keeps no instance between calls.
    return new PlaceListCompactAdapter(
        contextProvider.get(), 
        resourcesProvider.get(), 
        placeListItemProcessorProvider.get(), 
        warningThresholdMinProvider.get(), 
        emphasisStyleProvider.get());
  }

  public static PlaceListCompactAdapter_Factory create(
      Provider<Context> contextProvider,
      Provider<Resources> resourcesProvider,
      Provider<PlaceListItemProcessor> placeListItemProcessorProvider,
      Provider<Long> warningThresholdMinProvider,
      Provider<CharacterStyle> emphasisStyleProvider) {
    return new PlaceListCompactAdapter_Factory(
        contextProvider, 
        resourcesProvider, 
        placeListItemProcessorProvider, 
        warningThresholdMinProvider, 
        emphasisStyleProvider);
  }

  /**
   * Skips the providers and passes the given values straight to the constructor, in the same order
   * as get.
   */
  public static PlaceListCompactAdapter newPlaceListCompactAdapter(
      Context context,
      Resources resources,
      PlaceListItemProcessor placeListItemProcessor,
      Long warningThresholdMin,
      CharacterStyle emphasisStyle) {
    return new PlaceListCompactAdapter(
        context, 
        resources, 
        placeListItemProcessor, 
        warningThresholdMin, 
        emphasisStyle);
  }
}
