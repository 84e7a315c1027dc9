/*
 * Callback that accepts one event of the receiver's chosen event type.
 */
package com.dravonia.myopeninghours.app.events;

public interface EventReceiver<T extends BaseEvent> {
	void onEvent(T event);
}
