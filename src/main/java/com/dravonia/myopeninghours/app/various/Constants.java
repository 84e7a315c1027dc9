/*
 * Holds app-wide fixed values: the path separator, cache and interval sizes, a bold style for
 * highlighting, loader ids, version strings and export/import file names. Every field is static
 * and final, grouped into nested classes by area, so callers read the values directly and nothing
 * needs an instance.
 */
package com.dravonia.myopeninghours.app.various;

import android.graphics.Typeface;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;

import java.io.File;

@SuppressWarnings("UtilityClass")
public final class Constants {
	@SuppressWarnings("ConstantNamingConvention")
	public static final String FS = File.separator;
	public static final int MONTHS_CACHE = 2;
	public static final int MAX_TOMORROW_INTERVAL_IN_HOURS = 8;
	/**
	 * 60 × 60 × 1000 = 3,600,000 milliseconds; the L suffixes make the product a long from the
	 * start.
	 */
	private static final long MILLIS_IN_HOUR = 60L * 60L * 1000L;
	/**
	 * 8 hours × 3,600,000 gives 28,800,000 milliseconds; the int hour count is widened to long by
	 * the multiplication.
	 */
	public static final long MAX_TOMORROW_INTERVAL_MILLIS = MAX_TOMORROW_INTERVAL_IN_HOURS * MILLIS_IN_HOUR;
	/**
	 * One shared span instance, so every user of this constant refers to the same object.
	 */
	public static final CharacterStyle ACTIVE_STYLE = new StyleSpan(Typeface.BOLD);
	public static final int DAYS_IN_WEEK = 7;

	/**
	 * Each loader has its own id from 0 to 12; a new loader needs a value none of these uses.
	 */
	public static final class LoaderIds{
		public static final int HOME_TAG_LOADER = 0;
		public static final int PLACE_LIST_PLACE_LOADER = 1;
		public static final int PLACE_LIST_TAG_FILTER_LOADER = 2;
		public static final int PLACE_VIEW_PLACE_LOADER = 3;
		public static final int PLACE_VIEW_INTERVAL_CACHE_LOADER = 4;
		public static final int PLACE_VIEW_TAGS_LOADER = 5;
		public static final int PLACE_EDIT_PLACE_LOADER = 6;
		public static final int PLACE_EDIT_TAG_LOADER = 7;
		public static final int PLACE_EDIT_PLACE_TAG_LOADER = 8;
		public static final int TAG_LIST_TAG_LOADER = 9;
		public static final int TAG_VIEW_TAG_LOADER = 10;
		public static final int TAG_VIEW_PLACES_WITH_TAG_LOADER = 11;
		public static final int TAG_VIEW_PLACES_WITHOUT_TAG_LOADER = 12;
	}

	@SuppressWarnings("HardCodedStringLiteral")
	public static class App{
		public static final String APP_VERSION_NAME = "2.5";
		public static final String APP_VERSION_CODE = "9";
	}

	/**
	 * File and directory names for export and import, including temporary, backup and older
	 * variants.
	 */
	public static final class ExportImport{
		public static final String DIR_NAME = "My Opening Hours";
		public static final String OLD_DIR_NAME = "myOpeningHours";
		public static final String FILE_NAME = "moh_export.xml";
		public static final String TMP_FILE_NAME = "moh_export_tmp.xml";
		public static final String BAK_FILE_NAME = "moh_export_bak.xml";
		public static final String OLD_FILE_NAME = "myOpeningHoursBackup.xml";
	}

	public static final class ImplConstants{
		public static final String OPENING_HOURS_JS_FILE = "opening_hours.js";
	}
}
