/*
 * Delivers the tag-saved event store: the EventBus comes from a provider, EventModule builds the
 * store and registers it on the bus, and the null check turns a missing result into
 * NullPointerException. The factory keeps only the module and the bus provider and holds no store
 * of its own.
 */
package com.dravonia.myopeninghours.app.dependencies;

import com.google.common.eventbus.EventBus;
import com.dravonia.myopeninghours.app.events.EventStores;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EventModule_ProvideTagSavedEventStoreFactory implements Factory<EventStores.TagSavedEventStore> {

    private final EventModule module;

    private final Provider<EventBus> eventBusProvider;

    public EventModule_ProvideTagSavedEventStoreFactory(EventModule module, Provider<EventBus> eventBusProvider) {
        this.module = module;
        this.eventBusProvider = eventBusProvider;
    }

    @Override
    public EventStores.TagSavedEventStore get() {
        return Preconditions.checkNotNull(module.provideTagSavedEventStore(eventBusProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * The constructor and create are interchangeable; neither touches the bus, which is first
     * resolved when get() runs.
     */
    public static EventModule_ProvideTagSavedEventStoreFactory create(EventModule module, Provider<EventBus> eventBusProvider) {
        return new EventModule_ProvideTagSavedEventStoreFactory(module, eventBusProvider);
    }

    /** Proxies {@link EventModule#provideTagSavedEventStore(EventBus)}. */
    public static EventStores.TagSavedEventStore proxyProvideTagSavedEventStore(EventModule instance, EventBus eventBus) {
        return Preconditions.checkNotNull(instance.provideTagSavedEventStore(eventBus), "Cannot return null from a non-@Nullable @Provides method");
    }

}
