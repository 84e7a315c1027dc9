/*
 * Supplies the display mode binding by taking UserPreferences from its provider and asking
 * PreferencesModule for the mode on every get(), so each lookup reflects what the preferences
 * return at that moment. A null mode is rejected here with NullPointerException, so a missing
 * setting fails at injection time rather than later. The static proxy offers the same check to
 * code that already holds the module and the preferences.
 */
package com.dravonia.myopeninghours.app.dependencies;

import com.dravonia.myopeninghours.app.utils.UserPreferences;
import com.dravonia.myopeninghours.app.various.DisplayModeType;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PreferencesModule_ProvideDisplayModeTypeFactory implements Factory<DisplayModeType> {

    private final PreferencesModule module;

    private final Provider<UserPreferences> userPreferencesProvider;

    public PreferencesModule_ProvideDisplayModeTypeFactory(PreferencesModule module, Provider<UserPreferences> userPreferencesProvider) {
        this.module = module;
        this.userPreferencesProvider = userPreferencesProvider;
    }

    @Override
    public DisplayModeType get() {
        return Preconditions.checkNotNull(module.provideDisplayModeType(userPreferencesProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static PreferencesModule_ProvideDisplayModeTypeFactory create(PreferencesModule module, Provider<UserPreferences> userPreferencesProvider) {
        return new PreferencesModule_ProvideDisplayModeTypeFactory(module, userPreferencesProvider);
    }

    /** Proxies {@link PreferencesModule#provideDisplayModeType(UserPreferences)}. */
    public static DisplayModeType proxyProvideDisplayModeType(PreferencesModule instance, UserPreferences preferences) {
        return Preconditions.checkNotNull(instance.provideDisplayModeType(preferences), "Cannot return null from a non-@Nullable @Provides method");
    }

}
