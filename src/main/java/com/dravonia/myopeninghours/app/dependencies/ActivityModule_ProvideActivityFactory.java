/*
 * Supplies the activity for injection through ActivityModule.provideActivity. Any null result is
 * turned into a NullPointerException with the message shown. create wraps the constructor, and
 * proxyProvideActivity makes the same checked call on a module the caller holds, without any
 * factory instance.
 */
package com.dravonia.myopeninghours.app.dependencies;

import android.support.v4.app.FragmentActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies FragmentActivity from ActivityModule. This class does not cache, and each get() calls the module again.
 */
public final class ActivityModule_ProvideActivityFactory implements Factory<FragmentActivity> {

    private final ActivityModule module;

    public ActivityModule_ProvideActivityFactory(ActivityModule module) {
        this.module = module;
    }

    @Override
    public FragmentActivity get() {
        // The null check fails at the point of injection, not later where the activity is used.
        return Preconditions.checkNotNull(module.provideActivity(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ActivityModule_ProvideActivityFactory create(ActivityModule module) {
        return new ActivityModule_ProvideActivityFactory(module);
    }

    /** Proxies {@link ActivityModule#provideActivity()}. */
    public static FragmentActivity proxyProvideActivity(ActivityModule instance) {
        return Preconditions.checkNotNull(instance.provideActivity(), "Cannot return null from a non-@Nullable @Provides method");
    }

}
