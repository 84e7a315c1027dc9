/*
 * Creates the Dagger application component once in onCreate and keeps it for getComponent, which
 * services such as CacheService call in their own onCreate to inject themselves. getComponent
 * returns null until onCreate has run. The stored language is then read from UserPreferences and
 * applied through LocaleManager.
 */
package com.dravonia.myopeninghours.app.various;

import android.app.Application;

import com.dravonia.myopeninghours.app.dependencies.ApplicationComponent;
import com.dravonia.myopeninghours.app.dependencies.ApplicationModule;
import com.dravonia.myopeninghours.app.dependencies.DaggerApplicationComponent;
import com.dravonia.myopeninghours.app.utils.LocaleManager;
import com.dravonia.myopeninghours.app.utils.UserPreferences;

/**
 * Builds the dependency graph and applies the language setting at each start.
 */
public class MyApplication extends Application {

    private ApplicationComponent component;

    @Override
    public void onCreate() {
        super.onCreate();
        component = DaggerApplicationComponent.builder()
                .applicationModule(new ApplicationModule(this))
                .build();

        UserPreferences preferences = new UserPreferences(this, getResources());
        // With the default language the locale is left alone. A language chosen while the app runs
        // takes effect when this runs again, which SettingsTest brings about by calling onCreate a
        // second time.
        if (!preferences.isLanguageDefault()) {
            new LocaleManager(getResources()).changeLocale(preferences.getLanguageCode());
        }
    }

    public ApplicationComponent getComponent() {
        return component;
    }
}
