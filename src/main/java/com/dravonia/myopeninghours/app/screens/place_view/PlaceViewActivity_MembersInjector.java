/*
 * Fills PlaceViewActivity's three @Inject fields from providers stored at construction.
 * injectMembers asks each provider for one value per call, in presenter, adapter, loader order. It
 * hands each value to a static setter that writes the package-private field directly. The static
 * setters can also be called alone to set just one field. Whether a provider returns a shared or a
 * new object depends on how it was built, not on this class.
 */
package com.dravonia.myopeninghours.app.screens.place_view;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlaceViewActivity_MembersInjector
    implements MembersInjector<PlaceViewActivity> {

  private final Provider<PlaceViewPresenter> placeViewPresenterProvider;

  private final Provider<PlaceViewTagListAdapter> placeViewTagListAdapterProvider;

  private final Provider<PlaceViewLoader> placeViewLoaderProvider;

  public PlaceViewActivity_MembersInjector(
      Provider<PlaceViewPresenter> placeViewPresenterProvider,
      Provider<PlaceViewTagListAdapter> placeViewTagListAdapterProvider,
      Provider<PlaceViewLoader> placeViewLoaderProvider) {
    this.placeViewPresenterProvider = placeViewPresenterProvider;
    this.placeViewTagListAdapterProvider = placeViewTagListAdapterProvider;
    this.placeViewLoaderProvider = placeViewLoaderProvider;
  }

  /**
   * Static factory with the same effect as the constructor.
   */
  public static MembersInjector<PlaceViewActivity> create(
      Provider<PlaceViewPresenter> placeViewPresenterProvider,
      Provider<PlaceViewTagListAdapter> placeViewTagListAdapterProvider,
      Provider<PlaceViewLoader> placeViewLoaderProvider) {
    return new PlaceViewActivity_MembersInjector(
        placeViewPresenterProvider,
        placeViewTagListAdapterProvider,
        placeViewLoaderProvider);
  }

  /**
   * The three calls run in sequence, so if a provider throws, the fields after it stay unset.
   */
  @Override
  public void injectMembers(PlaceViewActivity instance) {
    injectPlaceViewPresenter(instance, placeViewPresenterProvider.get());
    injectPlaceViewTagListAdapter(instance, placeViewTagListAdapterProvider.get());
    injectPlaceViewLoader(instance, placeViewLoaderProvider.get());
  }

  public static void injectPlaceViewPresenter(
      PlaceViewActivity instance, PlaceViewPresenter placeViewPresenter) {
    instance.placeViewPresenter = placeViewPresenter;
  }

  public static void injectPlaceViewTagListAdapter(
      PlaceViewActivity instance, PlaceViewTagListAdapter placeViewTagListAdapter) {
    instance.placeViewTagListAdapter = placeViewTagListAdapter;
  }

  public static void injectPlaceViewLoader(
      PlaceViewActivity instance, PlaceViewLoader placeViewLoader) {
    instance.placeViewLoader = placeViewLoader;
  }
}
