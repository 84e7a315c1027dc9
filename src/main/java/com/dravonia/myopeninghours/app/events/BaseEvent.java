/*
 * Event base that records its creation time in milliseconds and measures its age from that;
 * happenedDuringLast counts an age exactly equal to the span as inside it.
 */
package com.dravonia.myopeninghours.app.events;

import java.util.concurrent.TimeUnit;

class BaseEvent {
	private final long timestamp = System.currentTimeMillis();

	public long getTimestamp() {
		return timestamp;
	}

	long getElapsedTime() {
		return System.currentTimeMillis()-timestamp;
	}

	public long getElapsedTime(TimeUnit timeUnit) {
		return timeUnit.convert(getElapsedTime(), TimeUnit.MILLISECONDS);
	}

	public boolean happenedDuringLast(int timespan, TimeUnit timeUnit) {
		return getElapsedTime() <= timeUnit.toMillis(timespan);
	}
}
