/*
 * Dagger module that supplies the export and import objects. It exposes ParserFactory under the
 * XmlPullParserFactory interface. It gives ExporterImporter paths under the external storage root
 * for both the current and the older backup directory. It also passes the current, older,
 * temporary and BAK_FILE_NAME file names from Constants.
 */
package com.dravonia.myopeninghours.app.export_import;

import android.os.Environment;

import com.dravonia.myopeninghours.app.data.DataStore;
import com.dravonia.myopeninghours.app.export_import.ExporterImporter.XmlPullParserFactory;
import com.dravonia.myopeninghours.app.various.Constants;

import dagger.Module;
import dagger.Provides;

import java.io.File;

import org.xmlpull.v1.XmlSerializer;

@Module
public class ExportImportModule {
	@Provides
	XmlPullParserFactory provideXmlPullParserFactory(ParserFactory parserFactory) {
		return parserFactory;
	}

	@Provides
	XmlExporter provideXmlExporter(DataStore dataStore, XmlSerializer serializer, DataToXmlConverter dataToXmlConverter) {
		return new XmlExporter(dataStore, serializer, dataToXmlConverter);
	}

	@Provides
	ExporterImporter provideExporterImporter(DataStore dataStore, XmlExporter xmlExporter, XmlImporter xmlImporter, XmlPullParserFactory xmlPullParserFactory) {
		// The storage root is read each time this provider runs, so the paths reflect the root at
		// injection time.
		File externalStorageDirectory = Environment.getExternalStorageDirectory();

		String externalStoragePath = externalStorageDirectory.getAbsolutePath();

		// Paths are plain concatenation with Constants.FS, e.g. root R and directory name D give R
		// followed by FS followed by D.
		String mohDirectoryPath = externalStoragePath+ Constants.FS +Constants.ExportImport.DIR_NAME;
		String oldMohDirPath = externalStoragePath+ Constants.FS+Constants.ExportImport.OLD_DIR_NAME;

		String fileName = Constants.ExportImport.FILE_NAME;
		String oldFileName = Constants.ExportImport.OLD_FILE_NAME;

		String tmpFileName = Constants.ExportImport.TMP_FILE_NAME;
		String bakFileName = Constants.ExportImport.BAK_FILE_NAME;

		return new ExporterImporter(dataStore, xmlExporter, xmlImporter, xmlPullParserFactory, mohDirectoryPath,
				                           oldMohDirPath, fileName, oldFileName, tmpFileName, bakFileName);
	}
}
