/*
 * Fills the savePlaceTask field of an existing SavePlaceTaskProvider from a provider, either as a
 * MembersInjector or through the static helper.
 */
package com.dravonia.myopeninghours.app.dependencies;

import com.dravonia.myopeninghours.app.tasks.SavePlaceTask;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SavePlaceTaskProvider_MembersInjector implements MembersInjector<SavePlaceTaskProvider> {
  private final Provider<SavePlaceTask> savePlaceTaskProvider;

  public SavePlaceTaskProvider_MembersInjector(Provider<SavePlaceTask> savePlaceTaskProvider) {
    this.savePlaceTaskProvider = savePlaceTaskProvider;
  }

  public static MembersInjector<SavePlaceTaskProvider> create(
      Provider<SavePlaceTask> savePlaceTaskProvider) {
    return new SavePlaceTaskProvider_MembersInjector(savePlaceTaskProvider);
  }

  @Override
  public void injectMembers(SavePlaceTaskProvider instance) {
    // Takes a task from the provider on each injection, so repeated injections may store different
    // task objects.
    injectSavePlaceTask(instance, savePlaceTaskProvider.get());
  }

  public static void injectSavePlaceTask(
      SavePlaceTaskProvider instance, SavePlaceTask savePlaceTask) {
    // Writes the package-private field directly, which works only because this class sits in the
    // same package as SavePlaceTaskProvider.
    instance.savePlaceTask = savePlaceTask;
  }
}
