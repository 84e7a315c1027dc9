/*
 * Supplies Resources for injection by handing the Application from applicationProvider to
 * AndroidModule.provideResources on each get(). The Application is fetched only when get() runs,
 * so constructing the factory has no side effects. create wraps the constructor, and
 * proxyProvideResources makes the same checked call with a module and Application given directly.
 */
package com.dravonia.myopeninghours.app.dependencies;

import android.app.Application;
import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies Resources from the Application binding. This class does not cache, and each get()
 * calls the module again.
 */
public final class AndroidModule_ProvideResourcesFactory implements Factory<Resources> {

    private final AndroidModule module;

    private final Provider<Application> applicationProvider;

    public AndroidModule_ProvideResourcesFactory(AndroidModule module, Provider<Application> applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    @Override
    public Resources get() {
        // A null from provideResources becomes a NullPointerException here, at injection, rather
        // than a failure at first use.
        return Preconditions.checkNotNull(module.provideResources(applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static AndroidModule_ProvideResourcesFactory create(AndroidModule module, Provider<Application> applicationProvider) {
        return new AndroidModule_ProvideResourcesFactory(module, applicationProvider);
    }

    /** Proxies {@link AndroidModule#provideResources(Application)}. */
    public static Resources proxyProvideResources(AndroidModule instance, Application application) {
        return Preconditions.checkNotNull(instance.provideResources(application), "Cannot return null from a non-@Nullable @Provides method");
    }

}
