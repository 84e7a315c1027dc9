/*
 * Builds a SavePlaceTask from four providers, one per constructor argument. Each get call asks
 * every provider again and constructs a new task, so each task gets its own params object with
 * whatever instances the providers return. create is a static shortcut for the constructor with
 * the same arguments.
 */
package com.dravonia.myopeninghours.app.tasks;

import com.dravonia.myopeninghours.app.data.DataStore;
import com.dravonia.myopeninghours.app.data.DeleteOpeningHoursCacheHandler;
import com.dravonia.myopeninghours.app.data.OpeningHoursCache;
import com.dravonia.myopeninghours.app.processor.OpeningHoursCheckerImpl;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SavePlaceTask_Factory implements Factory<SavePlaceTask> {
  private final Provider<DataStore> dataStoreProvider;
  private final Provider<DataStore.OpeningHoursChecker<OpeningHoursCheckerImpl.CheckerException>> checkerProvider;
  private final Provider<OpeningHoursCache> cacheProvider;
  private final Provider<DeleteOpeningHoursCacheHandler> deleteOpeningHoursCacheHandlerProvider;

  /**
   * Only stores the providers; nothing is obtained from them until get is called.
   */
  public SavePlaceTask_Factory(Provider<DataStore> dataStoreProvider,
      Provider<DataStore.OpeningHoursChecker<OpeningHoursCheckerImpl.CheckerException>> checkerProvider,
      Provider<OpeningHoursCache> cacheProvider,
      Provider<DeleteOpeningHoursCacheHandler> deleteOpeningHoursCacheHandlerProvider) {  
    this.dataStoreProvider = dataStoreProvider;
    this.checkerProvider = checkerProvider;
    this.cacheProvider = cacheProvider;
    this.deleteOpeningHoursCacheHandlerProvider = deleteOpeningHoursCacheHandlerProvider;
  }

  @Override
  public SavePlaceTask get() {  
    // Arguments follow the SavePlaceTask constructor order (store, checker, cache, delete
    // handler), which differs from the order SavePlaceTaskParams takes.
    return new SavePlaceTask(dataStoreProvider.get(), checkerProvider.get(), cacheProvider.get(), deleteOpeningHoursCacheHandlerProvider.get());
  }

  public static SavePlaceTask_Factory create(Provider<DataStore> dataStoreProvider,
      Provider<DataStore.OpeningHoursChecker<OpeningHoursCheckerImpl.CheckerException>> checkerProvider,
      Provider<OpeningHoursCache> cacheProvider,
      Provider<DeleteOpeningHoursCacheHandler> deleteOpeningHoursCacheHandlerProvider) {  
    return new SavePlaceTask_Factory(dataStoreProvider, checkerProvider, cacheProvider, deleteOpeningHoursCacheHandlerProvider);
  }
}
