/*
 * Carries the places, tags and place-tag links that the importer produces into
 * ExporterImporter.saveData; any of the three lists may be null, and saveData then skips it.
 */
package com.dravonia.myopeninghours.app.export_import;

import com.dravonia.myopeninghours.app.entities.Place;
import com.dravonia.myopeninghours.app.entities.PlaceTag;
import com.dravonia.myopeninghours.app.entities.Tag;

import java.util.List;

public class DataHolder {
	public final List<Place> places;
	public final List<Tag> tags;
	public final List<PlaceTag> placesTags;

	public DataHolder(List<Place> places, List<Tag> tags, List<PlaceTag> placesTags) {
		this.places = places;
		this.tags = tags;
		this.placesTags = placesTags;
	}
}
