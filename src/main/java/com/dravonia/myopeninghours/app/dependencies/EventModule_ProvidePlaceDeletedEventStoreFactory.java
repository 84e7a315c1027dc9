/*
 * Supplies the place-deleted event store: get() obtains the EventBus from its provider, lets
 * EventModule create and register a new store on it, and rejects a null result with
 * NullPointerException. The module builds and registers a new store on every call, so only a
 * caching wrapper in the component keeps this to one store and one registration.
 */
package com.dravonia.myopeninghours.app.dependencies;

import com.google.common.eventbus.EventBus;
import com.dravonia.myopeninghours.app.events.EventStores;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EventModule_ProvidePlaceDeletedEventStoreFactory implements Factory<EventStores.PlaceDeletedEventStore> {

    private final EventModule module;

    private final Provider<EventBus> eventBusProvider;

    public EventModule_ProvidePlaceDeletedEventStoreFactory(EventModule module, Provider<EventBus> eventBusProvider) {
        this.module = module;
        this.eventBusProvider = eventBusProvider;
    }

    @Override
    public EventStores.PlaceDeletedEventStore get() {
        // The bus is fetched before the store is created, so the store joins whatever bus instance
        // the provider returns.
        return Preconditions.checkNotNull(module.providePlaceDeletedEventStore(eventBusProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static EventModule_ProvidePlaceDeletedEventStoreFactory create(EventModule module, Provider<EventBus> eventBusProvider) {
        return new EventModule_ProvidePlaceDeletedEventStoreFactory(module, eventBusProvider);
    }

    /** Proxies {@link EventModule#providePlaceDeletedEventStore(EventBus)}. */
    public static EventStores.PlaceDeletedEventStore proxyProvidePlaceDeletedEventStore(EventModule instance, EventBus eventBus) {
        return Preconditions.checkNotNull(instance.providePlaceDeletedEventStore(eventBus), "Cannot return null from a non-@Nullable @Provides method");
    }

}
