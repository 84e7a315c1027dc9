/*
 * Exposes the constant from PreferencesModule.provideWarningThresholdMin as a Long factory; each
 * get() calls the module, which returns the boxed value 30, so the not-null check does not trip on
 * the value shown.
 */
package com.dravonia.myopeninghours.app.dependencies;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PreferencesModule_ProvideWarningThresholdMinFactory implements Factory<Long> {

    private final PreferencesModule module;

    public PreferencesModule_ProvideWarningThresholdMinFactory(PreferencesModule module) {
        this.module = module;
    }

    @Override
    public Long get() {
        // Callers receive this through the @Named("warningThresholdMin") qualifier; an unqualified
        // Long is a different binding.
        return Preconditions.checkNotNull(module.provideWarningThresholdMin(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static PreferencesModule_ProvideWarningThresholdMinFactory create(PreferencesModule module) {
        return new PreferencesModule_ProvideWarningThresholdMinFactory(module);
    }

    /** Proxies {@link PreferencesModule#provideWarningThresholdMin()}. */
    public static Long proxyProvideWarningThresholdMin(PreferencesModule instance) {
        return Preconditions.checkNotNull(instance.provideWarningThresholdMin(), "Cannot return null from a non-@Nullable @Provides method");
    }

}
