/*
 * Timestamped event carrying the name of a deleted tag.
 */
package com.dravonia.myopeninghours.app.events;

public class TagDeletedEvent extends BaseEvent{
	private final String tagName;

	public TagDeletedEvent(String tagName) {
		this.tagName = tagName;
	}

	public String getTagName() {
		return tagName;
	}
}
