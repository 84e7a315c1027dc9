/*
 * Moves the whole database to and from an XML backup file. Export asks XmlExporter for the XML
 * text, writes it to a temporary file in the backup directory, then has FileHandler rename it to
 * the backup file name. Import reads the current or the older file format into a DataHolder. Only
 * once reading and parsing succeeded does import delete all stored data and save the imported
 * entities. The boolean parameters choose between the current and the older directory and file
 * name.
 */
package com.dravonia.myopeninghours.app.export_import;

import com.dravonia.myopeninghours.app.data.DataStore;
import com.dravonia.myopeninghours.app.data.DataStoreProviderHelper;
import com.dravonia.myopeninghours.app.entities.Place;
import com.dravonia.myopeninghours.app.entities.PlaceTag;
import com.dravonia.myopeninghours.app.entities.Tag;
import com.dravonia.myopeninghours.app.utils.IOUtils;
import com.dravonia.myopeninghours.app.various.Constants;
import com.dravonia.myopeninghours.app.various.FileHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ExporterImporter {
	private final DataStore dataStore;
	private final XmlExporter xmlExporter;
	private final XmlImporter xmlImporter;
	private final XmlPullParserFactory parserFactory;

	private final String mohDirPath;
	private final String oldMohDirPath;

	private final String fileName;
	private final String oldFileName;

	private final String tmpFileName;
	private final String bakFileName;

	public ExporterImporter(DataStore dataStore, XmlExporter xmlExporter, XmlImporter xmlImporter, XmlPullParserFactory parserFactory,
			                       String mohDirPath, String oldMohDirPath, String fileName, String oldFileName, String tmpFileName,
			                       String bakFileName) {
		this.dataStore = dataStore;
		this.xmlExporter = xmlExporter;
		this.xmlImporter = xmlImporter;
		this.parserFactory = parserFactory;
		this.mohDirPath = mohDirPath;
		this.oldMohDirPath = oldMohDirPath;
		this.fileName = fileName;
		this.oldFileName = oldFileName;
		this.tmpFileName = tmpFileName;
		this.bakFileName = bakFileName;
	}

	/**
	 * E.g. importOld true gives oldMohDirPath + FS + oldFileName, and false gives mohDirPath + FS
	 * + fileName.
	 */
	public String getFilePath(boolean importOld) {
		return importOld?oldMohDirPath +Constants.FS+ oldFileName : mohDirPath +Constants.FS+ fileName;
	}

	public boolean fileExists(boolean importOld) {
		return FileHandler.fileExists(importOld?oldMohDirPath:mohDirPath, importOld?oldFileName:fileName);
	}

	public void exportData() throws ExportException {
		// The XML is built fully in memory before any file is opened, so a failure while building
		// it touches no file.
		final String exportedData = xmlExporter.exportToXml();

		OutputStream os = null;
		try {
			os = FileHandler.openFileForWriting(mohDirPath, tmpFileName);
			os.write(exportedData.getBytes());
			// Closing here lets a close failure count as a WRITE_ERROR; the close in finally
			// covers the paths where an exception skipped this line.
			os.close();
		} catch (FileHandler.FileHandlerException | IOException e) {
			throw new ExportException(ExportException.Type.WRITE_ERROR, e);
		} finally {
			IOUtils.closeQuietlyIfNotNull(os);
		}

		try {
			// Writing to tmpFileName first means a failed write leaves fileName alone; only this
			// rename, which is also given bakFileName, moves the new content into place.
			FileHandler.renameFile(mohDirPath, tmpFileName, fileName, bakFileName);
		} catch (FileHandler.FileHandlerException e) {
			throw new ExportException(ExportException.Type.RENAME_ERROR, e);
		}
	}

	public void importData(boolean old) throws ImportException {
		// Assigned in both branches inside the try, and every path that fails to assign it throws,
		// so the code after the try always has a value.
		DataHolder importedData;

		InputStream is = null;
		try {
			is = FileHandler.getInputStreamForFile(old?oldMohDirPath:mohDirPath, old?oldFileName:fileName);

			// A new parser for each import, so no parser state carries over from one import to the
			// next.
			final XmlPullParser parser = parserFactory.newParser();
			parser.setInput(is, ExportImportConstants.UTF_8);

			// old selects both the file location opened above and which of the two formats is
			// parsed.
			if (old) {
				importedData = xmlImporter.importFromOldXml(parser);
			} else {
				importedData = xmlImporter.importFromXml(parser);
			}
		} catch (FileHandler.FileHandlerException e) {
			throw new ImportException(ImportException.Type.FILE_READ_ERROR, e);
		} catch (XmlPullParserException e) {
			// Only the type reaches the caller; the parser exception itself is not attached.
			throw new ImportException(ImportException.Type.PARSER_EXCEPTION);
		} finally {
			IOUtils.closeQuietlyIfNotNull(is);
		}

		//Everything went well, so clear everything and save the data
		dataStore.deleteAll();

		saveData(importedData);
	}

	private void saveData(DataHolder importedData) {
		// The store may return a different id than the one in the file, so this maps file id to
		// stored id for rewriting links, e.g. a place with file id 7 saved as 3 makes links with
		// place id 7 point to 3.
		final Map<Long, Long> placesIdMap = new HashMap<>();

		if (importedData.places != null) {
			for (Place place : importedData.places) {
				DataStoreProviderHelper.SaveResult sr = dataStore.addPlace(place);

				// If two places share a file id, only the id of the later saved place stays in the
				// map.
				placesIdMap.put(place.getId(), sr.getId());
			}
		}

		final Map<Long, Long> tagsIdMap = new HashMap<>();

		if (importedData.tags != null) {
			for (Tag tag : importedData.tags) {
				final DataStoreProviderHelper.SaveResult sr = dataStore.saveTag(tag);

				tagsIdMap.put(tag.getId(), sr.getId());
			}
		}

		if (importedData.placesTags != null) {
			final List<PlaceTag> finalPlacesTags = new ArrayList<>();

			for (PlaceTag placeTag : importedData.placesTags) {
				final Long placeId = placesIdMap.get(placeTag.getPlaceId());
				final Long tagId = tagsIdMap.get(placeTag.getTagId());

				// Links whose place id or tag id is not in the maps, such as those pointing at
				// entities absent from the file, are dropped instead of saved.
				if (placeId != null && tagId != null) {
					// The PlaceTag objects from the DataHolder are changed in place rather than
					// copied.
					placeTag.setPlaceId(placeId);
					placeTag.setTagId(tagId);

					finalPlacesTags.add(placeTag);
				}
			}

			// Links are saved in one call after all places and tags exist; this runs even when the
			// filtered list is empty.
			dataStore.addPlacesTags(finalPlacesTags);
		}
	}

	/**
	 * Gives ExporterImporter a fresh XmlPullParser for each import without tying it to a concrete
	 * parser class.
	 */
	public interface XmlPullParserFactory {
		XmlPullParser newParser();
	}
}
