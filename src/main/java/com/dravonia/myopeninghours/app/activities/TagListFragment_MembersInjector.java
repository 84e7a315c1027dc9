/*
 * Supplies a TagListFragment with its DataStore, pulled from a Provider when injectMembers runs
 * and written directly to the fragment's package-visible field.
 */
package com.dravonia.myopeninghours.app.activities;

import com.dravonia.myopeninghours.app.data.DataStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TagListFragment_MembersInjector implements MembersInjector<TagListFragment> {
  private final Provider<DataStore> dataStoreProvider;

  public TagListFragment_MembersInjector(Provider<DataStore> dataStoreProvider) {
    this.dataStoreProvider = dataStoreProvider;
  }

  public static MembersInjector<TagListFragment> create(Provider<DataStore> dataStoreProvider) {
    return new TagListFragment_MembersInjector(dataStoreProvider);
  }

  @Override
  public void injectMembers(TagListFragment instance) {
    injectDataStore(instance, dataStoreProvider.get());
  }

  /**
   * Static so a caller already holding a DataStore can set it without building an injector; the
   * field takes whatever is passed, including null.
   */
  public static void injectDataStore(TagListFragment instance, DataStore dataStore) {
    instance.dataStore = dataStore;
  }
}
