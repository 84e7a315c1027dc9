/*
 * Wraps one Long id exposed only by a getter, with no constructor or setter that assigns it.
 */
package com.dravonia.myopeninghours.app.entities;

public class OsmPlace {
	private Long osmId;

	public Long getOsmId() {
		return osmId;
	}
}
