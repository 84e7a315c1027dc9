/*
 * Builds the place list adapter through ActivityModule by feeding it the current user preferences
 * and two Lazy wrappers around the full and compact adapter providers. The module resolves just
 * one Lazy, so only the adapter type matching the display mode gets created. The factory keeps no
 * state beyond its four inputs, and both get() and the static proxy refuse a null adapter.
 */
package com.dravonia.myopeninghours.app.dependencies;

import com.dravonia.myopeninghours.app.screens.place_list.PlaceListAdapter;
import com.dravonia.myopeninghours.app.screens.place_list.PlaceListCompactAdapter;
import com.dravonia.myopeninghours.app.screens.place_list.PlaceListFullAdapter;
import com.dravonia.myopeninghours.app.utils.UserPreferences;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_ProvidePlaceListAdapterFactory implements Factory<PlaceListAdapter> {

    private final ActivityModule module;

    /**
     * These providers are only queried inside get(), never in the constructor, so building the
     * factory creates no preferences or adapters.
     */
    private final Provider<UserPreferences> userPreferencesProvider;
    private final Provider<PlaceListFullAdapter> placeListFullAdapterProvider;
    private final Provider<PlaceListCompactAdapter> placeListCompactAdapterProvider;

    public ActivityModule_ProvidePlaceListAdapterFactory(ActivityModule module, Provider<UserPreferences> userPreferencesProvider, Provider<PlaceListFullAdapter> placeListFullAdapterProvider, Provider<PlaceListCompactAdapter> placeListCompactAdapterProvider) {
        this.module = module;
        this.userPreferencesProvider = userPreferencesProvider;
        this.placeListFullAdapterProvider = placeListFullAdapterProvider;
        this.placeListCompactAdapterProvider = placeListCompactAdapterProvider;
    }

    @Override
    public PlaceListAdapter get() {
        // DoubleCheck.lazy wraps each provider so that a Lazy calls its provider at most once and
        // then returns the cached instance; new wrappers are made on every get(), so nothing is
        // shared between two calls.
        return Preconditions.checkNotNull(module.providePlaceListAdapter(userPreferencesProvider.get(), DoubleCheck.lazy(placeListFullAdapterProvider), DoubleCheck.lazy(placeListCompactAdapterProvider)), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ActivityModule_ProvidePlaceListAdapterFactory create(ActivityModule module, Provider<UserPreferences> userPreferencesProvider, Provider<PlaceListFullAdapter> placeListFullAdapterProvider, Provider<PlaceListCompactAdapter> placeListCompactAdapterProvider) {
        return new ActivityModule_ProvidePlaceListAdapterFactory(module, userPreferencesProvider, placeListFullAdapterProvider, placeListCompactAdapterProvider);
    }

    /** Proxies {@link ActivityModule#providePlaceListAdapter(UserPreferences, Lazy, Lazy)}. */
    public static PlaceListAdapter proxyProvidePlaceListAdapter(ActivityModule instance, UserPreferences preferences, Lazy<PlaceListFullAdapter> full, Lazy<PlaceListCompactAdapter> compact) {
        return Preconditions.checkNotNull(instance.providePlaceListAdapter(preferences, full, compact), "Cannot return null from a non-@Nullable @Provides method");
    }

}
