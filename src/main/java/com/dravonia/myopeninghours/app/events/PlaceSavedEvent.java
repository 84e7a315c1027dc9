/*
 * Timestamped event carrying the name of a place that was saved.
 */
package com.dravonia.myopeninghours.app.events;

public class PlaceSavedEvent extends BaseEvent{
	private final String placeName;

	public PlaceSavedEvent(String placeName) {
		this.placeName = placeName;
	}

	public String getPlaceName() {
		return placeName;
	}
}
