/*
 * Writes the places, tags and place-tag links behind database cursors as XML through a
 * caller-supplied XmlSerializer. Each public method hands its cursor to CursorLooper. CursorLooper
 * opens a wrapping element, turns every row into an entity through DataStore, writes that entity,
 * then closes the element. Any IOException from the serializer surfaces as an ExportException of
 * type IO_EXCEPTION. Cursors are moved from row to row here but not closed.
 */
package com.dravonia.myopeninghours.app.export_import;

import android.database.Cursor;

import com.google.common.base.Strings;
import com.dravonia.myopeninghours.app.data.DataStore;
import com.dravonia.myopeninghours.app.entities.Place;
import com.dravonia.myopeninghours.app.entities.PlaceTag;
import com.dravonia.myopeninghours.app.entities.Tag;

import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.xmlpull.v1.XmlSerializer;

import static com.google.common.base.Preconditions.checkNotNull;
import static com.dravonia.myopeninghours.app.export_import.ExportImportConstants.Elements.NAME;
import static com.dravonia.myopeninghours.app.export_import.ExportImportConstants.Elements.NOTES;
import static com.dravonia.myopeninghours.app.export_import.ExportImportConstants.Elements.OPENING_HOURS;
import static com.dravonia.myopeninghours.app.export_import.ExportImportConstants.Elements.PLACE;
import static com.dravonia.myopeninghours.app.export_import.ExportImportConstants.Elements.PLACES;
import static com.dravonia.myopeninghours.app.export_import.ExportImportConstants.Elements.PLACES_TAGS;
import static com.dravonia.myopeninghours.app.export_import.ExportImportConstants.Elements.PLACE_ID;
import static com.dravonia.myopeninghours.app.export_import.ExportImportConstants.Elements.PLACE_TAG;
import static com.dravonia.myopeninghours.app.export_import.ExportImportConstants.Elements.TAG;
import static com.dravonia.myopeninghours.app.export_import.ExportImportConstants.Elements.TAGS;
import static com.dravonia.myopeninghours.app.export_import.ExportImportConstants.Elements.TAG_ID;
import static com.dravonia.myopeninghours.app.export_import.ExportImportConstants.ID_ATTRIBUTE;
import static com.dravonia.myopeninghours.app.utils.XmlUtils.addSimpleTag;
import static com.dravonia.myopeninghours.app.utils.XmlUtils.attribute;
import static com.dravonia.myopeninghours.app.utils.XmlUtils.endTag;
import static com.dravonia.myopeninghours.app.utils.XmlUtils.startTag;

// This relies on the consistency of the database
// Place to PlaceTag and Tag should not be null if Tag and PlaceTag are present
@Singleton
public class DataToXmlConverter {
	private final DataStore dataStore;

	@Inject
	public DataToXmlConverter(DataStore dataStore) {
		this.dataStore = dataStore;
	}

	/**
	 * Per-row callback; the cursor it receives is already positioned on the row to write.
	 */
	private interface CursorProcessor {
		void process(Cursor c) throws IOException;
	}

	private static class CursorLooper {
		// Wraps every cursor row, processed by the given processor, in the parent tag
		public void looper(XmlSerializer serializer, Cursor cursor, String parentTag, CursorProcessor processor) throws ExportException {
			checkNotNull(serializer);
			checkNotNull(cursor);
			checkNotNull(processor);

			try {
				startTag(serializer, parentTag);

				if (cursor.moveToFirst()) {
					do {
						processor.process(cursor);
					} while (cursor.moveToNext());
				}

				endTag(serializer, parentTag);
			} catch (IOException e) {
				throw new ExportException(ExportException.Type.IO_EXCEPTION);
			}
		}
	}

	// Place
	private void placeToXml(final XmlSerializer serializer, Place place) throws IOException {
		// The id must be present because it becomes the id attribute, which saveData on import
		// uses to remap the place_id values of links.
		checkNotNull(place);
		checkNotNull(place.getId());

		startTag(serializer, PLACE);
		attribute(serializer, ID_ATTRIBUTE, String.valueOf(place.getId()));

		// Null text fields are written as empty elements, so each place element always has name,
		// opening_hours and notes children in that order.
		addSimpleTag(serializer, NAME, Strings.nullToEmpty(place.getName()));
		addSimpleTag(serializer, OPENING_HOURS, Strings.nullToEmpty(place.getOpeningHours().getOhStr()));
		addSimpleTag(serializer, NOTES, Strings.nullToEmpty(place.getNotes()));

		endTag(serializer, PLACE);
	}

	public void placesToXml(final XmlSerializer serializer, Cursor places) throws ExportException {
		checkNotNull(places);

		CursorLooper cl = new CursorLooper();

		cl.looper(serializer, places, PLACES, new CursorProcessor() {
			@Override
			public void process(Cursor c) throws IOException {
				// getPlaceWithOh builds the Place for the current row, including the opening hours
				// needed for the opening_hours element.
				Place p = dataStore.getPlaceWithOh(c);

				placeToXml(serializer, p);
			}
		});
	}

	// Tag
	private void tagToXml(final XmlSerializer serializer, Tag tag) throws IOException {
		startTag(serializer, TAG);
		attribute(serializer, ID_ATTRIBUTE, String.valueOf(tag.getId()));

		// A null tag name is written as an empty name element.
		addSimpleTag(serializer, NAME, Strings.nullToEmpty(tag.getName()));

		endTag(serializer, TAG);
	}

	public void tagsToXml(final XmlSerializer serializer, Cursor tags) throws ExportException {
		checkNotNull(tags);

		CursorLooper cl = new CursorLooper();
		cl.looper(serializer, tags, TAGS, new CursorProcessor() {
			@Override
			public void process(Cursor c) throws IOException {
				Tag t = dataStore.getTag(c);

				tagToXml(serializer, t);
			}
		});
	}

	// PlaceTag
	private void placeTagToXml(XmlSerializer serializer, PlaceTag placeTag) throws IOException {
		startTag(serializer, PLACE_TAG);
		// A link is written only as two attributes on a place_tag element, holding the same ids
		// that the place and tag elements carry in their id attributes.
		attribute(serializer, PLACE_ID, String.valueOf(placeTag.getPlaceId()));
		attribute(serializer, TAG_ID, String.valueOf(placeTag.getTagId()));
		endTag(serializer, PLACE_TAG);
	}

	public void placesTagsToXml(final XmlSerializer serializer, Cursor placesTags) throws ExportException {
		checkNotNull(placesTags);

		CursorLooper cl = new CursorLooper();
		cl.looper(serializer, placesTags, PLACES_TAGS, new CursorProcessor() {
			@Override
			public void process(Cursor c) throws IOException {
				PlaceTag pt = dataStore.getPlaceTag(c);

				placeTagToXml(serializer, pt);
			}
		});
	}
}
