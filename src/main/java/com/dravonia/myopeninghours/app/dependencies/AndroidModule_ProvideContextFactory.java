/*
 * Supplies a Context for injection by handing the Application from applicationProvider to
 * AndroidModule.provideContext on each get(). The provider is read at get() time, not at
 * construction, so the factory can be built before the Application binding is used. create wraps
 * the constructor, and proxyProvideContext performs the same checked call for a module and
 * Application the caller passes in.
 */
package com.dravonia.myopeninghours.app.dependencies;

import android.app.Application;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies Context from the Application binding. This class does not cache, and each get()
 * calls the module again.
 */
public final class AndroidModule_ProvideContextFactory implements Factory<Context> {

    private final AndroidModule module;

    private final Provider<Application> applicationProvider;

    public AndroidModule_ProvideContextFactory(AndroidModule module, Provider<Application> applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    @Override
    public Context get() {
        // A null Context from the module is rejected here with a NullPointerException, so injected
        // fields never receive null.
        return Preconditions.checkNotNull(module.provideContext(applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static AndroidModule_ProvideContextFactory create(AndroidModule module, Provider<Application> applicationProvider) {
        return new AndroidModule_ProvideContextFactory(module, applicationProvider);
    }

    /** Proxies {@link AndroidModule#provideContext(Application)}. */
    public static Context proxyProvideContext(AndroidModule instance, Application application) {
        return Preconditions.checkNotNull(instance.provideContext(application), "Cannot return null from a non-@Nullable @Provides method");
    }

}
