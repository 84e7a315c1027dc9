/*
 * Supplies a PlaceEditFragment with its view helper, data store and splitter from Dagger
 * providers. Each provider is kept at construction, and injectMembers fetches all three with get()
 * in one pass at injection time. The static inject methods each set one field from a provider
 * passed in. Nothing here is wrapped lazily, so every dependency is obtained as soon as injection
 * runs.
 */
package com.dravonia.myopeninghours.app.activities;

import com.dravonia.myopeninghours.app.data.DataStore;
import com.dravonia.myopeninghours.app.various.OpeningHoursSplitter;
import com.dravonia.myopeninghours.app.view_helpers.PlaceEditHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlaceEditFragment_MembersInjector implements MembersInjector<PlaceEditFragment> {
  private final Provider<PlaceEditHelper> viewHelperProvider;

  private final Provider<DataStore> dataStoreProvider;

  private final Provider<OpeningHoursSplitter> splitterProvider;

  public PlaceEditFragment_MembersInjector(
      Provider<PlaceEditHelper> viewHelperProvider,
      Provider<DataStore> dataStoreProvider,
      Provider<OpeningHoursSplitter> splitterProvider) {
    // These checks run only with Java assertions enabled. Otherwise a null provider surfaces as a
    // NullPointerException at get().
    assert viewHelperProvider != null;
    this.viewHelperProvider = viewHelperProvider;
    assert dataStoreProvider != null;
    this.dataStoreProvider = dataStoreProvider;
    assert splitterProvider != null;
    this.splitterProvider = splitterProvider;
  }

  public static MembersInjector<PlaceEditFragment> create(
      Provider<PlaceEditHelper> viewHelperProvider,
      Provider<DataStore> dataStoreProvider,
      Provider<OpeningHoursSplitter> splitterProvider) {
    return new PlaceEditFragment_MembersInjector(
        viewHelperProvider, dataStoreProvider, splitterProvider);
  }

  @Override
  public void injectMembers(PlaceEditFragment instance) {
    // A null fragment is rejected before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.viewHelper = viewHelperProvider.get();
    instance.dataStore = dataStoreProvider.get();
    instance.splitter = splitterProvider.get();
  }

  public static void injectViewHelper(
      PlaceEditFragment instance, Provider<PlaceEditHelper> viewHelperProvider) {
    instance.viewHelper = viewHelperProvider.get();
  }

  public static void injectDataStore(
      PlaceEditFragment instance, Provider<DataStore> dataStoreProvider) {
    instance.dataStore = dataStoreProvider.get();
  }

  public static void injectSplitter(
      PlaceEditFragment instance, Provider<OpeningHoursSplitter> splitterProvider) {
    instance.splitter = splitterProvider.get();
  }
}
