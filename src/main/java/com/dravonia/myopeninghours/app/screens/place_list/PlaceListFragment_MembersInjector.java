/*
 * Fills the fragment's @Inject fields from one Provider per field. Each provider is queried once
 * per injectMembers call. Whether that returns a new or shared instance depends on the binding's
 * scope. The static inject methods write the fragment's package-private fields directly, which is
 * why those fields cannot be private. The fragment triggers this from onCreate through the
 * activity subcomponent's inject.
 */
package com.dravonia.myopeninghours.app.screens.place_list;

import com.dravonia.myopeninghours.app.adapters.TagFilterListAdapter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlaceListFragment_MembersInjector implements MembersInjector<PlaceListFragment> {
  private final Provider<PlaceListPresenter> presenterProvider;
  private final Provider<PlaceOpeningInfoProcessor> adapterHelperProvider;
  private final Provider<PlaceListAdapter> placeListAdapterProvider;
  private final Provider<TagFilterListAdapter> tagFilterListAdapterProvider;

  public PlaceListFragment_MembersInjector(
      Provider<PlaceListPresenter> presenterProvider,
      Provider<PlaceOpeningInfoProcessor> adapterHelperProvider,
      Provider<PlaceListAdapter> placeListAdapterProvider,
      Provider<TagFilterListAdapter> tagFilterListAdapterProvider) {
    this.presenterProvider = presenterProvider;
    this.adapterHelperProvider = adapterHelperProvider;
    this.placeListAdapterProvider = placeListAdapterProvider;
    this.tagFilterListAdapterProvider = tagFilterListAdapterProvider;
  }

  /**
   * Same result as the constructor, exposed as a static factory.
   */
  public static MembersInjector<PlaceListFragment> create(
      Provider<PlaceListPresenter> presenterProvider,
      Provider<PlaceOpeningInfoProcessor> adapterHelperProvider,
      Provider<PlaceListAdapter> placeListAdapterProvider,
      Provider<TagFilterListAdapter> tagFilterListAdapterProvider) {
    return new PlaceListFragment_MembersInjector(
        presenterProvider, adapterHelperProvider, placeListAdapterProvider, tagFilterListAdapterProvider);
  }

  /**
   * Fields are filled in this order: presenter, helper, place list adapter, tag filter adapter. If
   * a provider throws, the fields after it stay unset.
   */
  @Override
  public void injectMembers(PlaceListFragment instance) {
    injectPresenter(instance, presenterProvider.get());
    injectAdapterHelper(instance, adapterHelperProvider.get());
    injectPlaceListAdapter(instance, placeListAdapterProvider.get());
    injectTagFilterListAdapter(instance, tagFilterListAdapterProvider.get());
  }

  /**
   * Assigns one field directly; this needs no injector instance.
   */
  public static void injectPresenter(PlaceListFragment instance, PlaceListPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectAdapterHelper(
      PlaceListFragment instance, PlaceOpeningInfoProcessor adapterHelper) {
    instance.adapterHelper = adapterHelper;
  }

  public static void injectPlaceListAdapter(
      PlaceListFragment instance, PlaceListAdapter placeListAdapter) {
    instance.placeListAdapter = placeListAdapter;
  }

  public static void injectTagFilterListAdapter(
      PlaceListFragment instance, TagFilterListAdapter tagFilterListAdapter) {
    instance.tagFilterListAdapter = tagFilterListAdapter;
  }
}
