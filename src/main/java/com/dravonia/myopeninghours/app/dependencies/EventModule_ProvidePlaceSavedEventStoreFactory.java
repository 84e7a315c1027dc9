/*
 * Adapts EventModule's place-saved store binding to a Factory. Each get() resolves the EventBus,
 * has the module construct a store and subscribe it to that bus, and throws NullPointerException
 * if nothing comes back; the static proxy does the same for a caller that supplies the module and
 * bus itself.
 */
package com.dravonia.myopeninghours.app.dependencies;

import com.google.common.eventbus.EventBus;
import com.dravonia.myopeninghours.app.events.EventStores;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EventModule_ProvidePlaceSavedEventStoreFactory implements Factory<EventStores.PlaceSavedEventStore> {

    private final EventModule module;

    private final Provider<EventBus> eventBusProvider;

    public EventModule_ProvidePlaceSavedEventStoreFactory(EventModule module, Provider<EventBus> eventBusProvider) {
        this.module = module;
        this.eventBusProvider = eventBusProvider;
    }

    @Override
    public EventStores.PlaceSavedEventStore get() {
        // Calling this twice without outer caching would leave two separate stores subscribed to
        // the bus.
        return Preconditions.checkNotNull(module.providePlaceSavedEventStore(eventBusProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static EventModule_ProvidePlaceSavedEventStoreFactory create(EventModule module, Provider<EventBus> eventBusProvider) {
        return new EventModule_ProvidePlaceSavedEventStoreFactory(module, eventBusProvider);
    }

    /** Proxies {@link EventModule#providePlaceSavedEventStore(EventBus)}. */
    public static EventStores.PlaceSavedEventStore proxyProvidePlaceSavedEventStore(EventModule instance, EventBus eventBus) {
        return Preconditions.checkNotNull(instance.providePlaceSavedEventStore(eventBus), "Cannot return null from a non-@Nullable @Provides method");
    }

}
