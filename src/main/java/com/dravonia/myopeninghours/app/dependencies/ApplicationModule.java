/*
 * Hands the Application given to its constructor to the dependency graph. providesApplication is
 * singleton-scoped, so a component keeps one binding of it.
 */
package com.dravonia.myopeninghours.app.dependencies;

import android.app.Application;

import dagger.Provides;

import javax.inject.Singleton;

/**
 * Holds the Application, the root of every Android binding.
 */
@dagger.Module
public class ApplicationModule {

    private final Application application;

    public ApplicationModule(Application application) {
        this.application = application;
    }

    @Provides @Singleton
    Application providesApplication() {
        return application;
    }

}
