/*
 * Holds at most one pending event until a receiver is set. Once a receiver is set, each event goes
 * straight to it. Before that, a newer event replaces the pending one.
 */
package com.dravonia.myopeninghours.app.events;

public class EventStoreBase<T extends BaseEvent> {
	private T event = null;
	private EventReceiver<T> eventReceiver = null;

	public void setEvent(T event) {
		this.event = null;

		if (eventReceiver != null) {
			eventReceiver.onEvent(event);
		} else {
			this.event = event;
		}
	}

	public void setEventReceiver(EventReceiver<T> eventReceiver) {
		this.eventReceiver = eventReceiver;

		if (this.event != null) {
			eventReceiver.onEvent(event);

			this.event = null;
		}
	}
}
