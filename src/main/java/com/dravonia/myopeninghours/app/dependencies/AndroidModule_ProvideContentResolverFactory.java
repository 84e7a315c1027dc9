/*
 * Supplies the ContentResolver binding: on each get() it takes the Application from its provider,
 * asks AndroidModule for that application's resolver, and throws NullPointerException if the
 * module returned null. The static proxy runs the same check for callers that hold an
 * AndroidModule and an Application directly. It caches nothing, so the singleton reuse declared on
 * the module method comes from the component that wraps this factory.
 */
package com.dravonia.myopeninghours.app.dependencies;

import android.app.Application;
import android.content.ContentResolver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AndroidModule_ProvideContentResolverFactory implements Factory<ContentResolver> {

    private final AndroidModule module;

    private final Provider<Application> applicationProvider;

    public AndroidModule_ProvideContentResolverFactory(AndroidModule module, Provider<Application> applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    @Override
    public ContentResolver get() {
        return Preconditions.checkNotNull(module.provideContentResolver(applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static AndroidModule_ProvideContentResolverFactory create(AndroidModule module, Provider<Application> applicationProvider) {
        return new AndroidModule_ProvideContentResolverFactory(module, applicationProvider);
    }

    /** Proxies {@link AndroidModule#provideContentResolver(Application)}. */
    public static ContentResolver proxyProvideContentResolver(AndroidModule instance, Application application) {
        return Preconditions.checkNotNull(instance.provideContentResolver(application), "Cannot return null from a non-@Nullable @Provides method");
    }

}
