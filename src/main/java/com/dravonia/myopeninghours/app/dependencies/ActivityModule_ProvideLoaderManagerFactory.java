/*
 * Wraps ActivityModule's loader manager binding as a Factory: get() asks the module on each call
 * and rejects a null result, and the static proxy does the same for callers that already hold a
 * module instance. Nothing is cached here, so any once-per-scope reuse comes from whatever wraps
 * this factory.
 */
package com.dravonia.myopeninghours.app.dependencies;

import android.support.v4.app.LoaderManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityModule_ProvideLoaderManagerFactory implements Factory<LoaderManager> {

    private final ActivityModule module;

    public ActivityModule_ProvideLoaderManagerFactory(ActivityModule module) {
        this.module = module;
    }

    @Override
    public LoaderManager get() {
        return Preconditions.checkNotNull(module.provideLoaderManager(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ActivityModule_ProvideLoaderManagerFactory create(ActivityModule module) {
        return new ActivityModule_ProvideLoaderManagerFactory(module);
    }

    /** Proxies {@link ActivityModule#provideLoaderManager()}. */
    public static LoaderManager proxyProvideLoaderManager(ActivityModule instance) {
        return Preconditions.checkNotNull(instance.provideLoaderManager(), "Cannot return null from a non-@Nullable @Provides method");
    }

}
