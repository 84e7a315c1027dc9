/*
 * Creates one application-wide Guava EventBus and four singleton event stores, registering each
 * store on that bus before handing it out so it is subscribed from its first injection onward.
 */
package com.dravonia.myopeninghours.app.dependencies;

import com.google.common.eventbus.EventBus;
import com.dravonia.myopeninghours.app.events.EventStores;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class EventModule {

    /**
     * Registration happens here because the bus delivers only to registered subscribers; each
     * store is a singleton, so its provider runs, and it is registered, just once.
     */
    private <T> T registerAndReturn(EventBus eventBus, T eventStore) {
        eventBus.register(eventStore);
        return eventStore;
    }

    @Provides @Singleton
    EventBus provideEventBus() { return new EventBus(); }

    @Provides @Singleton
    EventStores.PlaceSavedEventStore providePlaceSavedEventStore(EventBus eventBus) {
        return registerAndReturn(eventBus, new EventStores.PlaceSavedEventStore());
    }

    @Provides @Singleton
    EventStores.TagSavedEventStore provideTagSavedEventStore(EventBus eventBus) {
        return registerAndReturn(eventBus, new EventStores.TagSavedEventStore());
    }

    @Provides @Singleton
    EventStores.PlaceDeletedEventStore providePlaceDeletedEventStore(EventBus eventBus) {
        return registerAndReturn(eventBus, new EventStores.PlaceDeletedEventStore());
    }

    @Provides @Singleton
    EventStores.TagDeletedEventStore provideTagDeletedEventStore(EventBus eventBus) {
        return registerAndReturn(eventBus, new EventStores.TagDeletedEventStore());
    }

}
