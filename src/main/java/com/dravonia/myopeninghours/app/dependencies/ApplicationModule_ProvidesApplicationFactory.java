/*
 * Supplies the Application for injection through ApplicationModule.providesApplication, which
 * returns the instance the module was built with. A null result is turned into a
 * NullPointerException with the message shown. create wraps the constructor, and
 * proxyProvidesApplication makes the same checked call on a module passed in.
 */
package com.dravonia.myopeninghours.app.dependencies;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies Application from ApplicationModule. This class does not cache, and each get() calls the module again.
 */
public final class ApplicationModule_ProvidesApplicationFactory implements Factory<Application> {

    private final ApplicationModule module;

    public ApplicationModule_ProvidesApplicationFactory(ApplicationModule module) {
        this.module = module;
    }

    @Override
    public Application get() {
        // A module built with a null Application fails here, at the first injection, with a
        // NullPointerException.
        return Preconditions.checkNotNull(module.providesApplication(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ApplicationModule_ProvidesApplicationFactory create(ApplicationModule module) {
        return new ApplicationModule_ProvidesApplicationFactory(module);
    }

    /** Proxies {@link ApplicationModule#providesApplication()}. */
    public static Application proxyProvidesApplication(ApplicationModule instance) {
        return Preconditions.checkNotNull(instance.providesApplication(), "Cannot return null from a non-@Nullable @Provides method");
    }

}
