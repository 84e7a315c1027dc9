/*
 * Supplies an EventBus for injection through EventModule.provideEventBus, and turns a null result
 * into a NullPointerException. The factory itself holds no bus, so whether posters and subscribers
 * share one bus rests on what provideEventBus returns. create and proxyProvideEventBus give the
 * constructor and the checked call without a factory instance.
 */
package com.dravonia.myopeninghours.app.dependencies;

import com.google.common.eventbus.EventBus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies EventBus from EventModule. This class does not cache, and each get() calls the module again.
 */
public final class EventModule_ProvideEventBusFactory implements Factory<EventBus> {

    private final EventModule module;

    public EventModule_ProvideEventBusFactory(EventModule module) {
        this.module = module;
    }

    @Override
    public EventBus get() {
        // The null check makes a missing bus fail at injection, not at the first post.
        return Preconditions.checkNotNull(module.provideEventBus(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static EventModule_ProvideEventBusFactory create(EventModule module) {
        return new EventModule_ProvideEventBusFactory(module);
    }

    /** Proxies {@link EventModule#provideEventBus()}. */
    public static EventBus proxyProvideEventBus(EventModule instance) {
        return Preconditions.checkNotNull(instance.provideEventBus(), "Cannot return null from a non-@Nullable @Provides method");
    }

}
