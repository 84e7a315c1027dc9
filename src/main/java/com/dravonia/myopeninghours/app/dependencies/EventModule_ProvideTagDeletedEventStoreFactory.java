/*
 * Provides the tag-deleted event store by delegating to EventModule with an EventBus taken from
 * the injected provider. The module both creates the store and registers it as a subscriber, so
 * each get() yields a newly subscribed store; reuse is left to the component's scoping.
 */
package com.dravonia.myopeninghours.app.dependencies;

import com.google.common.eventbus.EventBus;
import com.dravonia.myopeninghours.app.events.EventStores;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EventModule_ProvideTagDeletedEventStoreFactory implements Factory<EventStores.TagDeletedEventStore> {

    private final EventModule module;

    private final Provider<EventBus> eventBusProvider;

    public EventModule_ProvideTagDeletedEventStoreFactory(EventModule module, Provider<EventBus> eventBusProvider) {
        this.module = module;
        this.eventBusProvider = eventBusProvider;
    }

    @Override
    public EventStores.TagDeletedEventStore get() {
        // Preconditions.checkNotNull passes a non-null store straight through and otherwise throws
        // NullPointerException carrying the message given here.
        return Preconditions.checkNotNull(module.provideTagDeletedEventStore(eventBusProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static EventModule_ProvideTagDeletedEventStoreFactory create(EventModule module, Provider<EventBus> eventBusProvider) {
        return new EventModule_ProvideTagDeletedEventStoreFactory(module, eventBusProvider);
    }

    /** Proxies {@link EventModule#provideTagDeletedEventStore(EventBus)}. */
    public static EventStores.TagDeletedEventStore proxyProvideTagDeletedEventStore(EventModule instance, EventBus eventBus) {
        return Preconditions.checkNotNull(instance.provideTagDeletedEventStore(eventBus), "Cannot return null from a non-@Nullable @Provides method");
    }

}
