/*
 * Reads a backup from an XmlPullParser into a DataHolder of places, tags and place-tag links, with
 * one method for the current format and one for old backups. Both walk the children of the backup
 * root, send each known section to the matching XmlToDataConverter method and skip unknown
 * elements, so sections may come in any order. A section that never appears stays null in the
 * DataHolder, and a repeated section replaces the earlier list. Parser and I/O failures become
 * ImportException of type PARSER_EXCEPTION or IO_EXCEPTION.
 */
package com.dravonia.myopeninghours.app.export_import;

import com.dravonia.myopeninghours.app.entities.Place;
import com.dravonia.myopeninghours.app.entities.PlaceTag;
import com.dravonia.myopeninghours.app.entities.Tag;
import com.dravonia.myopeninghours.app.export_import.ExportImportConstants.Elements;
import com.dravonia.myopeninghours.app.export_import.ExportImportConstants.OldElements;
import com.dravonia.myopeninghours.app.utils.XmlUtils;

import java.io.IOException;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@Singleton
public class XmlImporter {

    private final XmlToDataConverter xmlToDataConverter;

    @Inject
    public XmlImporter(XmlToDataConverter xmlToDataConverter) {
        this.xmlToDataConverter = xmlToDataConverter;
    }

    public DataHolder importFromXml(XmlPullParser parser) throws ImportException {
        List<Place> places = null;
        List<Tag> tags = null;
        List<PlaceTag> placesTags = null;
        try {
            // With namespace processing off, getName returns the raw element name, prefix
            // included, and that raw name is what the case-insensitive comparisons below match.
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);

            // Input with no element at all is reported as NO_DATA. A first element other than the
            // backup root, compared without case, is a FORMAT_ERROR. The file version attribute is
            // not checked here.
            if (!XmlUtils.getNextTag(parser)) {
                throw new ImportException(ImportException.Type.NO_DATA);
            }
            if (!parser.getName().equalsIgnoreCase(ExportImportConstants.BACKUP_TAG)) {
                throw new ImportException(ImportException.Type.FORMAT_ERROR);
            }

            int eventType = parser.next();
            // The loop stops at the first END_TAG met at this level, meant to be the root's end.
            // Each converter and skipTag must therefore return with the parser on its own
            // section's end tag, which the following next call steps past.
            while (eventType != XmlPullParser.END_TAG
                    && eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType != XmlPullParser.START_TAG) {
                    eventType = parser.next();
                    continue;
                }
                String tagName = parser.getName();
                if (tagName.equalsIgnoreCase(Elements.PLACES)) {
                    places = xmlToDataConverter.xmlToPlaces(parser);
                } else if (tagName.equalsIgnoreCase(Elements.TAGS)) {
                    tags = xmlToDataConverter.xmlToTags(parser);
                } else if (tagName.equalsIgnoreCase(Elements.PLACES_TAGS)) {
                    placesTags = xmlToDataConverter.xmlToPlacesTags(parser);
                } else {
                    XmlUtils.skipTag(parser);
                }
                eventType = parser.next();
            }

        } catch (XmlPullParserException e) {
            // An ImportException thrown inside the try passes through unchanged, since only
            // XmlPullParserException and IOException are caught and wrapped.
            throw new ImportException(ImportException.Type.PARSER_EXCEPTION, e);
        } catch (IOException e) {
            throw new ImportException(ImportException.Type.IO_EXCEPTION, e);
        }

        return new DataHolder(places, tags, placesTags);
    }

    public DataHolder importFromOldXml(XmlPullParser parser) throws ImportException {
        List<Place> places = null;
        List<Tag> tags = null;
        List<PlaceTag> placesTags = null;
        try {
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);

            try {
                XmlUtils.waitForTag(parser, null, false);
            } catch (XmlUtils.TagNotFoundException e) {
                throw new ImportException(ImportException.Type.NO_DATA, e);
            }
            String tagName = parser.getName();

            // Without the old root, the parser still stands on the first section's START_TAG, so
            // the loop handles it directly. For example, a file that starts with the shops section
            // goes straight to oldXmlToPlaces, and after the last section next reaches
            // END_DOCUMENT, which ends the loop.
            int eventType = parser.getEventType();

            // the root tag is optional in old backups
            if (tagName.equalsIgnoreCase(ExportImportConstants.OLD_BACKUP_TAG)) {
                eventType = parser.next();
            }

            while (eventType != XmlPullParser.END_TAG
                    && eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType != XmlPullParser.START_TAG) {
                    eventType = parser.next();
                    continue;
                }
                tagName = parser.getName();
                if (tagName.equalsIgnoreCase(OldElements.SHOPS_TAG)) {
                    places = xmlToDataConverter.oldXmlToPlaces(parser);
                } else if (tagName.equalsIgnoreCase(OldElements.TAGS_TAG)) {
                    tags = xmlToDataConverter.oldXmlToTags(parser);
                } else if (tagName.equalsIgnoreCase(OldElements.SHOPS_TAGS_TAG)) {
                    placesTags = xmlToDataConverter.oldXmlToShopsTags(parser);
                } else {
                    XmlUtils.skipTag(parser);
                }
                eventType = parser.next();
            }

        } catch (XmlPullParserException e) {
            throw new ImportException(ImportException.Type.PARSER_EXCEPTION, e);
        } catch (IOException e) {
            throw new ImportException(ImportException.Type.IO_EXCEPTION, e);
        }

        return new DataHolder(places, tags, placesTags);
    }
}
