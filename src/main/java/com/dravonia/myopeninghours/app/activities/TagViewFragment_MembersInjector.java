/*
 * Fills a TagViewFragment's data store, tag-saved event store and event bus fields, each drawn
 * from its own Provider when injectMembers is called. The static inject methods let a caller set a
 * single field directly with a value it already holds, bypassing the providers.
 */
package com.dravonia.myopeninghours.app.activities;

import com.google.common.eventbus.EventBus;
import com.dravonia.myopeninghours.app.data.DataStore;
import com.dravonia.myopeninghours.app.events.EventStores;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TagViewFragment_MembersInjector implements MembersInjector<TagViewFragment> {
  private final Provider<DataStore> dataStoreProvider;
  private final Provider<EventStores.TagSavedEventStore> tagSavedEventStoreProvider;
  private final Provider<EventBus> eventBusProvider;

  public TagViewFragment_MembersInjector(
      Provider<DataStore> dataStoreProvider,
      Provider<EventStores.TagSavedEventStore> tagSavedEventStoreProvider,
      Provider<EventBus> eventBusProvider) {
    this.dataStoreProvider = dataStoreProvider;
    this.tagSavedEventStoreProvider = tagSavedEventStoreProvider;
    this.eventBusProvider = eventBusProvider;
  }

  public static MembersInjector<TagViewFragment> create(
      Provider<DataStore> dataStoreProvider,
      Provider<EventStores.TagSavedEventStore> tagSavedEventStoreProvider,
      Provider<EventBus> eventBusProvider) {
    return new TagViewFragment_MembersInjector(
        dataStoreProvider, tagSavedEventStoreProvider, eventBusProvider);
  }

  @Override
  public void injectMembers(TagViewFragment instance) {
    injectDataStore(instance, dataStoreProvider.get());
    injectTagSavedEventStore(instance, tagSavedEventStoreProvider.get());
    injectEventBus(instance, eventBusProvider.get());
  }

  public static void injectDataStore(TagViewFragment instance, DataStore dataStore) {
    instance.dataStore = dataStore;
  }

  /**
   * Assigns directly with no checks, so a null store simply replaces the field.
   */
  public static void injectTagSavedEventStore(
      TagViewFragment instance, EventStores.TagSavedEventStore tagSavedEventStore) {
    instance.tagSavedEventStore = tagSavedEventStore;
  }

  public static void injectEventBus(TagViewFragment instance, EventBus eventBus) {
    instance.eventBus = eventBus;
  }
}
