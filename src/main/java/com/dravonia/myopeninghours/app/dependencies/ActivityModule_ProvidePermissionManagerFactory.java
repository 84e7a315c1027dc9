/*
 * Adapts ActivityModule.providePermissionManager to the Factory interface by pulling a Context
 * from the supplied provider on each get() and passing it to the module. A null result from the
 * module becomes a NullPointerException with a fixed message instead of being handed on.
 */
package com.dravonia.myopeninghours.app.dependencies;

import android.content.Context;

import com.dravonia.myopeninghours.app.utils.PermissionManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_ProvidePermissionManagerFactory implements Factory<PermissionManager> {

    private final ActivityModule module;

    private final Provider<Context> contextProvider;

    public ActivityModule_ProvidePermissionManagerFactory(ActivityModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public PermissionManager get() {
        // The context is fetched on every call, so the provider's own scoping decides whether the
        // same Context is reused.
        return Preconditions.checkNotNull(module.providePermissionManager(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ActivityModule_ProvidePermissionManagerFactory create(ActivityModule module, Provider<Context> contextProvider) {
        return new ActivityModule_ProvidePermissionManagerFactory(module, contextProvider);
    }

    /** Proxies {@link ActivityModule#providePermissionManager(Context)}. */
    public static PermissionManager proxyProvidePermissionManager(ActivityModule instance, Context context) {
        return Preconditions.checkNotNull(instance.providePermissionManager(context), "Cannot return null from a non-@Nullable @Provides method");
    }

}
