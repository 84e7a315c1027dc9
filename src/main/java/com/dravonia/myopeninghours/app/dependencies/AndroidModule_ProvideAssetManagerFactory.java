/*
 * Builds an AssetManager for injection by passing the Application from applicationProvider to
 * AndroidModule.provideAssetManager. The Application is requested inside get() rather than in the
 * constructor, so building the factory never touches the Application. create wraps the
 * constructor, and proxyProvideAssetManager calls the module with an Application the caller
 * already has. Any null result becomes a NullPointerException.
 */
package com.dravonia.myopeninghours.app.dependencies;

import android.app.Application;
import android.content.res.AssetManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies AssetManager from the Application binding. This class does not cache, and each get()
 * calls the module again.
 */
public final class AndroidModule_ProvideAssetManagerFactory implements Factory<AssetManager> {

    private final AndroidModule module;

    private final Provider<Application> applicationProvider;

    public AndroidModule_ProvideAssetManagerFactory(AndroidModule module, Provider<Application> applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    @Override
    public AssetManager get() {
        // The order is: get the Application, call the module with it, then check the result, so a
        // null from the module fails here at injection time.
        return Preconditions.checkNotNull(module.provideAssetManager(applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static AndroidModule_ProvideAssetManagerFactory create(AndroidModule module, Provider<Application> applicationProvider) {
        return new AndroidModule_ProvideAssetManagerFactory(module, applicationProvider);
    }

    /** Proxies {@link AndroidModule#provideAssetManager(Application)}. */
    public static AssetManager proxyProvideAssetManager(AndroidModule instance, Application application) {
        return Preconditions.checkNotNull(instance.provideAssetManager(application), "Cannot return null from a non-@Nullable @Provides method");
    }

}
