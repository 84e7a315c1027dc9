/*
 * Turns an XML export, read through an XmlPullParser, into lists of Place, Tag and PlaceTag
 * entities, in either an old layout (shops with per-day opening and closing times) or a new one
 * (places carrying an opening-hours string). Each public method checks that the parser stands on
 * its root element and hands the children to XmlLooper.listLoop with a processor that builds one
 * entity per child. Nested processors go deeper through objectLoop, each receiving the partly
 * built object and returning it. For old shops, hour and minute values fill SimpleTime objects,
 * two intervals per day, and OpeningHoursConverter turns the week array into a string; parser,
 * I/O, missing-tag, missing-attribute and bad-number failures surface as ImportException with the
 * parser's line and column.
 */
package com.dravonia.myopeninghours.app.export_import;

import com.dravonia.myopeninghours.app.entities.OpeningHours;
import com.dravonia.myopeninghours.app.entities.Place;
import com.dravonia.myopeninghours.app.entities.PlaceTag;
import com.dravonia.myopeninghours.app.entities.Tag;
import com.dravonia.myopeninghours.app.export_import.ExportImportConstants.Elements;
import com.dravonia.myopeninghours.app.export_import.ExportImportConstants.OldElements;
import com.dravonia.myopeninghours.app.processor.OpeningHoursConverter;
import com.dravonia.myopeninghours.app.processor.SimpleInterval;
import com.dravonia.myopeninghours.app.processor.SimpleTime;
import com.dravonia.myopeninghours.app.utils.XmlLooper;
import com.dravonia.myopeninghours.app.utils.XmlUtils;
import com.dravonia.myopeninghours.app.various.Constants;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Keeps no per-import state: every call creates fresh processors and result objects, so one shared
 * instance serves all imports.
 */
@Singleton
public class XmlToDataConverter {

    /**
     * Drives every element loop and is used by the inner processors, which is why the processors
     * that loop further are non-static inner classes.
     */
    private final XmlLooper looper;
    /**
     * Needed only for the old layout, to turn a week of day intervals into an opening-hours
     * string.
     */
    private final OpeningHoursConverter ohConverter;

    @Inject
    public XmlToDataConverter(XmlLooper looper, OpeningHoursConverter ohConverter) {
        this.looper = looper;
        this.ohConverter = ohConverter;
    }

    /**
     * Must run while the parser is still on the element's START_TAG, because attribute access is
     * only valid there. A missing attribute becomes MISSING_ATTRIBUTE with the current line and
     * column.
     */
    private static Map<String, String> getAttributeMap(XmlPullParser xpp, String[] attributeNames)
            throws ImportException {
        try {
            return XmlUtils.getAttributeMap(xpp, false, attributeNames);
        } catch (XmlUtils.MissingAttributeException e) {
            throw new ImportException(ImportException.Type.MISSING_ATTRIBUTE, e,
                    new ImportException.ParserState(xpp.getLineNumber(), xpp.getColumnNumber()));
        }
    }

    // ============
    // === Old ===
    // ============

    public List<Place> oldXmlToPlaces(XmlPullParser xpp) throws ImportException {
        // Expects the parser on the old shops element. Each shop child yields one Place with id,
        // name, notes and rebuilt opening hours.
        return xmlToItems(xpp, OldElements.SHOPS_TAG,
                OldElements.SHOP_TAG, new ShopsProcessor());
    }

    public List<Tag> oldXmlToTags(XmlPullParser xpp) throws ImportException {
        return xmlToItems(xpp, OldElements.TAGS_TAG,
                OldElements.TAG_TAG, new OldTagsProcessor());
    }

    /**
     * Each child carries one shop-to-tag link as two id attributes.
     */
    public List<PlaceTag> oldXmlToShopsTags(XmlPullParser xpp)
            throws ImportException {
        return xmlToItems(xpp, OldElements.SHOPS_TAGS_TAG,
                OldElements.SHOP_TAG_TAG, new OldShopsTagsProcessor());
    }

    // ============
    // === New ====
    // ============

    public List<Place> xmlToPlaces(XmlPullParser xpp) throws ImportException {
        // The new layout stores opening hours as text, so no interval conversion happens on this
        // path.
        return xmlToItems(xpp, Elements.PLACES,
                Elements.PLACE, new PlacesProcessor());
    }

    public List<Tag> xmlToTags(XmlPullParser xpp) throws ImportException {
        return xmlToItems(xpp, Elements.TAGS,
                Elements.TAG, new TagsProcessor());
    }

    public List<PlaceTag> xmlToPlacesTags(XmlPullParser xpp) throws ImportException {
        return xmlToItems(xpp, Elements.PLACES_TAGS,
                Elements.PLACE_TAG, new PlacesTagsProcessor());
    }

    // =======================
    // === Utility methods ===
    // =======================

    private <DataType> List<DataType> xmlToItems(XmlPullParser xpp, String rootTag, String lineTag,
                                                 XmlLooper.TagProcessor<DataType, ImportException> dataProcessor)
            throws ImportException {
        try {
            // The parser must already sit on rootTag's start tag; if it does not, require fails
            // and the error is mapped below.
            XmlUtils.require(xpp, XmlPullParser.START_TAG, rootTag);
            // Only lineTag is listed as a child name, and the processor's result for each such
            // child is collected into the returned list.
            return looper.listLoop(xpp, false, new XmlLooper.TagRules(rootTag, new String[]{
                    lineTag}, null, true), dataProcessor);
        } catch (XmlPullParserException e) {
            // Every checked failure is wrapped with the position where parsing stopped, so the
            // import error points into the file.
            throw new ImportException(ImportException.Type.PARSER_EXCEPTION, e,
                    new ImportException.ParserState(xpp.getLineNumber(), xpp.getColumnNumber()));
        } catch (IOException e) {
            throw new ImportException(ImportException.Type.IO_EXCEPTION, e,
                    new ImportException.ParserState(xpp.getLineNumber(), xpp.getColumnNumber()));
        } catch (XmlLooper.TagsMissingException | XmlUtils.TagNotFoundException e) {
            throw new ImportException(ImportException.Type.MISSING_TAG, e,
                    new ImportException.ParserState(xpp.getLineNumber(), xpp.getColumnNumber()));
        }
    }

    // ============
    // === Old ===
    // ============

    private class ShopsProcessor implements XmlLooper.TagProcessor<Place, ImportException> {
        @Override
        public Place processTag(XmlPullParser xpp, String rootTag, Place place)
                throws IOException, XmlPullParserException, XmlLooper.TagsMissingException,
                ImportException {
            // The incoming place argument is ignored; a fresh Place is built for each shop
            // element.
            Place result = new Place();

            // Attributes are read before objectLoop, while the parser is still on the shop's start
            // tag.
            Map<String, String> attributeMap = getAttributeMap(xpp,new String[]{
                    OldElements.ID_ATTRIBUTE,
                    OldElements.TITLE_ATTRIBUTE});
            result.setId(Long.parseLong(attributeMap.get(OldElements.ID_ATTRIBUTE)));
            result.setName(attributeMap.get(OldElements.TITLE_ATTRIBUTE));

            // Opening-hours and notes children are handed to ShopProcessor, which fills this same
            // Place.
            result = looper.objectLoop(xpp, false, new XmlLooper.TagRules(rootTag, new String[]{
                            OldElements.OPENING_HOURS_TAG,
                            OldElements.NOTES_TAG}, null, true), result,
                    new ShopProcessor());
            return result;
        }
    }

    private class ShopProcessor implements XmlLooper.TagProcessor<Place, ImportException> {
        @Override
        public Place processTag(XmlPullParser xpp, String tag, Place place) throws IOException,
                XmlPullParserException, XmlLooper.TagsMissingException, ImportException {
            // Any child other than notes is treated as the opening-hours element, the only other
            // name listed by ShopsProcessor.
            if (tag.equalsIgnoreCase(OldElements.NOTES_TAG)) {
                place.setNotes(xpp.nextText());
            } else {
                // Starts from an empty array of DAYS_IN_WEEK slots. OldDaysProcessor fills the
                // slot of each day element it sees, and days that never appear stay null when the
                // array reaches the converter.
                DayIntervals[] dayIntervals = looper.objectLoop(xpp, false, new XmlLooper.TagRules(
                        tag, ExportImportConstants.OldElements.DAYS, null, true),
                        new DayIntervals[Constants.DAYS_IN_WEEK], new OldDaysProcessor());
                // Only the converted string is stored; the per-day intervals are not kept on the
                // place.
                String ohStr = ohConverter.toString(dayIntervals);

                OpeningHours openingHours = new OpeningHours();
                openingHours.setOhStr(ohStr);
                place.setOpeningHours(openingHours);
            }
            return place;
        }
    }

    private class OldDaysProcessor implements XmlLooper.TagProcessor<DayIntervals[], ImportException> {
        @Override
        public DayIntervals[] processTag(XmlPullParser xpp, String tag, DayIntervals[] dayIntervals)
                throws IOException, XmlPullParserException, XmlLooper.TagsMissingException,
                ImportException {
            // A day's slot is its position in the DAYS list, matched exactly and case-sensitively,
            // unlike the other tag checks. For example, the third name in that list fills index 2,
            // and a name not in the list gives -1.
            int day = Arrays.asList(ExportImportConstants.OldElements.DAYS).indexOf(tag);
            if (day == -1) {
                // it's not a Day tag
                XmlUtils.skipTag(xpp);
            } else {
                // Each day gets a new DayIntervals filled from its two interval children; a
                // repeated day element replaces the earlier value in its slot.
                dayIntervals[day] = looper.objectLoop(xpp, false, new XmlLooper.TagRules(tag, new
                                String[]{OldElements.INTERVAL1_TAG,
                        OldElements.INTERVAL2_TAG}, null, true),
                        new DayIntervals(), new IntervalProcessor());
            }
            return dayIntervals;
        }
    }

    private class IntervalProcessor implements XmlLooper.TagProcessor<DayIntervals, ImportException> {
        @Override
        public DayIntervals processTag(XmlPullParser xpp, String tag, DayIntervals dayIntervals)
                throws IOException, XmlPullParserException, XmlLooper.TagsMissingException,
                ImportException {
            // The same opening and closing names are passed as both the child list and the third
            // TagRules argument.
            String[] rules = new String[]{OldElements.OPENING_TAG,
                    OldElements.CLOSING_TAG};

            // Any tag that is not interval1 fills interval2; a repeated interval element
            // overwrites its field.
            if (tag.equalsIgnoreCase(OldElements.INTERVAL1_TAG)) {
                dayIntervals.interval1 = looper.objectLoop(xpp, false, new XmlLooper.TagRules(
                        OldElements.INTERVAL1_TAG, rules, rules, false),
                        new SimpleInterval(), new OpeningClosingTagProcessor());
            } else {
                dayIntervals.interval2 = looper.objectLoop(xpp, false, new XmlLooper.TagRules(
                        OldElements.INTERVAL2_TAG, rules, rules, false),
                        new SimpleInterval(), new OpeningClosingTagProcessor());
            }
            return dayIntervals;
        }
    }

    /**
     * Holds up to two opening spans for one day, and each field stays null until its element is
     * read.
     */
    public static class DayIntervals {
        public SimpleInterval interval1;
        public SimpleInterval interval2;
    }

    private class OpeningClosingTagProcessor implements XmlLooper.TagProcessor<SimpleInterval, ImportException> {
        @Override
        public SimpleInterval processTag(XmlPullParser xpp, String tag, SimpleInterval interval)
                throws IOException, XmlPullParserException, XmlLooper.TagsMissingException,
                ImportException {
            // Anything not named as opening is taken as closing and sets the interval's end.
            boolean opening = tag.equalsIgnoreCase(OldElements.OPENING_TAG);

            String[] attributeNames = new String[]{OldElements.HOUR_TAG,
                    OldElements.MINUTE_TAG};
            // Only hour is given in the third position; if no minute element is read, the minute
            // keeps whatever a new SimpleTime starts with.
            String[] requiredAttributes = new String[]{OldElements.HOUR_TAG};

            SimpleTime time;
            if (opening) {
                time = looper.objectLoop(xpp, false, new XmlLooper.TagRules(
                                OldElements.OPENING_TAG, attributeNames,
                                requiredAttributes, false), new SimpleTime(),
                        new HourMinuteProcessor()
                );
                interval.setFrom(time);
            } else {
                time = looper.objectLoop(xpp, false, new XmlLooper.TagRules(
                                OldElements.CLOSING_TAG, attributeNames,
                                requiredAttributes, false), new SimpleTime(),
                        new HourMinuteProcessor()
                );
                interval.setTo(time);
            }

            return interval;
        }
    }

    private static class HourMinuteProcessor implements XmlLooper.TagProcessor<SimpleTime, ImportException> {
        @Override
        public SimpleTime processTag(XmlPullParser xpp, String tag, SimpleTime time)
                throws IOException, XmlPullParserException, XmlLooper.TagsMissingException,
                ImportException {
            // The text is read first so it can go into the error message. For example, "7h" under
            // the hour tag fails parseInt and is reported as INVALID_VALUE naming both the value
            // and the tag.
            String strValue = xpp.nextText();
            try {
                Integer integerValue = Integer.parseInt(strValue);
                // The setters may reject out-of-range numbers with InvalidTimeException, which is
                // handled like a non-numeric value. A tag matching neither name is still parsed,
                // then ignored.
                if (tag.equalsIgnoreCase(OldElements.HOUR_TAG)) {
                    time.setHour(integerValue);
                } else if (tag.equalsIgnoreCase(OldElements.MINUTE_TAG)) {
                    time.setMinute(integerValue);
                }
                return time;
            } catch (SimpleTime.InvalidTimeException | NumberFormatException e) {
                throw new ImportException(ImportException.Type.INVALID_VALUE, "Invalid value \"" +
                        strValue + "\" for tag \"" + tag + "\"",
                        e, new ImportException.ParserState(xpp.getLineNumber(),
                        xpp.getColumnNumber()));
            }
        }
    }

    // ============================
    // === Old tag processors =====
    // ============================

    private static class OldTagsProcessor implements XmlLooper.TagProcessor<Tag, ImportException> {
        @Override
        public Tag processTag(XmlPullParser xpp, String rootTag, Tag tag)
                throws IOException, XmlPullParserException, XmlLooper.TagsMissingException,
                ImportException {
            // Old tags carry id and title only as attributes, so no child loop is needed.
            Tag result = new Tag();
            Map<String, String> attrs = getAttributeMap(xpp, new String[]{
                    OldElements.ID_ATTRIBUTE,
                    OldElements.TITLE_ATTRIBUTE});
            result.setId(Long.parseLong(attrs.get(OldElements.ID_ATTRIBUTE)));
            result.setName(attrs.get(OldElements.TITLE_ATTRIBUTE));
            return result;
        }
    }

    private static class OldShopsTagsProcessor
            implements XmlLooper.TagProcessor<PlaceTag, ImportException> {
        @Override
        public PlaceTag processTag(XmlPullParser xpp, String rootTag, PlaceTag placeTag)
                throws IOException, XmlPullParserException, XmlLooper.TagsMissingException,
                ImportException {
            PlaceTag result = new PlaceTag();
            Map<String, String> attrs = getAttributeMap(xpp, new String[]{
                    OldElements.SHOP_ID_TAG,
                    OldElements.TAG_ID_TAG});
            // Both ends of the link are read from attributes and parsed as longs.
            result.setPlaceId(Long.parseLong(attrs.get(OldElements.SHOP_ID_TAG)));
            result.setTagId(Long.parseLong(attrs.get(OldElements.TAG_ID_TAG)));
            return result;
        }
    }

    // ==============
    // === New ===
    // ==============

    private class PlacesProcessor implements XmlLooper.TagProcessor<Place, ImportException> {
        @Override
        public Place processTag(XmlPullParser xpp, String tag, Place place) throws IOException,
                XmlPullParserException, XmlLooper.TagsMissingException, ImportException {
            // New places keep only the id as an attribute; name, notes and opening hours arrive as
            // child elements for PlaceProcessor.
            Place result = new Place();
            Map<String, String> attrs = getAttributeMap(xpp, new String[]{
                    ExportImportConstants.ID_ATTRIBUTE});
            result.setId(Long.parseLong(attrs.get(ExportImportConstants.ID_ATTRIBUTE)));
            result = looper.objectLoop(xpp, false, new XmlLooper.TagRules(tag, new String[] {
                    Elements.NAME,
                    Elements.NOTES,
                    Elements.OPENING_HOURS}, null, true), result,
                    new PlaceProcessor());
            return result;
        }
    }

    private static class PlaceProcessor implements XmlLooper.TagProcessor<Place, ImportException> {

        @Override
        public Place processTag(XmlPullParser xpp, String tag, Place place) throws IOException,
                XmlPullParserException, XmlLooper.TagsMissingException, ImportException {
            // Opening-hours text is stored as it appears, without passing through
            // OpeningHoursConverter. A tag matching none of the three names leaves the place
            // unchanged.
            if (tag.equalsIgnoreCase(Elements.NAME)) {
                place.setName(xpp.nextText());
            } else if (tag.equalsIgnoreCase(Elements.OPENING_HOURS)) {
                OpeningHours openingHours = new OpeningHours();
                openingHours.setOhStr(xpp.nextText());
                place.setOpeningHours(openingHours);
            } else if (tag.equalsIgnoreCase(Elements.NOTES)) {
                place.setNotes(xpp.nextText());
            }
            return place;
        }
    }

    private class TagsProcessor implements XmlLooper.TagProcessor<Tag, ImportException> {
        @Override
        public Tag processTag(XmlPullParser xpp, String tag, Tag tagObj)
                throws IOException, XmlPullParserException, XmlLooper.TagsMissingException,
                ImportException {
            // Same pattern as places: the id comes from the attribute before the loop moves off
            // the start tag, and the name comes from a child.
            Tag result = new Tag();
            Map<String, String> attrs = getAttributeMap(xpp, new String[]{
                    ExportImportConstants.ID_ATTRIBUTE});
            result.setId(Long.parseLong(attrs.get(ExportImportConstants.ID_ATTRIBUTE)));
            result = looper.objectLoop(xpp, false, new XmlLooper.TagRules(tag, new String[]{
                    Elements.NAME}, null, true), result,
                    new TagProcessor());
            return result;
        }
    }

    private static class TagProcessor implements XmlLooper.TagProcessor<Tag, ImportException> {
        @Override
        public Tag processTag(XmlPullParser xpp, String insideTag, Tag tag) throws IOException,
                XmlPullParserException, XmlLooper.TagsMissingException, ImportException {
            // NAME is the only child listed for this loop, so every child's text is taken as the
            // name.
            tag.setName(xpp.nextText());
            return tag;
        }
    }

    private static class PlacesTagsProcessor
            implements XmlLooper.TagProcessor<PlaceTag, ImportException> {
        @Override
        public PlaceTag processTag(XmlPullParser xpp, String rootTag, PlaceTag placeTag)
                throws IOException, XmlPullParserException, XmlLooper.TagsMissingException,
                ImportException {
            PlaceTag result = new PlaceTag();
            Map<String, String> attrs = getAttributeMap(xpp, new String[]{
                    Elements.PLACE_ID,
                    Elements.TAG_ID});
            // Both ids are required attributes of the link element and are parsed as longs.
            result.setPlaceId(Long.parseLong(attrs.get(Elements.PLACE_ID)));
            result.setTagId(Long.parseLong(attrs.get(Elements.TAG_ID)));
            return result;
        }
    }
}
