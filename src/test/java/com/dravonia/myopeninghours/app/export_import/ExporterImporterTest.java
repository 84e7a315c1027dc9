/*
 * Calls the export and import logic directly, with no screens or dialogs. setUp wires an XML
 * exporter, the XML importer and a parser factory into the ExporterImporter the module provides,
 * all over the DataStore from StoredData. exportData writes the export file, and importData reads
 * it back into the store. importFromOldXml turns an old-format document, given through a parser,
 * into places. Results are compared as StoredData descriptions, which go by names because import
 * gives new ids.
 */
package com.dravonia.myopeninghours.app.export_import;

import android.os.Environment;
import android.util.Xml;

import com.dravonia.myopeninghours.app.converters.WeekdaysConverter;
import com.dravonia.myopeninghours.app.data.DataStore;
import com.dravonia.myopeninghours.app.entities.OpeningHours;
import com.dravonia.myopeninghours.app.entities.Place;
import com.dravonia.myopeninghours.app.entities.PlaceTag;
import com.dravonia.myopeninghours.app.entities.Tag;
import com.dravonia.myopeninghours.app.processor.OpeningHoursConverter;
import com.dravonia.myopeninghours.app.utils.XmlLooper;
import com.dravonia.myopeninghours.app.various.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The rules under export and import: the XML written and read, the old format's days turned into
 * opening-hours strings, and the links rewritten to the ids the database gives on import.
 */
@RunWith(RobolectricTestRunner.class)
public class ExporterImporterTest {
    /**
     * The same export path the jobs use; the tests write and read this file directly.
     */
    private final File exportFile = new File(Environment.getExternalStorageDirectory(),
            Constants.ExportImport.DIR_NAME + Constants.FS + Constants.ExportImport.FILE_NAME);
    private DataStore dataStore;
    private XmlImporter xmlImporter;
    private ExporterImporter exporterImporter;

    @Before
    public void setUp() {
        dataStore = StoredData.dataStore();
        // Kept in a field so the old-format test can call the importer without going through a
        // file.
        xmlImporter = new XmlImporter(new XmlToDataConverter(new XmlLooper(), new OpeningHoursConverter(new WeekdaysConverter())));
        exporterImporter = new ExportImportModule().provideExporterImporter(dataStore,
                new XmlExporter(dataStore, Xml.newSerializer(), new DataToXmlConverter(dataStore)),
                xmlImporter, new ParserFactory());
    }

    @Test
    public void nonAsciiNamesAndEmptyFieldsAreWrittenAsUtf8AndReadBack() throws Exception {
        // Opening hours given as an empty string and null notes are written as empty elements, and
        // read back as a null hours string and empty notes, as the expected description shows.
        long teaRoom = dataStore.addPlace(new Place(null, "Čajovna „U Žáby“", new OpeningHours(""), null)).getId();
        // The ampersand and angle brackets must be escaped as entities in the file and restored on
        // import.
        dataStore.addPlace(new Place(null, "Smith & <Sons>", new OpeningHours("Mo 08:00-12:00"), "Řeřicha, ďábel"));
        long tag = dataStore.saveTag(new Tag(null, "Ovoce a zelenina")).getId();
        // A tag with an empty name is exported and imported too; it shows as "tag ".
        dataStore.saveTag(new Tag(null, ""));
        dataStore.addPlacesTags(Arrays.asList(new PlaceTag(teaRoom, tag)));

        exporterImporter.exportData();
        String xml = new String(Files.readAllBytes(exportFile.toPath()), StandardCharsets.UTF_8);
        assertTrue(xml, xml.contains("<name>Čajovna „U Žáby“</name><opening_hours></opening_hours><notes></notes>"));
        assertTrue(xml, xml.contains("<name>Smith &amp; &lt;Sons&gt;</name>"));
        assertTrue(xml, xml.contains("<notes>Řeřicha, ďábel</notes>"));

        exporterImporter.importData(false);
        assertEquals(Arrays.asList(
                "link Čajovna „U Žáby“ - Ovoce a zelenina",
                "place Smith & <Sons> | Mo 08:00-12:00 | Řeřicha, ďábel",
                "place Čajovna „U Žáby“ | null | ",
                "tag ",
                "tag Ovoce a zelenina"), StoredData.describe(dataStore));
    }

    @Test
    public void oldFormatDaysBecomeRulesGroupedByEqualIntervals() throws Exception {
        // Interval 2 has no minute elements, and the expected 13:00-17:00 shows that a missing
        // minute counts as 0.
        String twoIntervals = "<interval1>" + time("opening", 8, 0) + time("closing", 12, 30) + "</interval1>"
                + "<interval2>" + time("opening", 13, null) + time("closing", 17, null) + "</interval2>";
        // Monday, Tuesday, Wednesday and Friday share both intervals and become one rule,
        // Mo-We,Fr, even though Friday comes before Thursday here. Thursday's 24:00 closing is
        // kept as written, Saturday with only interval2 still gets its hours, and the empty Sunday
        // gives no rule. Shop B has only empty days, so its string is empty.
        String xml = "<shops>"
                + "<shop id=\"1\" title=\"A\"><openingHours>"
                + "<Monday>" + twoIntervals + "</Monday><Tuesday>" + twoIntervals + "</Tuesday>"
                + "<Wednesday>" + twoIntervals + "</Wednesday><Friday>" + twoIntervals + "</Friday>"
                + "<Thursday><interval1>" + time("opening", 9, 5) + time("closing", 24, 0) + "</interval1></Thursday>"
                + "<Saturday><interval2>" + time("opening", 14, 0) + time("closing", 18, 0) + "</interval2></Saturday>"
                + "<Sunday/>"
                + "</openingHours></shop>"
                + "<shop id=\"2\" title=\"B\"><openingHours><Monday/><Sunday></Sunday></openingHours></shop>"
                + "</shops>";
        XmlPullParser parser = new ParserFactory().newParser();
        parser.setInput(new StringReader(xml));

        List<Place> places = xmlImporter.importFromOldXml(parser).places;

        assertEquals("Mo-We,Fr 08:00-12:30,13:00-17:00; Th 09:05-24:00; Sa 14:00-18:00",
                places.get(0).getOpeningHours().getOhStr());
        assertEquals("", places.get(1).getOpeningHours().getOhStr());
    }

    @Test
    public void importRewritesLinksToTheNewIdsAndDropsLinksToMissingItems() throws Exception {
        dataStore.addPlace(new Place(null, "Before", new OpeningHours("Mo 10:00-11:00"), ""));
        // Files.write needs the directory to exist.
        exportFile.getParentFile().mkdirs();
        // File ids 10, 20, 5 and 6 are not the ids the database gives, so the links 20-5 and 10-6
        // must be mapped to the new rows, giving B - T and A - U. The links naming place 99 and
        // tag 98 point at nothing in the file and are not stored.
        String xml = "<moh_backup version=\"1\">\n"
                + "  <places>\n"
                + "    <place id=\"10\"><name>A</name><opening_hours/><notes/></place>\n"
                + "    <place id=\"20\"><name>B</name><opening_hours>Tu 09:00-10:00</opening_hours><notes/></place>\n"
                + "  </places>\n"
                + "  <tags><tag id=\"5\"><name>T</name></tag><tag id=\"6\"><name>U</name></tag></tags>\n"
                + "  <places_tags>\n"
                + "    <place_tag place_id=\"20\" tag_id=\"5\" /><place_tag place_id=\"10\" tag_id=\"6\" />\n"
                + "    <place_tag place_id=\"99\" tag_id=\"5\" /><place_tag place_id=\"10\" tag_id=\"98\" />\n"
                + "  </places_tags>\n"
                + "</moh_backup>\n";
        Files.write(exportFile.toPath(), xml.getBytes(StandardCharsets.UTF_8));

        // The place added before the import is absent from the result, so the import replaced it.
        exporterImporter.importData(false);

        assertEquals(Arrays.asList(
                "link A - U",
                "link B - T",
                "place A | null | ",
                "place B | Tu 09:00-10:00 | ",
                "tag T",
                "tag U"), StoredData.describe(dataStore));
    }

    /**
     * Builds an old-format time element; a null minute leaves out the minute element, as in
     * interval2 above.
     */
    private static String time(String tag, int hour, Integer minute) {
        return "<" + tag + "><hour>" + hour + "</hour>" + (minute != null ? "<minute>" + minute + "</minute>" : "") + "</" + tag + ">";
    }
}
