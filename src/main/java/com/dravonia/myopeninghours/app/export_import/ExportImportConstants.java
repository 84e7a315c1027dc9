/*
 * Names of the XML elements and attributes in backup files, both for the current format and, under
 * OldElements, for the older format.
 */
package com.dravonia.myopeninghours.app.export_import;

class ExportImportConstants {
	static class Elements {
		/**
		 * Child elements of a place or tag element; DataToXmlConverter writes them with empty text
		 * when the value is null.
		 */
		static final String NAME = "name";
		static final String OPENING_HOURS = "opening_hours";
		static final String NOTES = "notes";

		/**
		 * Attribute names on a place_tag element, holding the ids of the linked place and tag.
		 */
		static final String PLACE_ID = "place_id";
		static final String TAG_ID = "tag_id";

		/**
		 * Each entity element sits inside its plural wrapper, e.g. every place element inside
		 * places and every place_tag inside places_tags.
		 */
		static final String PLACE = "place";
		static final String PLACES = "places";
		static final String TAG = "tag";
		static final String TAGS = "tags";
		static final String PLACE_TAG = "place_tag";
		static final String PLACES_TAGS = "places_tags";
	}

	/**
	 * Attribute holding an entity's id on place and tag elements.
	 */
	static final String ID_ATTRIBUTE = "id";
	static final String FILE_VERSION_TAG = "version";
	static final String VERSION_VALUE = "1";

	static final String BACKUP_TAG = "moh_backup";
	static final String OLD_BACKUP_TAG = "myOpeningHoursBackup";

	/**
	 * Charset name passed to the parser's setInput on import.
	 */
	static final String UTF_8 = "UTF-8";

	static class OldElements {
		static final String SHOPS_TAG = "shops";
		static final String SHOP_TAG = "shop";
		static final String OPENING_HOURS_TAG = "openingHours";

		static final String OPENING_TAG = "opening";
		static final String CLOSING_TAG = "closing";
		static final String INTERVAL1_TAG = "interval1";
		static final String INTERVAL2_TAG = "interval2";
		static final String HOUR_TAG = "hour";
		static final String MINUTE_TAG = "minute";
		static final String NOTES_TAG = "notes";

		static final String TAGS_TAG = "tags";
		static final String TAG_TAG = "tag";

		static final String SHOPS_TAGS_TAG = "shopsTags";
		static final String SHOP_TAG_TAG = "shopTag";

		static final String TITLE_ATTRIBUTE = "title";
		static final String ID_ATTRIBUTE = "id";
		static final String TAG_ID_TAG = "tagId";
		static final String SHOP_ID_TAG = "shopId";

		/**
		 * Day names in Monday-first order.
		 */
		static final String[] DAYS = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};
	}
}
