/*
 * Serializes the whole data store into one XML string: a backup root carrying the file version
 * attribute, a metadata block with the backup time and app version, then places with their opening
 * hours, tags and place-tag links. Each section is read from its own data-store cursor and handed
 * to DataToXmlConverter. The injected serializer is held in a field and pointed at a fresh
 * StringWriter on every exportToXml call, so one instance reuses it across exports. Any
 * IOException while writing becomes an ExportException of type IO_EXCEPTION.
 */
package com.dravonia.myopeninghours.app.export_import;

import android.database.Cursor;

import com.dravonia.myopeninghours.app.data.DataStore;
import com.dravonia.myopeninghours.app.utils.IOUtils;
import com.dravonia.myopeninghours.app.utils.XmlUtils;
import com.dravonia.myopeninghours.app.various.Constants;

import java.io.IOException;
import java.io.StringWriter;

import javax.inject.Inject;

import org.joda.time.DateTime;
import org.joda.time.format.ISODateTimeFormat;
import org.xmlpull.v1.XmlSerializer;

public class XmlExporter {

    private static final String METADATA_TAG = "metadata";

    private static final String APP_VERSION_TAG = "version";
    private static final String APP_VERSION_NAME_TAG = "name";
    private static final String APP_VERSION_CODE_TAG = "code";
    private static final String BACKUP_DATE_TIME = "backup_date_time";
    private static final String TIMESTAMP_TAG = "timestamp_millis";
    private static final String ISO_DATE_TIME_TAG = "iso_date_time";
    private static final String APP_INFO_TAG = "app_info";

    private final DataStore dataStore;
    private final XmlSerializer serializer;
    private final DataToXmlConverter dataToXmlConverter;

    @Inject
    public XmlExporter(DataStore dataStore, XmlSerializer serializer, DataToXmlConverter dataToXmlConverter) {
        this.dataStore = dataStore;
        this.serializer = serializer;
        this.dataToXmlConverter = dataToXmlConverter;
    }

    /**
     * Takes a single DateTime before writing, so the millisecond timestamp and the ISO string
     * describe the same instant. The ISO form carries the default time zone offset of that
     * DateTime.
     */
    private static void writeMetadata(XmlSerializer serializer) throws IOException {
        DateTime backupDateTime = new DateTime();
        XmlUtils.startTag(serializer, METADATA_TAG);
        {
            XmlUtils.startTag(serializer, BACKUP_DATE_TIME);
            {
                XmlUtils.addSimpleTag(serializer, TIMESTAMP_TAG, String.valueOf(backupDateTime.getMillis()));
                XmlUtils.addSimpleTag(serializer, ISO_DATE_TIME_TAG, backupDateTime.toString(ISODateTimeFormat.dateTime()));
            }
            XmlUtils.endTag(serializer, BACKUP_DATE_TIME);


            XmlUtils.startTag(serializer, APP_INFO_TAG);
            {
                XmlUtils.startTag(serializer, APP_VERSION_TAG);
                {
                    XmlUtils.addSimpleTag(serializer, APP_VERSION_NAME_TAG, Constants.App.APP_VERSION_NAME);
                    XmlUtils.addSimpleTag(serializer, APP_VERSION_CODE_TAG, Constants.App.APP_VERSION_CODE);
                }
                XmlUtils.endTag(serializer, APP_VERSION_TAG);
            }
            XmlUtils.endTag(serializer, APP_INFO_TAG);
        }
        XmlUtils.endTag(serializer, METADATA_TAG);
    }

    /**
     * Sections are written in a fixed order inside the backup root: places, then tags, then
     * place-tag links. The importer picks them out by element name.
     */
    public String exportToXml() throws ExportException {
        Cursor cursor = null;
        final StringWriter writer = new StringWriter();

        try {
            serializer.setOutput(writer);
            // Declares UTF-8 and standalone in the XML prologue.
            serializer.startDocument("UTF-8", true);

            XmlUtils.startTag(serializer, ExportImportConstants.BACKUP_TAG);
            XmlUtils.attribute(serializer, ExportImportConstants.FILE_VERSION_TAG, ExportImportConstants.VERSION_VALUE);

            writeMetadata(serializer);

            // One cursor variable is reused for all three queries. Each cursor is closed right
            // after its section, so only one is open at a time, and the finally block closes
            // whichever is held if writing stops midway.
            cursor = dataStore.getPlacesWithOhCursor();
            dataToXmlConverter.placesToXml(serializer, cursor);
            IOUtils.closeQuietly(cursor);

            cursor = dataStore.getTagsCursor();
            dataToXmlConverter.tagsToXml(serializer, cursor);
            IOUtils.closeQuietly(cursor);

            cursor = dataStore.getPlacesTagsCursor();
            dataToXmlConverter.placesTagsToXml(serializer, cursor);
            IOUtils.closeQuietly(cursor);

            XmlUtils.endTag(serializer, ExportImportConstants.BACKUP_TAG);

            serializer.endDocument();

            return writer.toString();
        } catch (IOException e) {
            throw new ExportException(ExportException.Type.IO_EXCEPTION, e);
        } finally {
            IOUtils.closeQuietlyIfNotNull(cursor);
            IOUtils.closeQuietly(writer);
        }
    }
}
