/*
 * Injects a DataStore and an EventBus into a TagEditFragment by writing straight to its fields,
 * taking each value from its own Provider at the moment injectMembers runs.
 */
package com.dravonia.myopeninghours.app.activities;

import com.google.common.eventbus.EventBus;
import com.dravonia.myopeninghours.app.data.DataStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TagEditFragment_MembersInjector implements MembersInjector<TagEditFragment> {
  private final Provider<DataStore> dataStoreProvider;
  private final Provider<EventBus> eventBusProvider;

  public TagEditFragment_MembersInjector(
      Provider<DataStore> dataStoreProvider, Provider<EventBus> eventBusProvider) {
    this.dataStoreProvider = dataStoreProvider;
    this.eventBusProvider = eventBusProvider;
  }

  public static MembersInjector<TagEditFragment> create(
      Provider<DataStore> dataStoreProvider, Provider<EventBus> eventBusProvider) {
    return new TagEditFragment_MembersInjector(dataStoreProvider, eventBusProvider);
  }

  @Override
  public void injectMembers(TagEditFragment instance) {
    injectDataStore(instance, dataStoreProvider.get());
    injectEventBus(instance, eventBusProvider.get());
  }

  public static void injectDataStore(TagEditFragment instance, DataStore dataStore) {
    instance.dataStore = dataStore;
  }

  public static void injectEventBus(TagEditFragment instance, EventBus eventBus) {
    instance.eventBus = eventBus;
  }
}
