/*
 * Injects a PlaceListFragment with five dependencies: the list and adapter helpers, an
 * opening-state evaluator, a date-time supplier and the data store. The constructor and the
 * equivalent static create factory store one Dagger provider per dependency. injectMembers then
 * calls get() on each in field order and assigns the result, so all five are resolved eagerly when
 * injection runs. The static per-field inject methods do the same for a single field with a
 * caller-supplied provider, which lets a field be set without building the whole injector.
 */
package com.dravonia.myopeninghours.app.activities;

import com.dravonia.myopeninghours.app.data.DataStore;
import com.dravonia.myopeninghours.app.processor.OpeningStateEvaluator;
import com.dravonia.myopeninghours.app.various.DateTimeSupplier;
import com.dravonia.myopeninghours.app.view_helpers.PlaceListAdapterHelper;
import com.dravonia.myopeninghours.app.view_helpers.PlaceListHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlaceListFragment_MembersInjector implements MembersInjector<PlaceListFragment> {
  private final Provider<PlaceListHelper> viewHelperProvider;

  private final Provider<PlaceListAdapterHelper> adapterHelperProvider;

  private final Provider<OpeningStateEvaluator> openingStateEvaluatorProvider;

  private final Provider<DateTimeSupplier> dateTimeSupplierProvider;

  private final Provider<DataStore> dataStoreProvider;

  public PlaceListFragment_MembersInjector(
      Provider<PlaceListHelper> viewHelperProvider,
      Provider<PlaceListAdapterHelper> adapterHelperProvider,
      Provider<OpeningStateEvaluator> openingStateEvaluatorProvider,
      Provider<DateTimeSupplier> dateTimeSupplierProvider,
      Provider<DataStore> dataStoreProvider) {
    // Each assert guards one provider but is evaluated only when Java assertions are on. With them
    // off, a null provider is accepted here and the failure moves to injectMembers.
    assert viewHelperProvider != null;
    this.viewHelperProvider = viewHelperProvider;
    assert adapterHelperProvider != null;
    this.adapterHelperProvider = adapterHelperProvider;
    assert openingStateEvaluatorProvider != null;
    this.openingStateEvaluatorProvider = openingStateEvaluatorProvider;
    assert dateTimeSupplierProvider != null;
    this.dateTimeSupplierProvider = dateTimeSupplierProvider;
    assert dataStoreProvider != null;
    this.dataStoreProvider = dataStoreProvider;
  }

  public static MembersInjector<PlaceListFragment> create(
      Provider<PlaceListHelper> viewHelperProvider,
      Provider<PlaceListAdapterHelper> adapterHelperProvider,
      Provider<OpeningStateEvaluator> openingStateEvaluatorProvider,
      Provider<DateTimeSupplier> dateTimeSupplierProvider,
      Provider<DataStore> dataStoreProvider) {
    return new PlaceListFragment_MembersInjector(
        viewHelperProvider,
        adapterHelperProvider,
        openingStateEvaluatorProvider,
        dateTimeSupplierProvider,
        dataStoreProvider);
  }

  @Override
  public void injectMembers(PlaceListFragment instance) {
    // Fails fast on a null fragment before any provider is asked for an instance, so no dependency
    // is created for nothing.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Whether repeated injections share instances depends on each provider's own scoping, because
    // every provider is asked afresh on each call.
    instance.viewHelper = viewHelperProvider.get();
    instance.adapterHelper = adapterHelperProvider.get();
    instance.openingStateEvaluator = openingStateEvaluatorProvider.get();
    instance.dateTimeSupplier = dateTimeSupplierProvider.get();
    instance.dataStore = dataStoreProvider.get();
  }

  public static void injectViewHelper(
      PlaceListFragment instance, Provider<PlaceListHelper> viewHelperProvider) {
    instance.viewHelper = viewHelperProvider.get();
  }

  public static void injectAdapterHelper(
      PlaceListFragment instance, Provider<PlaceListAdapterHelper> adapterHelperProvider) {
    instance.adapterHelper = adapterHelperProvider.get();
  }

  public static void injectOpeningStateEvaluator(
      PlaceListFragment instance,
      Provider<OpeningStateEvaluator> openingStateEvaluatorProvider) {
    instance.openingStateEvaluator = openingStateEvaluatorProvider.get();
  }

  public static void injectDateTimeSupplier(
      PlaceListFragment instance, Provider<DateTimeSupplier> dateTimeSupplierProvider) {
    instance.dateTimeSupplier = dateTimeSupplierProvider.get();
  }

  public static void injectDataStore(
      PlaceListFragment instance, Provider<DataStore> dataStoreProvider) {
    instance.dataStore = dataStoreProvider.get();
  }
}
