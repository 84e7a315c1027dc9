/*
 * Sets PlaceViewFragment's single @Inject field, tagListAdapter, from a provider stored at
 * construction. injectMembers takes one value per call. The static injectTagListAdapter writes the
 * field directly and can be used on its own.
 */
package com.dravonia.myopeninghours.app.screens.place_view;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlaceViewFragment_MembersInjector
    implements MembersInjector<PlaceViewFragment> {

  private final Provider<PlaceViewTagListAdapter> tagListAdapterProvider;

  public PlaceViewFragment_MembersInjector(
      Provider<PlaceViewTagListAdapter> tagListAdapterProvider) {
    this.tagListAdapterProvider = tagListAdapterProvider;
  }

  /**
   * Static factory with the same effect as the constructor.
   */
  public static MembersInjector<PlaceViewFragment> create(
      Provider<PlaceViewTagListAdapter> tagListAdapterProvider) {
    return new PlaceViewFragment_MembersInjector(tagListAdapterProvider);
  }

  @Override
  public void injectMembers(PlaceViewFragment instance) {
    injectTagListAdapter(instance, tagListAdapterProvider.get());
  }

  public static void injectTagListAdapter(
      PlaceViewFragment instance, PlaceViewTagListAdapter tagListAdapter) {
    instance.tagListAdapter = tagListAdapter;
  }
}
