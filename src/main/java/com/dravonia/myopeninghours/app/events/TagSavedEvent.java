/*
 * Timestamped event carrying the name of a saved tag.
 */
package com.dravonia.myopeninghours.app.events;

public class TagSavedEvent extends BaseEvent{
	private final String tagName;

	public TagSavedEvent(String tagName) {
		this.tagName = tagName;
	}

	public String getTagName() {
		return tagName;
	}
}
