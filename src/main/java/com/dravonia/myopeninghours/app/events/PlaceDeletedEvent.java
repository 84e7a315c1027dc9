/*
 * Timestamped event carrying the name of a place that was deleted.
 */
package com.dravonia.myopeninghours.app.events;

public class PlaceDeletedEvent extends BaseEvent{
	private final String placeName;

	public PlaceDeletedEvent(String placeName) {
		this.placeName = placeName;
	}

	public String getPlaceName() {
		return placeName;
	}
}
