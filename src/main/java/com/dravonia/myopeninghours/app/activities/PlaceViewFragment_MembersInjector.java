/*
 * Sets the fragment's four injected fields from providers. injectMembers rejects a null fragment
 * with a NullPointerException, then calls each provider's get once and stores the result in the
 * matching field. The static create method only wraps the constructor, and each static inject
 * method sets one field from one provider.
 */
package com.dravonia.myopeninghours.app.activities;

import com.dravonia.myopeninghours.app.data.DataStore;
import com.dravonia.myopeninghours.app.various.DateTimeSupplier;
import com.dravonia.myopeninghours.app.view_helpers.PlaceViewHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlaceViewFragment_MembersInjector implements MembersInjector<PlaceViewFragment> {
  private final Provider<DataStore> dataStoreProvider;
  private final Provider<DataStore.DeleteHandler> deletePlaceCacheHandlerProvider;
  private final Provider<PlaceViewHelper> viewHelperProvider;
  private final Provider<DateTimeSupplier> dateTimeSupplierProvider;

  public PlaceViewFragment_MembersInjector(
      Provider<DataStore> dataStoreProvider,
      Provider<DataStore.DeleteHandler> deletePlaceCacheHandlerProvider,
      Provider<PlaceViewHelper> viewHelperProvider,
      Provider<DateTimeSupplier> dateTimeSupplierProvider) {
    // These checks use assert, so with assertions disabled, which is the Java default, a null
    // provider is accepted and fails only at its first get.
    assert dataStoreProvider != null;
    this.dataStoreProvider = dataStoreProvider;
    assert deletePlaceCacheHandlerProvider != null;
    this.deletePlaceCacheHandlerProvider = deletePlaceCacheHandlerProvider;
    assert viewHelperProvider != null;
    this.viewHelperProvider = viewHelperProvider;
    assert dateTimeSupplierProvider != null;
    this.dateTimeSupplierProvider = dateTimeSupplierProvider;
  }

  public static MembersInjector<PlaceViewFragment> create(
      Provider<DataStore> dataStoreProvider,
      Provider<DataStore.DeleteHandler> deletePlaceCacheHandlerProvider,
      Provider<PlaceViewHelper> viewHelperProvider,
      Provider<DateTimeSupplier> dateTimeSupplierProvider) {
    return new PlaceViewFragment_MembersInjector(
        dataStoreProvider,
        deletePlaceCacheHandlerProvider,
        viewHelperProvider,
        dateTimeSupplierProvider);
  }

  @Override
  public void injectMembers(PlaceViewFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned in declaration order, so a provider that throws leaves the fields after
    // it unset.
    instance.dataStore = dataStoreProvider.get();
    instance.deletePlaceCacheHandler = deletePlaceCacheHandlerProvider.get();
    instance.viewHelper = viewHelperProvider.get();
    instance.dateTimeSupplier = dateTimeSupplierProvider.get();
  }

  /**
   * Sets one field and leaves the others untouched, for callers that inject fields one at a time.
   */
  public static void injectDataStore(
      PlaceViewFragment instance, Provider<DataStore> dataStoreProvider) {
    instance.dataStore = dataStoreProvider.get();
  }

  public static void injectDeletePlaceCacheHandler(
      PlaceViewFragment instance,
      Provider<DataStore.DeleteHandler> deletePlaceCacheHandlerProvider) {
    instance.deletePlaceCacheHandler = deletePlaceCacheHandlerProvider.get();
  }

  public static void injectViewHelper(
      PlaceViewFragment instance, Provider<PlaceViewHelper> viewHelperProvider) {
    instance.viewHelper = viewHelperProvider.get();
  }

  public static void injectDateTimeSupplier(
      PlaceViewFragment instance, Provider<DateTimeSupplier> dateTimeSupplierProvider) {
    instance.dateTimeSupplier = dateTimeSupplierProvider.get();
  }
}
