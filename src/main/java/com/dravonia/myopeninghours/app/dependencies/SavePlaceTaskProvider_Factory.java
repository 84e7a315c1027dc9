/*
 * Builds SavePlaceTaskProvider through its constructor and then fills its injected field.
 */
package com.dravonia.myopeninghours.app.dependencies;

import android.app.Application;

import com.dravonia.myopeninghours.app.tasks.SavePlaceTask;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SavePlaceTaskProvider_Factory implements Factory<SavePlaceTaskProvider> {
  private final Provider<Application> applicationProvider;

  private final Provider<SavePlaceTask> savePlaceTaskProvider;

  public SavePlaceTaskProvider_Factory(
      Provider<Application> applicationProvider, Provider<SavePlaceTask> savePlaceTaskProvider) {
    this.applicationProvider = applicationProvider;
    this.savePlaceTaskProvider = savePlaceTaskProvider;
  }

  @Override
  public SavePlaceTaskProvider get() {
    // Constructor injection must come first, since field injection needs an existing instance to
    // write into.
    SavePlaceTaskProvider instance = newSavePlaceTaskProvider(applicationProvider.get());
    // Sets the task field right after construction, so the field is already filled before
    // provideSavePlaceTask runs.
    SavePlaceTaskProvider_MembersInjector.injectSavePlaceTask(instance, savePlaceTaskProvider.get());
    return instance;
  }

  public static SavePlaceTaskProvider_Factory create(
      Provider<Application> applicationProvider, Provider<SavePlaceTask> savePlaceTaskProvider) {
    return new SavePlaceTaskProvider_Factory(applicationProvider, savePlaceTaskProvider);
  }

  /**
   * Static constructor hook that needs only the Application; it leaves the savePlaceTask field
   * unset.
   */
  public static SavePlaceTaskProvider newSavePlaceTaskProvider(Application app) {
    return new SavePlaceTaskProvider(app);
  }
}
