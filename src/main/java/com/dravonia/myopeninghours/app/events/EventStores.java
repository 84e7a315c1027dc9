/*
 * Four stores, one per event type, that a Guava EventBus feeds through their @Subscribe methods.
 * Each store passes the event to EventStoreBase.setEvent, so a posted event waits in its store
 * until a receiver is attached and is then delivered once.
 */
package com.dravonia.myopeninghours.app.events;

import com.google.common.eventbus.Subscribe;

public class EventStores {

	public static class PlaceSavedEventStore extends EventStoreBase<PlaceSavedEvent> {
		@Subscribe
		public void receive(PlaceSavedEvent event) {
			setEvent(event);
		}
	}

	public static class TagSavedEventStore extends EventStoreBase<TagSavedEvent> {
		@Subscribe
		public void receive(TagSavedEvent event) {
			setEvent(event);
		}
	}

	public static class PlaceDeletedEventStore extends EventStoreBase<PlaceDeletedEvent> {
		@Subscribe
		public void receive(PlaceDeletedEvent event) {
			setEvent(event);
		}
	}

	public static class TagDeletedEventStore extends EventStoreBase<TagDeletedEvent> {
		@Subscribe
		public void receive(TagDeletedEvent event) {
			setEvent(event);
		}
	}
}
